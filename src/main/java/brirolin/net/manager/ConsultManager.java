/*
 * Fetches one consult's details through smarthos.consult.info.detail and reports the result to the
 * caller's ResultCallback.
 */
package brirolin.net.manager;

import com.retrofits.net.listener.ResultCallback;

import brirolin.net.res.consult.ConsultsRes;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Retrofit;

/**
 * 咨询详情：成功 500，失败 501
 */
public class ConsultManager extends MBaseManager {
    private ConsultReq req;

    public ConsultManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ConsultReq();
        req.service = "smarthos.consult.info.detail";
        setBaseReq(req);
    }

    /**
     * Only stores the id on the req; nothing is sent until request() is called.
     */
    public void requestDetails(String consultId) {
        req.consultId = consultId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ConsultApi api = retrofit.create(ConsultApi.class);
        api.consultDetails(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<ConsultsRes>>(this, req) {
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

    public static class ConsultReq extends MBaseReq {
        /**
         * The only field added to MBaseReq; this type is the body of ConsultApi.consultDetails.
         */
        public String consultId;
    }
}
