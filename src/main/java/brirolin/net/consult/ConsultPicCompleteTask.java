/*
 * Ends an online customer-service consult for a single agent or a team. initRequest sets the
 * single-agent service by default, and calling setTeamCustomerFlag(true) before sending switches
 * to the team service.
 */
package brirolin.net.consult;

import com.retrofits.net.listener.ResultCallback;

import brirolin.net.req.service.ServiceReq;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResult;
import retrofit2.Retrofit;

/**
 * 结束在线客服咨询：成功 90017，失败 90018
 */
public class ConsultPicCompleteTask extends MBaseManager {
    private ServiceReq req;

    public ConsultPicCompleteTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ServiceReq();
        // Without this the request would carry no service name unless the caller chose a mode.
        setTeamCustomerFlag(false);
        setBaseReq(req);
    }

    public void setConsultId(String consultId) {
        req.consultId = consultId;
    }

    public void setTeamCustomerFlag(boolean isTeam) {
        req.service = isTeam ? "smarthos.team.customer.consult.complete" : "smarthos.customer.consult.complete";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ServiceConsultApi api = retrofit.create(ServiceConsultApi.class);
        // The response is parsed as a bare MBaseResult, with no payload type.
        api.consultComplete(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 90018;
            }

            @Override
            public int onSucceedCode(int code) {
                return 90017;
            }
        });
    }
}
