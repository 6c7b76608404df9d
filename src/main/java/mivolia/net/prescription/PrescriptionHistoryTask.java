/*
 * Fetches a patient's past prescriptions one page at a time through
 * PrescriptionApi.queryHistoryOrders. initRequest creates the PreHistoryReq and registers it with
 * setBaseReq. loadHistory only writes the patient and recipe kind into that same object and sends
 * nothing; load then calls the inherited request. The callback passes the body's page data to
 * setPage and returns its list, and it reports fixed result codes whatever the server sends.
 */
package mivolia.net.prescription;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.req.pre.PreHistoryReq;
import mivolia.net.res.pre.RecipeOrderVO;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 患者的历史处方（分页）：成功 302，失败 303
 */
public class PrescriptionHistoryTask extends MBasePageManager {
    /**
     * Null until initRequest runs, so loadHistory must come after it.
     */
    private PreHistoryReq req;

    public PrescriptionHistoryTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new PreHistoryReq();
        req.service = "smarthos.recipe.order.history.page";
        setBaseReq(req);
    }

    /**
     * @param type 1 中药方；2 西药方
     */
    public void loadHistory(String patId, String compatId, int type) {
        req.patId = patId;
        req.compatId = compatId;
        // Any type other than 1 selects the western kind, so 2 and 0 both give WESTERN_RECIPE.
        req.orderType = type == 1 ? "CHINESE_RECIPE" : "WESTERN_RECIPE";
    }

    public void load() {
        request();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PrescriptionApi api = retrofit.create(PrescriptionApi.class);
        api.queryHistoryOrders(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<RecipeOrderVO>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<RecipeOrderVO>> response) {
                setPage(response.body().page);
                return response.body().list;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 303;
            }

            @Override
            public int onSucceedCode(int code) {
                return 302;
            }
        });
    }
}
