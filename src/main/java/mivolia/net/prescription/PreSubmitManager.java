/*
 * Submits a prescription order through PrescriptionApi.submitOrder and receives the saved order as
 * a RecipeOrderVO. setRecipe attaches the caller's order object to the request that initRequest
 * built. Outcomes map to 600 on success and 604 on failure.
 */
package mivolia.net.prescription;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.req.pre.PreSubmitReq;
import mivolia.net.res.pre.RecipeOrderVO;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Retrofit;

/**
 * 提交处方，返回保存后的处方：成功 600，失败 604
 */
public class PreSubmitManager extends MBaseManager {
    private PreSubmitReq req;

    public PreSubmitManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new PreSubmitReq();
        req.service = "smarthos.recipe.order.submit";
        setBaseReq(req);
    }

    public void setRecipe(RecipeOrderVO recipe) {
        // The order is held by reference, so edits made to it before sending are included.
        req.recipeOrder = recipe;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PrescriptionApi api = retrofit.create(PrescriptionApi.class);
        api.submitOrder(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<RecipeOrderVO>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 604;
            }

            @Override
            public int onSucceedCode(int code) {
                return 600;
            }
        });
    }
}
