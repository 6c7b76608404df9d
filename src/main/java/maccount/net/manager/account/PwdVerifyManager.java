/*
 * Checks the doctor's current password with the server: setPwd fills the request, and the shared
 * update call reports WHAT_DEAL_SUCCEED or WHAT_DEAL_FAILED whatever the server code.
 */
package maccount.net.manager.account;

import com.retrofits.net.listener.ResultCallback;

import maccount.net.req.AccountReq;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResult;
import retrofit2.Retrofit;

/**
 * 校验登录密码：成功 300，失败 301
 */
public class PwdVerifyManager extends MBaseManager {
    private AccountReq req;

    public PwdVerifyManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new AccountReq();
        req.service = "smarthos.user.doc.pwd.verify";
        setBaseReq(req);
    }

    public void setPwd(String pwd) {
        // Must be called before sending; without it password stays null.
        req.password = pwd;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        AccountApi api = retrofit.create(AccountApi.class);
        api.update(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                // Every failure, whatever its resultCode or message, collapses into the one failed
                // constant.
                return WHAT_DEAL_FAILED;
            }

            @Override
            public int onSucceedCode(int code) {
                return WHAT_DEAL_SUCCEED;
            }
        });
    }
}
