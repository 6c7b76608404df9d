package modulebase.net.manager.code;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.code.CaptchaVo;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Retrofit endpoint shared by captcha sending and checking; "./" posts to the base URL, and the
 * body's service field chooses between the two.
 */
public interface CodeApi {
    //发送或校验验证码
    @POST("./")
    Call<MBaseResultObject<CaptchaVo>> captcha(@HeaderMap Map<String, String> map, @Body SmsRequest.SmsReq req);
}
