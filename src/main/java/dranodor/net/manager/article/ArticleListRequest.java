/*
 * Pages through the doctor's own articles, filtered by the released flag. initRequest builds an
 * ArticleListReq with the list-page service, setReleased chooses published articles or drafts, and
 * sendRequest posts it through DocApi.listArticles. Each reply stores paging with setPage and
 * returns the body's list, reported as 2010 on success and 2011 on failure.
 */
package dranodor.net.manager.article;

import com.retrofits.net.listener.ResultCallback;

import dranodor.net.manager.DocApi;
import dranodor.net.res.article.DocArticleVo;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 我的文章（分页）：released 为 true 查已发布，false 查草稿；成功 2010 返回 List&lt;DocArticleVo&gt;，失败 2011
 */
public class ArticleListRequest extends MBasePageManager {
    private ArticleListReq req;

    public ArticleListRequest(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ArticleListReq();
        req.service = "smarthos.article.doc.list.page";
        setBaseReq(req);
    }

    /**
     * Call this before sending. The flag stays on the shared request for later pages until it is
     * changed, and as a Java boolean field it starts out false.
     */
    public void setReleased(boolean released) {
        req.released = released;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        api.listArticles(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<DocArticleVo>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<DocArticleVo>> response) {
                setPage(response.body().page);
                return response.body().list;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 2011;
            }

            @Override
            public int onSucceedCode(int code) {
                return 2010;
            }
        });
    }

    /**
     * Paged request plus the released filter.
     */
    public static class ArticleListReq extends MBasePageReq {
        public boolean released;
    }
}
