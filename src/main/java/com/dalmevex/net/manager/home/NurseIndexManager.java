/*
 * Loads the nurse home data. initRequest creates the request with its service name, and
 * sendRequest posts it through NurseApi.index with a callback that reports the result to the
 * ResultCallback.
 */
package com.dalmevex.net.manager.home;

import com.dalmevex.net.manager.NurseApi;
import com.dalmevex.net.res.index.UserNurseIndexVO;
import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Retrofit;

/**
 * 护士首页：成功 1024（UserNurseIndexVO），失败 1025
 */
public class NurseIndexManager extends MBaseManager {
    private MBaseReq req;

    public NurseIndexManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.nurse.index";
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        NurseApi api = retrofit.create(NurseApi.class);
        // Both overrides ignore their arguments, so the server's own result code and message never
        // change which code is reported.
        api.index(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<UserNurseIndexVO>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 1025;
            }

            @Override
            public int onSucceedCode(int code) {
                return 1024;
            }
        });
    }
}
