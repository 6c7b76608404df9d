/*
 * Saves an article, new or existing, either released or as a draft. initRequest tags a SaveReq
 * with the save service, and setArticle copies the id, title, contents and released flag onto it.
 * sendRequest posts it through DocApi.saveArticle, reporting 900 on success and 901 on failure.
 * setArticle does not send anything, so request must be called afterwards.
 */
package dranodor.net.manager.article;

import com.retrofits.net.listener.ResultCallback;

import java.util.List;

import dranodor.net.manager.DocApi;
import dranodor.net.res.article.DocArticle;
import dranodor.net.res.article.DocArticleContentApp;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Retrofit;

/**
 * 保存文章（新建或修改，发布或存草稿）：成功 900 返回 DocArticle，失败 901
 */
public class ArticleSaveManager extends MBaseManager {
    private SaveReq req;

    public ArticleSaveManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new SaveReq();
        req.service = "smarthos.article.doc.save";
        setBaseReq(req);
    }

    /**
     * Overwrites all four fields on each call, so a null articleId replaces any earlier one. The
     * contents list is stored by reference, not copied.
     */
    public void setArticle(String articleId, String title, List<DocArticleContentApp> contents, boolean released) {
        req.articleId = articleId;
        req.title = title;
        req.contents = contents;
        req.released = released;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        api.saveArticle(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<DocArticle>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 901;
            }

            @Override
            public int onSucceedCode(int code) {
                return 900;
            }
        });
    }

    public static class SaveReq extends MBaseReq {
        public String articleId;
        public String title;
        public List<DocArticleContentApp> contents;
        public boolean released;
    }
}
