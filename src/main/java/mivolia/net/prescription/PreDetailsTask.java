/*
 * Fetches one prescription order's details through PrescriptionApi.queryOrderDetails and decodes
 * the reply as MBaseResultObject<RecipeOrderVO>. initRequest fixes the service name, and
 * setOrderId writes the order id into that same request. The caller then triggers the send through
 * the base class. The callback reports 202 on success and 203 on failure, ignoring the server's
 * own code and message.
 */
package mivolia.net.prescription;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.req.pre.PreOrderReq;
import mivolia.net.res.pre.RecipeOrderVO;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Retrofit;

/**
 * 处方详情：成功 202，失败 203
 */
public class PreDetailsTask extends MBaseManager {
    private PreOrderReq req;

    public PreDetailsTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new PreOrderReq();
        req.service = "smarthos.recipe.order.details";
        setBaseReq(req);
    }

    public void setOrderId(String orderId) {
        req.orderId = orderId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PrescriptionApi api = retrofit.create(PrescriptionApi.class);
        api.queryOrderDetails(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<RecipeOrderVO>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 203;
            }

            @Override
            public int onSucceedCode(int code) {
                return 202;
            }
        });
    }
}
