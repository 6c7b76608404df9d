package mplus.net.manager;

import java.util.Map;

import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBaseResultObject;
import mplus.net.res.plus.AppOutpatDTO;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 加号
 */
public interface PlusApi {
    //医生的加号申请列表
    @POST("./")
    Call<MBaseResultObject<AppOutpatDTO>> plusList(@HeaderMap Map<String, String> map, @Body MBasePageReq req);

    //加号申请详情
    @POST("./")
    Call<MBaseResultObject<AppOutpatDTO>> plusDetail(@HeaderMap Map<String, String> map, @Body PlusDetailManager.PlusReq req);

    //同意或拒绝加号
    @POST("./")
    Call<MBaseResultObject<AppOutpatDTO>> plusAudit(@HeaderMap Map<String, String> map, @Body PlusAuditManager.PlusAuditReq req);
}
