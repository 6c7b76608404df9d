/*
 * Fetches one continuation application's details through ClinicApi.queryContinuation. initRequest
 * builds a single ContinuationReq, sets its service name and registers it with setBaseReq.
 * loadDetails fills the id and hosId and then sends. refresh and refreshByStatus resend the same
 * request object with whatever ids it last held. Before request() runs, the status string is
 * written into the inherited other field.
 */
package mivolia.net.manager.continuation;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.manager.ClinicApi;
import mivolia.net.req.contin.ContinuationReq;
import mivolia.net.res.contin.ContinuationsRes;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Retrofit;

/**
 * 续方申请详情：成功 300，失败 301；refreshByStatus 的状态随结果作为第四个参数返回
 */
public class ConPreDetailsManager extends MBaseManager {
    private ContinuationReq req;

    public ConPreDetailsManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ContinuationReq();
        req.service = "smarthos.continuation.details";
        setBaseReq(req);
    }

    public void loadDetails(String id, String hosId) {
        req.id = id;
        req.hosId = hosId;
        refresh();
    }

    public void refresh() {
        // Reuses refreshByStatus with an empty status rather than issuing the request separately.
        refreshByStatus("");
    }

    public void refreshByStatus(String status) {
        // Must be assigned before request() so the status is in place for the result that follows.
        other = status;
        request();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ClinicApi api = retrofit.create(ClinicApi.class);
        // No result codes are overridden here, so success and failure use whatever MBaseCallback
        // supplies itself.
        api.queryContinuation(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<ContinuationsRes>>(this, req));
    }
}
