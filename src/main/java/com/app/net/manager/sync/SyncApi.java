package com.app.net.manager.sync;

import com.app.net.res.LaunchRes;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Retrofit endpoint that posts to the base URL itself ("./"); the service field in the request
 * body chooses the operation.
 */
public interface SyncApi {
    //启动推广图
    @POST("./")
    Call<MBaseResultObject<LaunchRes>> getLaunch(@HeaderMap Map<String, String> map, @Body MBaseReq req);
}
