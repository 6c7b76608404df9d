/*
 * Recalls a prescription order through PrescriptionApi.updateOrder, the same endpoint PreSignTask
 * uses; the recall service name set in initRequest tells the two apart. setOrderId fills the order
 * id before sending. Only an MBaseResult comes back, with no order data. Outcomes map to 306 on
 * success and 307 on failure.
 */
package mivolia.net.prescription;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.req.pre.PreOrderReq;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResult;

import retrofit2.Retrofit;

/**
 * 召回处方：成功 306，失败 307
 */
public class PreRecallsTask extends MBaseManager {
    private PreOrderReq req;

    public PreRecallsTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new PreOrderReq();
        req.service = "smarthos.recipe.order.recall";
        setBaseReq(req);
    }

    public void setOrderId(String orderId) {
        req.orderId = orderId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PrescriptionApi api = retrofit.create(PrescriptionApi.class);
        api.updateOrder(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 307;
            }

            @Override
            public int onSucceedCode(int code) {
                return 306;
            }
        });
    }
}
