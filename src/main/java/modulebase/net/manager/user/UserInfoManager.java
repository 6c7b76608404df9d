/*
 * Fetches the signed-in doctor's profile. The body carries only the service name, so the token
 * header is the only per-user input. The result is 10203 with the UserInfo from obj, or 10204 on
 * failure, while login expiry still arrives as -1302.
 */
package modulebase.net.manager.user;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.user.UserInfo;
import retrofit2.Retrofit;

/**
 * 获取当前医生的信息：成功 10203，失败 10204
 */
public class UserInfoManager extends MBaseManager {
    private MBaseReq req;

    public UserInfoManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        // A bare MBaseReq is enough because no parameter besides service is sent.
        req = new MBaseReq();
        req.service = "smarthos.user.doc.info";
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        UserApi api = retrofit.create(UserApi.class);
        api.getUserInfo(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<UserInfo>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 10204;
            }

            @Override
            public int onSucceedCode(int code) {
                return 10203;
            }
        });
    }
}
