package dranodor.ui.activity.article;

import android.os.Bundle;
import android.widget.TextView;

import com.library.baseui.utils.date.DateUtil;

import dranodor.R;
import dranodor.net.manager.article.ArticleDetailManager;
import dranodor.net.res.article.DocArticleContentApp;
import dranodor.net.res.article.DocArticleDetail;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 文章详情（arg0 为文章 id）
 */
public class MDocArtDetailActivity extends MBaseNormalBar {
    private ArticleDetailManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_art_detail, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "文章详情");
        manager = new ArticleDetailManager(this);
        manager.setArticleId(getStringExtra("arg0"));
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 300:
                DocArticleDetail detail = (DocArticleDetail) obj;
                ((TextView) findViewById(R.id.title_tv)).setText(detail.docArticle.title);
                ((TextView) findViewById(R.id.info_tv)).setText(DateUtil.formatDate(detail.docArticle.createTime));
                StringBuilder content = new StringBuilder();
                if (detail.contents != null) {
                    for (DocArticleContentApp item : detail.contents) {
                        if ("TEXT".equals(item.contentType)) {
                            content.append(item.content).append("\n");
                        } else if ("AUDIO".equals(item.contentType)) {
                            content.append("[语音] ").append(item.title).append("\n");
                        } else if ("VIDEO".equals(item.contentType)) {
                            content.append("[视频]\n");
                        } else if ("IMAGE".equals(item.contentType)) {
                            content.append("[图片]\n");
                        }
                    }
                }
                ((TextView) findViewById(R.id.content_tv)).setText(content.toString());
                loadingSucceed();
                break;
            case 301:
                loadingFailed();
                break;
        }
        super.onBack(what, obj, msg, other);
    }
}
