/*
 * Builds the phone-and-password login request and sends it through AccountApi.login. setData must
 * be called before sending, since it fills the request object that initRequest created. The
 * callback keeps its default result codes, and the login screen tests for WHAT_DEAL_SUCCEED and
 * reads a UserInfo from the result.
 */
package maccount.net.manager.account;

import com.retrofits.net.listener.ResultCallback;

import maccount.net.req.LoginReq;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.user.UserInfo;
import retrofit2.Retrofit;

/**
 * 登录：成功 300 返回 UserInfo，失败 301
 */
public class LoginManager extends MBaseManager {
    private LoginReq req;

    public LoginManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new LoginReq();
        req.service = "smarthos.user.doc.login";
        setBaseReq(req);
    }

    public void setData(String phone, String pwd) {
        req.docMobile = phone;
        req.password = pwd;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        AccountApi api = retrofit.create(AccountApi.class);
        api.login(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<UserInfo>>(this, req));
    }
}
