/*
 * Refuses a nurse order with a reason. initRequest creates the request, setParams fills the order
 * id and reason, and sendRequest posts it through NurseApi.refuse.
 */
package com.dalmevex.net.manager.order;

import com.dalmevex.net.manager.NurseApi;
import com.dalmevex.net.req.order.RefuseReq;
import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResult;
import retrofit2.Retrofit;

/**
 * 拒绝申请：成功 1055，失败 1054
 */
public class CancelOrderRequest extends MBaseManager {
    private RefuseReq req;

    public CancelOrderRequest(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new RefuseReq();
        req.service = "smarthos.nurse.order.refuse";
        setBaseReq(req);
    }

    public void setParams(String orderId, String reason) {
        // Must follow initRequest, which creates req.
        req.id = orderId;
        req.refuseReason = reason;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        NurseApi api = retrofit.create(NurseApi.class);
        // No parse override is given, and the success and failure codes are fixed whatever the
        // server returns.
        api.refuse(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 1054;
            }

            @Override
            public int onSucceedCode(int code) {
                return 1055;
            }
        });
    }
}
