/*
 * Sends the approve-or-refuse request for one extra-slot application. initRequest builds the
 * request with its service name and setData fills in the id and status. sendRequest then posts it
 * through PlusApi and reports 900 or 901 to the caller's onBack.
 */
package mplus.net.manager;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import mplus.net.res.plus.AppOutpatDTO;
import retrofit2.Retrofit;

/**
 * 同意或拒绝加号：成功 900 返回处理后的 AppOutpatDTO，失败 901
 */
public class PlusAuditManager extends MBaseManager {
    private PlusAuditReq req;

    public PlusAuditManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new PlusAuditReq();
        req.service = "smarthos.appointment.plus.audit";
        setBaseReq(req);
    }

    /**
     * @param status 1 同意 2 拒绝
     */
    public void setData(String id, String status) {
        // req exists only after initRequest has run, so setData depends on that having happened
        // first.
        req.id = id;
        req.status = status;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        // Every PlusApi call posts to the same path; the service field in the body selects the
        // operation.
        PlusApi api = retrofit.create(PlusApi.class);
        api.plusAudit(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<AppOutpatDTO>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 901;
            }

            @Override
            public int onSucceedCode(int code) {
                return 900;
            }
        });
    }

    public static class PlusAuditReq extends MBaseReq {
        public String id;
        public String status;
    }
}
