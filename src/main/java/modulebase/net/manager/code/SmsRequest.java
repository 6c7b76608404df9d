/*
 * Sends or verifies an SMS captcha with one reused request body. The setters fill phone and kind,
 * or code and cid; doRequest(mode) picks the service and stores mode as the extra info. The result
 * arrives as 600 with a CaptchaVo, or 601 on failure.
 */
package modulebase.net.manager.code;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.code.CaptchaVo;
import retrofit2.Retrofit;

/**
 * 短信验证码：doRequest("1") 发送，doRequest("2") 校验；成功 600，失败 601，附加信息为 mode
 */
public class SmsRequest extends MBaseManager {
    private SmsReq req;

    public SmsRequest(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new SmsReq();
        setBaseReq(req);
    }

    /**
     * @param kind 1 忘记密码，2 换绑原手机，3 换绑新手机，4 其他
     */
    public void setPhoneParams(String phone, String kind) {
        req.phone = phone;
        req.kind = kind;
        // phoneFlag is a primitive, so it is always sent, while null string fields are left out of
        // the JSON.
        req.phoneFlag = false;
    }

    public void setPhoneFlagParams(String phone, boolean flag, String kind) {
        req.phone = phone;
        req.kind = kind;
        req.phoneFlag = flag;
    }

    /**
     * Values from earlier setters stay in req, so a verify call still carries the phone and kind
     * set for sending.
     */
    public void setVerifyParams(String code, String cid) {
        req.code = code;
        req.cid = cid;
    }

    public void doRequest(String mode) {
        other = mode;
        // Only "1" sends; any other mode, including null, verifies. For example, "2" posts
        // "smarthos.captcha.verify".
        req.service = "1".equals(mode) ? "smarthos.captcha.send" : "smarthos.captcha.verify";
        request();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        CodeApi api = retrofit.create(CodeApi.class);
        api.captcha(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<CaptchaVo>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 601;
            }

            @Override
            public int onSucceedCode(int code) {
                return 600;
            }
        });
    }

    public static class SmsReq extends MBaseReq {
        public String phone;
        public String kind;
        public boolean phoneFlag;
        public String cid;
        public String code;
    }
}
