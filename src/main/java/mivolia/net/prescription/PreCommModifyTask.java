/*
 * Updates an existing common prescription through PrescriptionApi.updateUsedOrder, using the
 * modify service name. fillModifyComment copies the id, name, pinyin code and drug list into the
 * shared request and turns the type flag into the server's used-type string. Once sent, the
 * modified entry comes back as a RecipeUsedOrder. Outcomes map to 504 on success and 505 on
 * failure.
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
 * 修改常用方，返回修改后的常用方：成功 504，失败 505
 */
public class PreCommModifyTask extends MBaseManager {
    private RecipeUsedReq req;

    public PreCommModifyTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new RecipeUsedReq();
        req.service = "smarthos.recipe.used.modify";
        setBaseReq(req);
    }

    /**
     * @param type 1 中药；2 西药
     */
    public void fillModifyComment(String id, String name, String type, String pinyin, List<RecipeOrderInfo> drugs) {
        req.id = id;
        req.usedName = name;
        // Only the exact string "1" maps to CHINESE_USED. "2", any other value and null all become
        // WESTERN_USED, because "1".equals(null) is false.
        req.usedType = "1".equals(type) ? "CHINESE_USED" : "WESTERN_USED";
        req.usedCode = pinyin;
        // The list reference itself is stored, so any changes the caller makes to it before
        // sending end up in the request.
        req.usedOrderInfoList = drugs;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PrescriptionApi api = retrofit.create(PrescriptionApi.class);
        api.updateUsedOrder(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<RecipeUsedOrder>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 505;
            }

            @Override
            public int onSucceedCode(int code) {
                return 504;
            }
        });
    }
}
