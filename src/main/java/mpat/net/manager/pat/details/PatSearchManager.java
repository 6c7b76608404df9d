/*
 * Searches follow-up patients by keyword. setKeyword fills the request from initRequest. The
 * callback hands back the body's list rather than the body, with 33001 on success and 33002 on
 * failure.
 */
package mpat.net.manager.pat.details;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import mpat.net.manager.pat.PatApi;
import mpat.net.req.PatReq;
import mpat.net.res.pat.group.FollowDocpatVoResult;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 按姓名搜索随访患者：成功 33001 返回 List&lt;FollowDocpatVoResult&gt;，失败 33002
 */
public class PatSearchManager extends MBaseManager {
    private PatReq req;

    public PatSearchManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new PatReq();
        req.service = "smarthos.follow.pat.search";
        setBaseReq(req);
    }

    public void setKeyword(String keyword) {
        // The keyword stays on the reused request, so later searches send it again unless it is
        // set anew.
        req.keyword = keyword;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PatApi api = retrofit.create(PatApi.class);
        api.patSearch(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<FollowDocpatVoResult>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<FollowDocpatVoResult>> response) {
                // The list is taken out of the response body, so the caller receives a List of
                // FollowDocpatVoResult rather than the wrapper object.
                return response.body().list;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 33002;
            }

            @Override
            public int onSucceedCode(int code) {
                return 33001;
            }
        });
    }
}
