/*
 * Pages through the online customer-service consult list, either pending (statuses 1 and 2) or
 * answered (statuses 3, 4 and 6), for a single agent or a team. The status setters and the team
 * flag each call setService, which rebuilds the service name from the stored isTeam, so their
 * order doesn't matter. initRequest sets no service name, so one of them must run before the first
 * request.
 */
package brirolin.net.consult;

import com.retrofits.net.listener.ResultCallback;

import java.util.Arrays;

import brirolin.net.req.service.ServiceReq;
import brirolin.net.res.consult.ConsultsRes;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 在线客服咨询列表（分页）：成功 300，失败 301
 */
public class ConsultPicListTask extends MBasePageManager {
    private ServiceReq req;
    /**
     * Kept so that a later status setter preserves the team choice; it is false until
     * setTeamCustomerFlag(true) runs.
     */
    private boolean isTeam;

    public ConsultPicListTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ServiceReq();
        setBaseReq(req);
    }

    //待回答
    public void setAllListService() {
        req.statusList = Arrays.asList("1", "2");
        setService();
    }

    //已回答
    public void setMyListService() {
        req.statusList = Arrays.asList("3", "4", "6");
        setService();
    }

    public void setTeamCustomerFlag(boolean isTeam) {
        this.isTeam = isTeam;
        setService();
    }

    private void setService() {
        req.service = isTeam ? "smarthos.team.customer.consult.list.page" : "smarthos.customer.consult.list.page";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ServiceConsultApi api = retrofit.create(ServiceConsultApi.class);
        // Only onParseResponse is overridden, so the success and failure codes are MBaseCallback's
        // defaults.
        api.consultList(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<ConsultsRes>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<ConsultsRes>> response) {
                MBaseResultObject<ConsultsRes> body = response.body();
                setPage(body.page);
                return body.list;
            }
        });
    }
}
