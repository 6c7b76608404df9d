/*
 * Deletes a saved common prescription through PrescriptionApi.updateUsedOrder, the same endpoint
 * the save and modify tasks use. The service name set in initRequest is what selects deletion.
 * setId fills the common prescription's id before sending. The reply is typed as
 * MBaseResultObject<RecipeUsedOrder>, and outcomes map to 502 on success and 503 on failure.
 */
package mivolia.net.prescription;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.req.pre.RecipeUsedReq;
import mivolia.net.res.pre.RecipeUsedOrder;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Retrofit;

/**
 * 删除常用方：成功 502，失败 503
 */
public class PreCommDelTask extends MBaseManager {
    private RecipeUsedReq req;

    public PreCommDelTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new RecipeUsedReq();
        req.service = "smarthos.recipe.used.delete";
        setBaseReq(req);
    }

    public void setId(String id) {
        // Only the id is set, so the delete request identifies the entry by id alone.
        req.id = id;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PrescriptionApi api = retrofit.create(PrescriptionApi.class);
        api.updateUsedOrder(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<RecipeUsedOrder>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 503;
            }

            @Override
            public int onSucceedCode(int code) {
                return 502;
            }
        });
    }
}
