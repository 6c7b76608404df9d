/*
 * Requests the doctor's count of continuation applications from ClinicApi.queryContinuationCount.
 * The request carries nothing beyond the service name set in initRequest, so refresh can resend
 * the same object as often as needed. Success reports 127 and failure 128, regardless of the
 * server's own code.
 */
package mivolia.net.manager.continuation;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.manager.ClinicApi;
import mivolia.net.res.contin.ConPresCountRes;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Retrofit;

/**
 * 续方申请数量：成功 127，失败 128
 */
public class PresCountManager extends MBaseManager {
    private MBaseReq req;

    public PresCountManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        // A plain MBaseReq is enough because the count takes no parameters; only service is
        // filled.
        req = new MBaseReq();
        req.service = "smarthos.continuation.doc.count";
        setBaseReq(req);
    }

    public void refresh() {
        request();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ClinicApi api = retrofit.create(ClinicApi.class);
        api.queryContinuationCount(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<ConPresCountRes>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 128;
            }

            @Override
            public int onSucceedCode(int code) {
                return 127;
            }
        });
    }
}
