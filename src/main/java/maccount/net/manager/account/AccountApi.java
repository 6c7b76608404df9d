package maccount.net.manager.account;

import java.util.Map;

import maccount.net.req.AccountReq;
import maccount.net.req.LoginReq;
import maccount.net.res.UserVerStateRea;
import maccount.net.res.help.HelpDetailsRes;
import maccount.net.res.help.HelpRes;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.user.UserInfo;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Retrofit interface for the account and help calls. Each method posts to the same relative path
 * "./", so the operation is chosen by the request body, whose service field each manager sets, and
 * headers arrive per call as a map. Several operations share update and AccountReq, differing only
 * by that service value.
 */
public interface AccountApi {
    //登录
    @POST("./")
    Call<MBaseResultObject<UserInfo>> login(@HeaderMap Map<String, String> map, @Body LoginReq req);

    //修改密码、换绑手机、关闭人脸等
    @POST("./")
    Call<MBaseResult> update(@HeaderMap Map<String, String> map, @Body AccountReq req);

    //人脸登录状态
    @POST("./")
    Call<MBaseResultObject<UserVerStateRea>> verState(@HeaderMap Map<String, String> map, @Body AccountReq req);

    //帮助列表
    @POST("./")
    Call<MBaseResultObject<HelpRes>> helps(@HeaderMap Map<String, String> map, @Body AccountReq req);

    //帮助详情
    @POST("./")
    Call<MBaseResultObject<HelpDetailsRes>> helpDetails(@HeaderMap Map<String, String> map, @Body AccountReq req);
}
