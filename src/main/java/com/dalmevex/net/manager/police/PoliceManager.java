/*
 * Sends a one-tap alarm through the orderAction endpoint. initRequest prepares an id request with
 * no service set, so setOrderId or setNurseAlarm must run first to choose the order alarm or the
 * nurse alarm service. The outcome maps to 1034 or 1030.
 */
package com.dalmevex.net.manager.police;

import com.dalmevex.net.manager.NurseApi;
import com.dalmevex.net.req.IdReq;
import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResult;
import retrofit2.Retrofit;

/**
 * 一键报警：服务中的订单报警或护士本人报警；成功 1034，失败 1030
 */
public class PoliceManager extends MBaseManager {
    private IdReq req;

    public PoliceManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new IdReq();
        setBaseReq(req);
    }

    public void setOrderId(String orderId) {
        req.service = "smarthos.nurse.police.order";
        req.id = orderId;
    }

    public void setNurseAlarm() {
        req.service = "smarthos.nurse.police.nurse";
        // Clears any order id left by an earlier setOrderId, so the nurse alarm is sent without an
        // order.
        req.id = null;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        NurseApi api = retrofit.create(NurseApi.class);
        api.orderAction(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 1030;
            }

            @Override
            public int onSucceedCode(int code) {
                return 1034;
            }
        });
    }
}
