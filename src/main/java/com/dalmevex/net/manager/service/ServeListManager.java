/*
 * Lists the nursing services the nurse has opened. initRequest prepares a plain base request for
 * the serve list service, which takes no parameters. sendRequest calls serves and hands on only
 * the list of NurseServe from the body, reporting 1070 on success and 1071 on failure.
 */
package com.dalmevex.net.manager.service;

import com.dalmevex.net.manager.NurseApi;
import com.dalmevex.net.res.index.NurseServe;
import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 我开通的护理服务：成功 1070（List&lt;NurseServe&gt;），失败 1071
 */
public class ServeListManager extends MBaseManager {
    private MBaseReq req;

    public ServeListManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.nurse.serve.list";
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        NurseApi api = retrofit.create(NurseApi.class);
        api.serves(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<NurseServe>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<NurseServe>> response) {
                // Unwraps the wrapper's list, so the receiver of 1070 gets the items directly; the
                // obj field is not used here.
                return response.body().list;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 1071;
            }

            @Override
            public int onSucceedCode(int code) {
                return 1070;
            }
        });
    }
}
