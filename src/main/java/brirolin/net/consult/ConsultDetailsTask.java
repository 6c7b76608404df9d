/*
 * Loads the details of one online customer-service consult for the caller's ResultCallback. The
 * service name is fixed in initRequest, and setConsultId must fill the same req before the request
 * is sent.
 */
package brirolin.net.consult;

import com.retrofits.net.listener.ResultCallback;

import brirolin.net.req.service.ServiceReq;
import brirolin.net.res.consult.ConsultsRes;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Retrofit;

/**
 * 在线客服咨询详情：成功 90015，失败 90016
 */
public class ConsultDetailsTask extends MBaseManager {
    private ServiceReq req;

    public ConsultDetailsTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ServiceReq();
        req.service = "smarthos.customer.consult.detail";
        setBaseReq(req);
    }

    /**
     * Writes into the req created in initRequest, so it must run after that and before sending.
     */
    public void setConsultId(String consultId) {
        req.consultId = consultId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ServiceConsultApi api = retrofit.create(ServiceConsultApi.class);
        api.consultDetails(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<ConsultsRes>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 90016;
            }

            @Override
            public int onSucceedCode(int code) {
                return 90015;
            }
        });
    }
}
