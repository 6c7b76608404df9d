/*
 * Searches doctors by keyword, one page at a time. initRequest creates the request, setKeyword or
 * setSearchText stores the keyword in it, and sendRequest posts it through DocApi.searchDocs. The
 * callback saves the page info and returns the result list.
 */
package dranodor.net.manager;

import com.retrofits.net.listener.ResultCallback;

import dranodor.net.res.doc.DocRes;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 按关键字查找医生（分页）：成功 54647 返回 List&lt;DocRes&gt;，失败 54648
 */
public class DocSearchManager extends MBasePageManager {
    private DocSearchReq req;

    public DocSearchManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new DocSearchReq();
        req.service = "smarthos.user.doc.search.page";
        setBaseReq(req);
    }

    public void setKeyword(String keyword) {
        // Writes into req, so initRequest must have run first. The keyword stays in place for
        // every later page until it is changed, and a new initRequest call drops it.
        req.keyword = keyword;
    }

    public void setSearchText(String text) {
        // Alias of setKeyword, with no extra handling.
        setKeyword(text);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        api.searchDocs(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<DocRes>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<DocRes>> response) {
                setPage(response.body().page);
                return response.body().list;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                // Every failure maps to this single code.
                return 54648;
            }

            @Override
            public int onSucceedCode(int code) {
                return 54647;
            }
        });
    }

    public static class DocSearchReq extends MBasePageReq {
        public String keyword;
    }
}
