/*
 * Cancels a consult through the smarthos.consult.info.cancel service. setCancel fills the consult
 * id and cancel type on the req built in initRequest, and sendRequest posts that req through
 * ConsultApi.
 */
package brirolin.net.manager;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;
import retrofit2.Retrofit;

/**
 * 取消咨询：成功 599，失败 601
 */
public class ConsultCancelManager extends MBaseManager {
    private CancelReq req;

    public ConsultCancelManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new CancelReq();
        req.service = "smarthos.consult.info.cancel";
        setBaseReq(req);
    }

    public void setCancel(String consultId, int cancelType) {
        req.consultId = consultId;
        // If setCancel is never called, consultId stays null and cancelType keeps Java's default
        // of 0.
        req.cancelType = cancelType;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ConsultApi api = retrofit.create(ConsultApi.class);
        api.consultCancel(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                // ConsultObtainManager uses the same value, 601, as its failure code.
                return 601;
            }

            @Override
            public int onSucceedCode(int code) {
                return 599;
            }
        });
    }

    public static class CancelReq extends MBaseReq {
        public String consultId;
        public int cancelType;
    }
}
