/*
 * Fetches all follow-up groups together with their patients. initRequest builds a PatReq that
 * holds only the service name, and sendRequest posts it through PatApi.groupPats. No result codes
 * are overridden here, so they come from MBaseCallback's defaults.
 */
package mpat.net.manager.pat.group;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import mpat.net.manager.pat.PatApi;
import mpat.net.req.PatReq;
import mpat.net.res.pat.group.DocPatGroupVo;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 全部分组和分组中的患者：成功 300 返回 List&lt;DocPatGroupVo&gt;，失败 301
 */
public class PatGroupListManager extends MBaseManager {
    private PatReq req;

    public PatGroupListManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new PatReq();
        req.service = "smarthos.follow.group.pat.list";
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PatApi api = retrofit.create(PatApi.class);
        api.groupPats(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<DocPatGroupVo>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<DocPatGroupVo>> response) {
                // Only the list is handed on; the body's page field is not read.
                return response.body().list;
            }
        });
    }
}
