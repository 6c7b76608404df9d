/*
 * Fetches the face-login state, which comes back as UserVerStateRea with an image URL and an open
 * flag, and reports 9 on success and 10 on any failure. No setter exists; the request carries only
 * the service name set in initRequest and whatever setBaseReq adds.
 */
package maccount.net.manager.account;

import com.retrofits.net.listener.ResultCallback;

import maccount.net.req.AccountReq;
import maccount.net.res.UserVerStateRea;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Retrofit;

/**
 * 人脸登录状态：成功 9，失败 10
 */
public class VerStateManager extends MBaseManager {
    private AccountReq req;

    public VerStateManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new AccountReq();
        req.service = "smarthos.user.face.state";
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        AccountApi api = retrofit.create(AccountApi.class);
        // Uses verState rather than update because only that method declares the UserVerStateRea
        // result type.
        api.verState(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<UserVerStateRea>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 10;
            }

            @Override
            public int onSucceedCode(int code) {
                return 9;
            }
        });
    }
}
