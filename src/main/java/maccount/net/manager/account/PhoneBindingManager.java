/*
 * Sends the phone rebinding request through the shared update call, carrying the codes of both the
 * old and new phone, and reports 30101 on success or 30102 on any failure.
 */
package maccount.net.manager.account;

import com.retrofits.net.listener.ResultCallback;

import maccount.net.req.AccountReq;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResult;
import retrofit2.Retrofit;

/**
 * 换绑手机号：成功 30101（附加信息为新手机号），失败 30102
 */
public class PhoneBindingManager extends MBaseManager {
    private AccountReq req;

    public PhoneBindingManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new AccountReq();
        req.service = "smarthos.user.doc.phone.update";
        setBaseReq(req);
    }

    /**
     * 原手机和新手机的验证码
     */
    public void setData(String oldCid, String oldCode, String newCid, String newCode, String newPhone) {
        // The old number's verification pair goes in cid and code, the new number's in newCid and
        // newCode.
        req.cid = oldCid;
        req.code = oldCode;
        req.newCid = newCid;
        req.newCode = newCode;
        req.phone = newPhone;
    }

    /**
     * 绑定新手机号
     */
    public void requestBinding(String newPhone) {
        // Overwrites the phone given to setData, so the number passed here is the one sent.
        req.phone = newPhone;
        // Keeps the new number in the inherited other field, which the class comment names as the
        // extra information returned on success.
        other = newPhone;
        request();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        AccountApi api = retrofit.create(AccountApi.class);
        api.update(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 30102;
            }

            @Override
            public int onSucceedCode(int code) {
                return 30101;
            }
        });
    }
}
