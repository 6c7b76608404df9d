/*
 * Asks the server whether location tracking is needed and turns the answer into both a callback
 * result and an event. The parse step reads the boolean body and posts a LocationSwitchEvent aimed
 * at HomePage, with status 1 or 0. It then returns the same flag, which is reported with 1063;
 * failures map to 1064.
 */
package com.dalmevex.net.manager.order;

import com.dalmevex.net.manager.NurseApi;
import com.dalmevex.ui.event.location.LocationSwitchEvent;
import com.dalmevex.ui.page.home.HomePage;
import com.retrofits.net.listener.ResultCallback;

import org.greenrobot.eventbus.EventBus;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 是否需要定位（有服务中并打开定位的订单）：结果以 LocationSwitchEvent 发给首页开启或关闭轨迹定位；
 * 成功 1063（Boolean），失败 1064
 */
public class HomeDataRequest extends MBaseManager {
    private MBaseReq req;

    public HomeDataRequest(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.nurse.location.need";
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        NurseApi api = retrofit.create(NurseApi.class);
        api.needLocation(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<Boolean>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<Boolean>> response) {
                // Boolean.TRUE.equals treats a null obj as false, so a missing value switches
                // tracking off instead of failing on unboxing.
                boolean need = Boolean.TRUE.equals(response.body().obj);
                LocationSwitchEvent event = new LocationSwitchEvent();
                event.status = need ? 1 : 0;
                event.setTargets(HomePage.class);
                EventBus.getDefault().post(event);
                // Returned as a Boolean, which matches the payload type of 1063.
                return need;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 1064;
            }

            @Override
            public int onSucceedCode(int code) {
                return 1063;
            }
        });
    }
}
