/*
 * Loads one nursing service item. initRequest binds an id request to the serve detail service, and
 * setServeId supplies the item id. sendRequest calls serveDetails, reporting 1072 with the body
 * typed as NurseServe, or 1073 on failure.
 */
package com.dalmevex.net.manager.service;

import com.dalmevex.net.manager.NurseApi;
import com.dalmevex.net.req.IdReq;
import com.dalmevex.net.res.index.NurseServe;
import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Retrofit;

/**
 * 护理服务项目详情：成功 1072（NurseServe），失败 1073
 */
public class ServeDetailsManager extends MBaseManager {
    private IdReq req;

    public ServeDetailsManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new IdReq();
        req.service = "smarthos.nurse.serve.detail";
        setBaseReq(req);
    }

    /**
     * Here the id holds a service item id, not an order id. It overwrites the previous value on
     * the reused request.
     */
    public void setServeId(String serveId) {
        req.id = serveId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        NurseApi api = retrofit.create(NurseApi.class);
        api.serveDetails(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<NurseServe>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 1073;
            }

            @Override
            public int onSucceedCode(int code) {
                return 1072;
            }
        });
    }
}
