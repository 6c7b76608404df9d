/*
 * Adds a new common prescription through PrescriptionApi.updateUsedOrder, using the add service
 * name. fillSaveComment sets the drug list, name and type, but leaves id and usedCode untouched,
 * unlike the modify task. The saved entry comes back as a RecipeUsedOrder, and outcomes map to 602
 * on success and 603 on failure.
 */
package mivolia.net.prescription;

import com.retrofits.net.listener.ResultCallback;

import java.util.List;

import mivolia.net.req.pre.RecipeUsedReq;
import mivolia.net.res.pre.RecipeUsedOrder;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import modulebase.ui.bean.clinic.RecipeOrderInfo;

import retrofit2.Retrofit;

/**
 * 保存常用方，返回保存的常用方：成功 602，失败 603
 */
public class PreCommSaveTask extends MBaseManager {
    private RecipeUsedReq req;

    public PreCommSaveTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new RecipeUsedReq();
        req.service = "smarthos.recipe.used.add";
        setBaseReq(req);
    }

    /**
     * @param type 1 中药；2 西药
     */
    public void fillSaveComment(List<RecipeOrderInfo> drugs, String name, String type) {
        // Stores the caller's list reference, not a copy, so later edits to that list are included
        // in the request.
        req.usedOrderInfoList = drugs;
        req.usedName = name;
        // For example, type "1" yields CHINESE_USED, while "2", any other string or null yields
        // WESTERN_USED.
        req.usedType = "1".equals(type) ? "CHINESE_USED" : "WESTERN_USED";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PrescriptionApi api = retrofit.create(PrescriptionApi.class);
        api.updateUsedOrder(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<RecipeUsedOrder>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 603;
            }

            @Override
            public int onSucceedCode(int code) {
                return 602;
            }
        });
    }
}
