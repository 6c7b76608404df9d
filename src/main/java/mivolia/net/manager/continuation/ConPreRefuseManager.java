/*
 * Sends a refusal for a continuation application through ClinicApi.refuseContinuation. initRequest
 * creates the request object once. setRefuseInfo fills the application id and reason, and submit
 * sends it. If setRefuseInfo is not called first, the request goes out with the values from the
 * last call. The anonymous callback maps any failure to 100 and success to 101, whatever result
 * code and message the server returns.
 */
package mivolia.net.manager.continuation;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.manager.ClinicApi;
import mivolia.net.req.contin.ContinuationReq;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResult;

import retrofit2.Retrofit;

/**
 * 拒绝续方申请：成功 101，失败 100
 */
public class ConPreRefuseManager extends MBaseManager {
    private ContinuationReq req;

    public ConPreRefuseManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ContinuationReq();
        req.service = "smarthos.continuation.refuse";
        setBaseReq(req);
    }

    /**
     * Only writes into the shared request; nothing is sent until submit.
     */
    public void setRefuseInfo(String id, String reason) {
        req.id = id;
        req.cancelReason = reason;
    }

    public void submit() {
        request();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ClinicApi api = retrofit.create(ClinicApi.class);
        api.refuseContinuation(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 100;
            }

            @Override
            public int onSucceedCode(int code) {
                return 101;
            }
        });
    }
}
