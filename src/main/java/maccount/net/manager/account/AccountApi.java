package maccount.net.manager.account;

import java.util.Map;

import maccount.net.req.LoginReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.user.UserInfo;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface AccountApi {
    //登录
    @POST("./")
    Call<MBaseResultObject<UserInfo>> login(@HeaderMap Map<String, String> map, @Body LoginReq req);
}
