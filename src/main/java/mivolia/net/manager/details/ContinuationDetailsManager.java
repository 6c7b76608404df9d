/*
 * Fetches a continuation application's details with the same service name and
 * ClinicApi.queryContinuation call as ConPreDetailsManager, but with no status or send method of
 * its own. setIds only stores the application id and hospital id in the request that initRequest
 * created. Sending is left to the base class. No result codes are overridden, so the callback's
 * own defaults apply.
 */
package mivolia.net.manager.details;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.manager.ClinicApi;
import mivolia.net.req.contin.ContinuationReq;
import mivolia.net.res.contin.ContinuationsRes;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Retrofit;

/**
 * 续方申请详情：成功 300，失败 301
 */
public class ContinuationDetailsManager extends MBaseManager {
    private ContinuationReq req;

    public ContinuationDetailsManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ContinuationReq();
        req.service = "smarthos.continuation.details";
        setBaseReq(req);
    }

    public void setIds(String id, String hosId) {
        req.id = id;
        req.hosId = hosId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ClinicApi api = retrofit.create(ClinicApi.class);
        api.queryContinuation(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<ContinuationsRes>>(this, req));
    }
}
