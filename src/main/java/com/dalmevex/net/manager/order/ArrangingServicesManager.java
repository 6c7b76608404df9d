/*
 * Sets the service time for an order. initRequest creates the request, setParams fills it, and
 * sendRequest posts it through NurseApi.arrange and reports a boolean result.
 */
package com.dalmevex.net.manager.order;

import com.dalmevex.net.manager.NurseApi;
import com.dalmevex.net.req.order.ArrangeReq;
import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 安排（调整）服务时间：成功 1038（Boolean，true 已安排），失败 1037
 */
public class ArrangingServicesManager extends MBaseManager {
    private ArrangeReq req;

    public ArrangingServicesManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ArrangeReq();
        req.service = "smarthos.nurse.order.arrange";
        setBaseReq(req);
    }

    /**
     * @param time yyyy-MM-dd HH:mm
     */
    public void setParams(String orderId, String time) {
        // req is created only in initRequest, so this must run after it.
        req.id = orderId;
        req.serveTime = time;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        NurseApi api = retrofit.create(NurseApi.class);
        api.arrange(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<Boolean>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<Boolean>> response) {
                // A missing obj and a false obj both give false; only an explicit true reports the
                // order as arranged.
                return Boolean.TRUE.equals(response.body().obj);
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                // Neither code depends on the server's result code.
                return 1037;
            }

            @Override
            public int onSucceedCode(int code) {
                return 1038;
            }
        });
    }
}
