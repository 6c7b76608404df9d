/*
 * Loads the details of one order. initRequest binds an id request to the order detail service, and
 * setOrderId supplies the order. sendRequest calls orderDetails, reporting 1035 with the body
 * typed as OrdersDetailsRes, or 1036 on failure.
 */
package com.dalmevex.net.manager.order;

import com.dalmevex.net.manager.NurseApi;
import com.dalmevex.net.req.IdReq;
import com.dalmevex.net.res.order.OrdersDetailsRes;
import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Retrofit;

/**
 * 订单详情：成功 1035（OrdersDetailsRes），失败 1036
 */
public class OrderDetailsManager extends MBaseManager {
    private IdReq req;

    public OrderDetailsManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new IdReq();
        req.service = "smarthos.nurse.order.detail";
        setBaseReq(req);
    }

    /**
     * Overwrites the id on the reused request, so one manager can reload the same order or switch
     * to another before the next send.
     */
    public void setOrderId(String orderId) {
        req.id = orderId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        NurseApi api = retrofit.create(NurseApi.class);
        api.orderDetails(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<OrdersDetailsRes>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 1036;
            }

            @Override
            public int onSucceedCode(int code) {
                return 1035;
            }
        });
    }
}
