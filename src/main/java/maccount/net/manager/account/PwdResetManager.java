/*
 * Sends the password reset request through the shared update call with the new password and an SMS
 * code with its id, then maps success and failure onto the base WHAT_DEAL_SUCCEED and
 * WHAT_DEAL_FAILED constants, whatever code the server returned.
 */
package maccount.net.manager.account;

import com.retrofits.net.listener.ResultCallback;

import maccount.net.req.AccountReq;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResult;
import retrofit2.Retrofit;

/**
 * 找回或修改密码：成功 300，失败 301
 */
public class PwdResetManager extends MBaseManager {
    private AccountReq req;

    public PwdResetManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new AccountReq();
        req.service = "smarthos.user.doc.pwd.reset";
        setBaseReq(req);
    }

    /**
     * @param pwd 新密码
     * @param code 短信验证码
     * @param cid 验证码编号
     */
    public void setData(String pwd, String code, String cid) {
        // Only password, code and cid are written for this service; the other AccountReq fields
        // are left untouched.
        req.password = pwd;
        req.code = code;
        req.cid = cid;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        AccountApi api = retrofit.create(AccountApi.class);
        api.update(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return WHAT_DEAL_FAILED;
            }

            @Override
            public int onSucceedCode(int code) {
                return WHAT_DEAL_SUCCEED;
            }
        });
    }
}
