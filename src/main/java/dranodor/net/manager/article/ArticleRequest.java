/*
 * Deletes one article. deleteArticle stores the id on both the request and the inherited other
 * field, then calls request, which leads to sendRequest posting through DocApi.deleteArticle.
 * Success reports 601 and failure 602.
 */
package dranodor.net.manager.article;

import com.retrofits.net.listener.ResultCallback;

import dranodor.net.manager.DocApi;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;
import retrofit2.Retrofit;

/**
 * 删除文章：成功 601，失败 602；附加信息为文章 id
 */
public class ArticleRequest extends MBaseManager {
    private ArticleReq req;

    public ArticleRequest(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ArticleReq();
        req.service = "smarthos.article.doc.delete";
        setBaseReq(req);
    }

    public void setArticleId(String articleId) {
        req.articleId = articleId;
        // Copies the id into the inherited other field, the extra value carried alongside the
        // result.
        other = articleId;
    }

    public void deleteArticle(String articleId) {
        setArticleId(articleId);
        request();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        api.deleteArticle(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 602;
            }

            @Override
            public int onSucceedCode(int code) {
                return 601;
            }
        });
    }

    /**
     * Request body holding just the article id; ArticleDetailManager reuses it with a different
     * service.
     */
    public static class ArticleReq extends MBaseReq {
        public String articleId;
    }
}
