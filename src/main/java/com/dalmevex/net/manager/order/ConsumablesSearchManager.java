/*
 * Searches the consumable catalogue by keyword. initRequest prepares a keyword request for the
 * consumable list service and setKeyword updates it. sendRequest calls the consumables endpoint
 * and hands on only the list from the body, reporting 1046 on success and 1047 on failure.
 */
package com.dalmevex.net.manager.order;

import com.dalmevex.net.manager.NurseApi;
import com.dalmevex.net.req.order.KeywordReq;
import com.dalmevex.net.res.order.ConsumableRes;
import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 耗材库搜索：成功 1046（List&lt;ConsumableRes&gt;），失败 1047
 */
public class ConsumablesSearchManager extends MBaseManager {
    private KeywordReq req;

    public ConsumablesSearchManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new KeywordReq();
        req.service = "smarthos.nurse.consumable.list";
        setBaseReq(req);
    }

    /**
     * Overwrites the keyword on the shared request, so each search uses the latest value.
     */
    public void setKeyword(String keyword) {
        req.keyword = keyword;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        NurseApi api = retrofit.create(NurseApi.class);
        api.consumables(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<ConsumableRes>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<ConsumableRes>> response) {
                // Unwraps the body to its list, so the 1046 result is a list of ConsumableRes
                // rather than the wrapper object.
                return response.body().list;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 1047;
            }

            @Override
            public int onSucceedCode(int code) {
                return 1046;
            }
        });
    }
}
