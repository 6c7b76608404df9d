/*
 * Fetches the contacts of one order. initRequest binds an id request to the order contacts
 * service, setOrderId supplies the order, and sendRequest calls the contacts endpoint. It unwraps
 * the body's list field as the result reported with 1050, and reports 1051 on failure.
 */
package com.dalmevex.net.manager.order;

import com.dalmevex.net.manager.NurseApi;
import com.dalmevex.net.req.IdReq;
import com.dalmevex.net.res.order.ContactsRes;
import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 订单的联系人（调整安排前联系患者）：成功 1050（List&lt;ContactsRes&gt;），失败 1051
 */
public class ConfirmRescheduleRequest extends MBaseManager {
    private IdReq req;

    public ConfirmRescheduleRequest(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new IdReq();
        req.service = "smarthos.nurse.order.contacts";
        setBaseReq(req);
    }

    /**
     * The same request object is reused, so a later call replaces the order id for the next send.
     */
    public void setOrderId(String orderId) {
        req.id = orderId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        NurseApi api = retrofit.create(NurseApi.class);
        api.contacts(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<ContactsRes>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<ContactsRes>> response) {
                // Returns the list field rather than the wrapper, so the receiver of 1050 gets a
                // list of ContactsRes.
                return response.body().list;
            }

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
