package modulebase.net.manager.user;

import java.util.Map;

import modulebase.net.req.ClientIdReq;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.user.UserInfo;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Retrofit endpoints for user calls; both post to the base URL, with the operation named in the
 * body's service field. setClientId expects a plain result with no data, and getUserInfo a result
 * whose obj is the user info.
 */
public interface UserApi {
    //用户信息
    @POST("./")
    Call<MBaseResultObject<UserInfo>> getUserInfo(@HeaderMap Map<String, String> map, @Body MBaseReq req);

    //上传推送id
    @POST("./")
    Call<MBaseResult> setClientId(@HeaderMap Map<String, String> map, @Body ClientIdReq req);
}
