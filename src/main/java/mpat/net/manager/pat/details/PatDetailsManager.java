/*
 * Loads one patient's details for a follow relation. setFollowDocpatId fills the request built in
 * initRequest, and sendRequest posts it with a plain MBaseCallback. The parsing and result codes
 * are therefore whatever that base callback produces.
 */
package mpat.net.manager.pat.details;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import mpat.net.manager.pat.PatApi;
import mpat.net.req.PatReq;
import mpat.net.res.pat.details.PatDetails;
import retrofit2.Retrofit;

/**
 * 患者详情：成功 300 返回 PatDetails，失败 301
 */
public class PatDetailsManager extends MBaseManager {
    private PatReq req;

    public PatDetailsManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new PatReq();
        req.service = "smarthos.follow.pat.details";
        setBaseReq(req);
    }

    public void setFollowDocpatId(String followDocpatId) {
        // Writes into the request from initRequest, so it must run after that and before the
        // request is sent.
        req.followDocpatId = followDocpatId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PatApi api = retrofit.create(PatApi.class);
        api.patDetails(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<PatDetails>>(this, req));
    }
}
