/*
 * Fetches the doctor's stock phrases through the patient API's phrases call, using a patient
 * request with its own service name. Only the parsing is customised: the result object is the
 * body's list of strings. The success and failure codes are left to MBaseCallback.
 */
package mpat.net.manager.language;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import mpat.net.manager.pat.PatApi;
import mpat.net.req.PatReq;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医生的常用语：成功 300 返回 List&lt;String&gt;，失败 301
 */
public class PhraseManager extends MBaseManager {
    private PatReq req;

    public PhraseManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new PatReq();
        req.service = "smarthos.doc.phrase.list";
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PatApi api = retrofit.create(PatApi.class);
        api.phrases(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<String>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<String>> response) {
                // Returns the list instead of the whole body, so the caller receives the List of
                // strings directly.
                return response.body().list;
            }
        });
    }
}
