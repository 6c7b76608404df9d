/*
 * Pages through a doctor's consults, filtered by consult types and statuses. setConsult fills both
 * filters on the request built in initRequest. onParseResponse keeps the page data on this manager
 * and passes only the list to the callback.
 */
package brirolin.net.manager;

import com.retrofits.net.listener.ResultCallback;

import java.util.Arrays;
import java.util.List;

import brirolin.net.res.consult.ConsultsRes;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医生的咨询列表（分页）：成功 300，失败 301
 */
public class ConsultListManager extends MBasePageManager {
    private ConsultListReq req;

    public ConsultListManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ConsultListReq();
        req.service = "smarthos.consult.doc.list.page";
        setBaseReq(req);
    }

    //consultType：一种或以逗号分隔的几种咨询类型
    public void setConsult(String consultType, List<String> statusList) {
        // consultType must not be null; splitting on "," turns "a,b" into [a, b] and a single type
        // into a one-element list.
        req.consultTypeList = Arrays.asList(consultType.split(","));
        req.statusList = statusList;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ConsultApi api = retrofit.create(ConsultApi.class);
        // Result codes are not overridden here, so they come from MBaseCallback's defaults.
        api.consultList(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<ConsultsRes>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<ConsultsRes>> response) {
                MBaseResultObject<ConsultsRes> body = response.body();
                setPage(body.page);
                return body.list;
            }
        });
    }

    public static class ConsultListReq extends MBasePageReq {
        public List<String> consultTypeList;
        public List<String> statusList;
    }
}
