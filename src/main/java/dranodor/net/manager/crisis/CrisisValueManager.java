/*
 * Loads the list of critical-value alerts. The request is a plain MBaseReq carrying only the list
 * service and is sent through DocApi.listCrisis. The callback returns the body's list. No paging
 * is kept and no codes are overridden, so MBaseCallback's defaults decide the reported codes.
 */
package dranodor.net.manager.crisis;

import com.retrofits.net.listener.ResultCallback;

import dranodor.net.manager.DocApi;
import dranodor.net.res.crisis.CrisisRes;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 危急值提醒列表：成功 300 返回 List&lt;CrisisRes&gt;，失败 301
 */
public class CrisisValueManager extends MBaseManager {
    private MBaseReq req;

    public CrisisValueManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.crisis.value.list";
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        api.listCrisis(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<CrisisRes>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<CrisisRes>> response) {
                // There is no setPage call here, since this manager is not a page manager.
                return response.body().list;
            }
        });
    }
}
