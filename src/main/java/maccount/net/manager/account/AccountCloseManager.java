/*
 * Sends the face-login close request, with the service set once in initRequest, and maps the
 * outcome to its own result codes: 11 on success and 12 or 13 on failure.
 */
package maccount.net.manager.account;

import com.retrofits.net.listener.ResultCallback;

import maccount.net.req.AccountReq;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResult;
import retrofit2.Retrofit;

/**
 * 关闭人脸登录：成功 11，失败 12，服务器禁止关闭时 13
 */
public class AccountCloseManager extends MBaseManager {
    private AccountReq req;

    public AccountCloseManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new AccountReq();
        req.service = "smarthos.user.face.close";
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        AccountApi api = retrofit.create(AccountApi.class);
        api.update(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                // Tests the callback's string resultCode field, not the int parameter: only an
                // exact "13" yields 13, and anything else, null included, yields 12.
                return "13".equals(this.resultCode) ? 13 : 12;
            }

            @Override
            public int onSucceedCode(int code) {
                return 11;
            }
        });
    }
}
