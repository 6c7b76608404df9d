/*
 * Retrofit endpoint that POSTs a LocationReq body, together with headers supplied by the caller,
 * to the base URL.
 */
package mmap.net.manager;

import java.util.Map;

import mmap.net.req.LocationReq;
import modulebase.net.res.MBaseResult;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface LocationApi {
    //上传定位
    @POST("./")
    Call<MBaseResult> uploadLocation(@HeaderMap Map<String, String> map, @Body LocationReq req);
}
