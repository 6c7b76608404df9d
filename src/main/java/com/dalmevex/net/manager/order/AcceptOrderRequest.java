/*
 * Fetches the refusal reasons for a nurse order. initRequest creates the request with its service
 * name, and sendRequest posts it through NurseApi.refuseReasons; the callback reports the parsed
 * result with fixed codes.
 */
package com.dalmevex.net.manager.order;

import com.dalmevex.net.manager.NurseApi;
import com.dalmevex.net.res.order.RefuseApplyRes;
import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 拒绝申请的原因列表：成功 1052（List&lt;RefuseApplyRes&gt;），失败 1053
 */
public class AcceptOrderRequest extends MBaseManager {
    private MBaseReq req;

    public AcceptOrderRequest(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.nurse.refuse.reason.list";
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        NurseApi api = retrofit.create(NurseApi.class);
        api.refuseReasons(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<RefuseApplyRes>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<RefuseApplyRes>> response) {
                // Gives listeners the list field of the response rather than the whole wrapper
                // object.
                return response.body().list;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                // Fixed, whatever code and message the server returns.
                return 1053;
            }

            @Override
            public int onSucceedCode(int code) {
                return 1052;
            }
        });
    }
}
