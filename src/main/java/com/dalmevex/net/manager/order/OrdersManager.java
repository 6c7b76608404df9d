/*
 * Pages through the nurse's orders of one type. initRequest prepares a paged request for the order
 * page service, and setType and reload both reset paging. sendRequest fetches a page, stores the
 * page info the server returns and hands on the list, with 1035 on success and 1036 on failure.
 */
package com.dalmevex.net.manager.order;

import com.dalmevex.net.manager.NurseApi;
import com.dalmevex.net.req.order.OrdersReq;
import com.dalmevex.net.res.index.NurseAppointment;
import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 订单列表：成功 1035（List&lt;NurseAppointment&gt;），失败 1036
 */
public class OrdersManager extends MBasePageManager {
    private OrdersReq req;

    public OrdersManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new OrdersReq();
        req.service = "smarthos.nurse.order.page";
        setBaseReq(req);
    }

    /**
     * 订单类型，从第一页开始
     */
    public void setType(int type) {
        req.type = type;
        // Changing the type without a reset would ask for a later page of the new type, so paging
        // restarts from the first page.
        resetPage();
    }

    /**
     * 重新加载：从第一页开始
     */
    public void reload() {
        resetPage();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        NurseApi api = retrofit.create(NurseApi.class);
        api.orders(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<NurseAppointment>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<NurseAppointment>> response) {
                MBaseResultObject<NurseAppointment> body = response.body();
                // Stores the server's page data on the manager before returning only the list to
                // the caller.
                setPage(body.page);
                return body.list;
            }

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
