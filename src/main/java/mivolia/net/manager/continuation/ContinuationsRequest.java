/*
 * Loads the doctor's paged list of continuation applications, filtered by a tab status.
 * setPageType turns a tab index into a replyStatus string, and load sends the request. The
 * callback passes the response's page info to setPage and hands only the list onward. Success is
 * fixed at 126 and failure at 125.
 */
package mivolia.net.manager.continuation;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.manager.ClinicApi;
import mivolia.net.req.contin.ContinuationsReq;
import mivolia.net.res.contin.ContinuationsRes;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 续方申请列表（分页）：成功 126，失败 125
 */
public class ContinuationsRequest extends MBasePageManager {
    //标签页对应的状态：申请中、已续方、已取消
    private static final String[] STATUS = {"APPLYING", "CONTINUATION", "CANCEL"};
    private ContinuationsReq req;

    public ContinuationsRequest(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ContinuationsReq();
        req.service = "smarthos.continuation.doc.page";
        setBaseReq(req);
    }

    public void setPageType(int pageType) {
        // pageType indexes STATUS directly, so only 0, 1 and 2 are valid. For example, 1 gives
        // "CONTINUATION", while 3 or a negative index throws ArrayIndexOutOfBoundsException.
        req.replyStatus = STATUS[pageType];
    }

    public void load() {
        request();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ClinicApi api = retrofit.create(ClinicApi.class);
        api.queryContinuations(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<ContinuationsRes>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<ContinuationsRes>> response) {
                // The body's page goes to setPage and only its list becomes the result object, so
                // callers receive the list rather than the whole response.
                setPage(response.body().page);
                return response.body().list;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 125;
            }

            @Override
            public int onSucceedCode(int code) {
                return 126;
            }
        });
    }
}
