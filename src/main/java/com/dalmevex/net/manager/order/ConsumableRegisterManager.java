/*
 * Registers the consumables used on an order. The caller builds a ConsumableRegisterReq,
 * setRequest stamps it with the register service and installs it as the base request, and
 * sendRequest posts it. Success reports 1046 and failure reports 1047.
 */
package com.dalmevex.net.manager.order;

import com.dalmevex.net.manager.NurseApi;
import com.dalmevex.net.req.order.ConsumableRegisterReq;
import com.dalmevex.net.res.order.OrdersDetailsRes;
import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Retrofit;

/**
 * 登记订单使用的耗材：成功 1046（OrdersDetailsRes），失败 1047
 */
public class ConsumableRegisterManager extends MBaseManager {
    private ConsumableRegisterReq req;

    public ConsumableRegisterManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    /**
     * There is no initRequest override, so req stays null until this method runs, and it must run
     * before sendRequest. The caller's object is kept rather than copied, so later edits to it
     * change what is sent.
     */
    public void setRequest(ConsumableRegisterReq req) {
        this.req = req;
        req.service = "smarthos.nurse.consumable.register";
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        NurseApi api = retrofit.create(NurseApi.class);
        api.registerConsumables(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<OrdersDetailsRes>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 1047;
            }

            @Override
            public int onSucceedCode(int code) {
                return 1046;
            }
        });
    }
}
