/*
 * Fetches one article's detail. initRequest creates an article request tagged with the detail
 * service, setArticleId fills in which article, and sendRequest posts it through
 * DocApi.getArticle. The callback overrides neither parsing nor codes, so MBaseCallback's own
 * defaults handle the result.
 */
package dranodor.net.manager.article;

import com.retrofits.net.listener.ResultCallback;

import dranodor.net.manager.DocApi;
import dranodor.net.res.article.DocArticleDetail;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Retrofit;

/**
 * 文章详情：成功 300 返回 DocArticleDetail，失败 301
 */
public class ArticleDetailManager extends MBaseManager {
    /**
     * Reuses the request shape of ArticleRequest, which carries only the article id.
     */
    private ArticleRequest.ArticleReq req;

    public ArticleDetailManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ArticleRequest.ArticleReq();
        req.service = "smarthos.article.doc.detail";
        setBaseReq(req);
    }

    public void setArticleId(String articleId) {
        req.articleId = articleId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        api.getArticle(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<DocArticleDetail>>(this, req));
    }
}
