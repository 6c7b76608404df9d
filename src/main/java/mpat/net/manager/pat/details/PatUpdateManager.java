/*
 * Changes a patient's star flag and remark name on the server. updatePat only stores the relation
 * id, flag and name on the request from initRequest; sending is a separate step. The callback
 * reports 500 on success or 501 on failure.
 */
package mpat.net.manager.pat.details;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import mpat.net.manager.pat.PatApi;
import mpat.net.req.PatReq;
import mpat.net.res.pat.details.PatUpdateRes;
import retrofit2.Retrofit;

/**
 * 修改患者的星标和备注名：成功 500 返回 PatUpdateRes，失败 501
 */
public class PatUpdateManager extends MBaseManager {
    private PatReq req;

    public PatUpdateManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new PatReq();
        req.service = "smarthos.follow.pat.update";
        setBaseReq(req);
    }

    /**
     * @param vipStatus "true" 或 "false"
     */
    public void updatePat(String followDocpatId, String vipStatus, String patDisplayname) {
        // All three fields are overwritten on each call, so values from an earlier update never
        // carry over.
        req.followDocpatId = followDocpatId;
        req.vipStatus = vipStatus;
        req.patDisplayname = patDisplayname;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PatApi api = retrofit.create(PatApi.class);
        // The response body is typed as PatUpdateRes. The base callback's default parsing decides
        // which object reaches the caller with code 500.
        api.patUpdate(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<PatUpdateRes>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 501;
            }

            @Override
            public int onSucceedCode(int code) {
                return 500;
            }
        });
    }
}
