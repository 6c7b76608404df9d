/*
 * Pages through the chat messages of one online customer-service consult, for a single agent or a
 * team. initRequest defaults to the single-agent service and setTeamCustomerFlag can switch it.
 * onParseResponse stores the page data on this manager before it hands the message list on.
 */
package brirolin.net.consult;

import com.retrofits.net.listener.ResultCallback;

import brirolin.net.req.service.ServiceReq;
import brirolin.net.res.service.ConsultMessageDTO;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 在线客服聊天记录（分页）：成功 20，失败 21
 */
public class ConsultMessageListTask extends MBasePageManager {
    private ServiceReq req;

    public ConsultMessageListTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ServiceReq();
        // Gives the request a service name even if the caller never calls setTeamCustomerFlag.
        setTeamCustomerFlag(false);
        setBaseReq(req);
    }

    public void setConsultId(String consultId) {
        req.consultId = consultId;
    }

    public void setTeamCustomerFlag(boolean isTeam) {
        // Can be called again after initRequest; only the service name on the shared req changes.
        req.service = isTeam ? "smarthos.team.customer.consult.reply.list.page" : "smarthos.customer.consult.reply.list.page";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ServiceConsultApi api = retrofit.create(ServiceConsultApi.class);
        api.messageList(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<ConsultMessageDTO>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<ConsultMessageDTO>> response) {
                MBaseResultObject<ConsultMessageDTO> body = response.body();
                // Stores the body's page data on this manager; the callback receives only
                // body.list.
                setPage(body.page);
                return body.list;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 21;
            }

            @Override
            public int onSucceedCode(int code) {
                return 20;
            }
        });
    }
}
