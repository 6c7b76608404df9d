/*
 * Base for actions on a single order. Each subclass passes a service name and its own success and
 * failure codes, and the id request carries the chosen order. sendRequest posts the request
 * through the shared orderAction endpoint and maps the outcome back to the stored codes.
 */
package com.dalmevex.net.manager.order;

import com.dalmevex.net.manager.NurseApi;
import com.dalmevex.net.req.IdReq;
import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResult;
import retrofit2.Retrofit;

/**
 * 对一个订单的操作：service 指定操作，成功、失败的结果码由子类给出
 */
abstract class OrderActionManager extends MBaseManager {
    private IdReq req;
    private int succeedWhat;
    private int failedWhat;

    OrderActionManager(ResultCallback resultCallback, String service, int succeedWhat, int failedWhat) {
        super(resultCallback);
        // req is only assigned in initRequest, so it must already exist when this line runs. The
        // service set here is kept for every later send.
        req.service = service;
        this.succeedWhat = succeedWhat;
        this.failedWhat = failedWhat;
    }

    @Override
    protected void initRequest() {
        req = new IdReq();
        setBaseReq(req);
    }

    public void setOrderId(String orderId) {
        req.id = orderId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        NurseApi api = retrofit.create(NurseApi.class);
        api.orderAction(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return failedWhat;
            }

            @Override
            public int onSucceedCode(int code) {
                return succeedWhat;
            }
        });
    }
}
