/*
 * Lets the user pick one released article and sends it to another screen through EventBus.
 * ArticleListRequest is limited to released articles and is paged. onBack merges each page into
 * articles and copies their titles into an ArrayAdapter, so list positions match indexes in
 * articles. A tap builds a ReplyEvent from the matching article. When arg0 is "3" the event goes
 * to the consult screens, and otherwise it goes to ChatActivity. The event is then posted and the
 * screen closes.
 */
package dranodor.ui.activity.article;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.list.library.listener.LoadMoreListener;
import com.list.library.view.refresh.swipe.RefreshList;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import dranodor.net.manager.article.ArticleListRequest;
import dranodor.net.res.article.DocArticleVo;
import modulebase.data.ArticleBean;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.event.ReplyEvent;

/**
 * 选择一篇已发布的文章发送：arg0 为 "1"、"2" 时发到聊天（ReplyEvent 1），为 "3" 时发到咨询（ReplyEvent 3）
 */
public class MDocArticlesOptionActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    private RefreshList lv;
    private ArticleListRequest manager;
    /**
     * Articles gathered across pages; replaced by a new list when a first page arrives.
     */
    private List<DocArticleVo> articles = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_more, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "选择文章");
        type = getStringExtra("arg0");
        lv = (RefreshList) findViewById(R.id.lv);
        lv.setOnItemClickListener(this);
        lv.setOnLoadingListener(new LoadListener());
        manager = new ArticleListRequest(this);
        manager.setReleased(true);
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.resetPage();
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            // Code 2010 carries one page of articles and 2011 marks a failed load.
            case 2010:
                List<DocArticleVo> list = (List<DocArticleVo>) obj;
                // On a first page the list restarts, and later pages append; for example, pages of
                // 10 and 10 give 20 rows, then a refresh returning 10 leaves 10.
                if (manager.isFirstPage()) articles = new ArrayList<>();
                if (list != null) articles.addAll(list);
                List<String> titles = new ArrayList<>();
                for (DocArticleVo vo : articles) {
                    titles.add(vo.docArticle.title);
                }
                // Created once over its own empty list, then cleared and refilled with every title
                // each time, so it always shows all of articles in order.
                if (adapter == null) {
                    adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
                    lv.setAdapter(adapter);
                }
                adapter.clear();
                adapter.addAll(titles);
                // Load-more stays enabled only while the manager reports another page.
                lv.setLoadMore(manager.hasNextPage());
                loadingSucceed(articles.size() == 0, R.mipmap.loagding_empty, "暂无文章", true);
                break;
            case 2011:
                loadingFailed();
                break;
        }
        // Ends the refresh or load-more indicator for success, failure and any other code.
        lv.onRenovationComplete();
        super.onBack(what, obj, msg, other);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes articles directly, which holds because the adapter lists titles in the
        // same order.
        DocArticleVo vo = articles.get(position);
        ReplyEvent event = new ReplyEvent();
        event.articleId = vo.docArticle.id;
        // Only "3" sends a full ArticleBean with title and author, the author empty when userDocVO
        // is null, to the three consult detail screens. Every other value, null included, sends
        // the id alone to ChatActivity with type 1.
        if ("3".equals(type)) {
            ArticleBean article = new ArticleBean();
            article.articleId = vo.docArticle.id;
            article.title = vo.docArticle.title;
            article.author = vo.userDocVO == null ? "" : vo.userDocVO.docName;
            event.article = article;
            event.type = 3;
            event.setTargets("MDocConsultDetailsActivity", "MDocVideoConsultDetailsActivity", "MDocContinuedConsultDetailsActivity");
        } else {
            event.type = 1;
            event.setTargets("ChatActivity");
        }
        EventBus.getDefault().post(event);
        finish();
    }

    class LoadListener implements LoadMoreListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // A refresh restarts paging from the first page; load-more requests without a reset so
            // paging continues.
            if (isRefresh) manager.resetPage();
            manager.request();
        }
    }
}
