/*
 * Requests the payment code for an order's consumable fees. initRequest binds an id request to the
 * consumable pay-code service, setId fills in the order id, and sendRequest posts the request
 * through the payCode endpoint. The outcome is reported as 1050 or 1051.
 */
package com.dalmevex.net.manager.order;

import com.dalmevex.net.manager.NurseApi;
import com.dalmevex.net.req.IdReq;
import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Retrofit;

/**
 * 耗材费用的收款码：成功 1050（String，二维码内容），失败 1051
 */
public class CollectFeesManager extends MBaseManager {
    private IdReq req;

    public CollectFeesManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new IdReq();
        req.service = "smarthos.nurse.consumable.pay.code";
        setBaseReq(req);
    }

    /**
     * Call this before sending. The id stays on the reused request and is replaced by the next
     * call.
     */
    public void setId(String orderId) {
        req.id = orderId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        NurseApi api = retrofit.create(NurseApi.class);
        // The body is typed as a string result, and there is no onParseResponse override, so
        // MBaseCallback decides what reaches the callback.
        api.payCode(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<String>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 1051;
            }

            @Override
            public int onSucceedCode(int code) {
                return 1050;
            }
        });
    }
}
