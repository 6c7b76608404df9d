/*
 * Shows a paged, swipe-refreshable list of the doctor's articles, either drafts or released ones
 * depending on the constructor flag. onViewCreated wires the adapter, its listeners and two
 * requests, then loads the first page; every request result returns through onBack, keyed by a
 * numeric id. A delete tapped in the adapter first opens a confirmation dialog, and only its
 * confirm action sends the delete request. handleEvent applies article change events to the
 * adapter locally instead of refetching. In draft mode, tab 1 of the hosting MDocArticlesActivity
 * shows the current draft count.
 */
package dranodor.ui.articles;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.user.Doc;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.ui.pages.MBaseViewPage;

import com.list.library.listener.LoadMoreListener;
import dranodor.R;
import dranodor.net.manager.article.ArticleListRequest;
import dranodor.net.manager.article.ArticleRequest;
import dranodor.net.res.article.DocArticle;
import dranodor.net.res.article.DocArticleVo;
import dranodor.net.res.doc.SysDoc;
import dranodor.ui.activity.article.MDocArticlesActivity;
import dranodor.ui.adapter.article.MDocArtsAdpter;
import dranodor.ui.event.ArticleEvent;

public class ArticlesPage extends MBaseViewPage {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MDocArtsAdpter adapter;
    private TextView emptyText;
    private ArticleRequest deleteRequest;
    private ArticleListRequest listRequest;

    /**
     * Picks drafts or released articles for the request, sets the adapter mode, chooses which
     * event handler runs, and decides whether the tab label is kept up to date.
     */
    private boolean isDraft;
    private HintDialog dialog;
    /**
     * Holds the article id between confirmDelete and the dialog callback; a second confirmDelete
     * before confirming overwrites it, so only the latest id is deleted.
     */
    private String deleteId;

    public ArticlesPage(Context context, boolean isDraft) {
        super(context, true);
        this.isDraft = isDraft;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mbase_view_rc_swipe);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.view_sl);
        recyclerView = (RecyclerView) findViewById(R.id.view_rv);
        emptyText = (TextView) findViewById(R.id.empty_tv);

        adapter = new MDocArtsAdpter(context);
        adapter.setIsDraft(isDraft);
        adapter.setOnArtDeleteListenr(new DeleteListener());
        adapter.setRecyclerView(recyclerView);
        adapter.setOpenRefresh(refreshLayout);
        adapter.setRecyclerViewType(context, 1);
        recyclerView.setAdapter(adapter);
        setLayoutRefresh(refreshLayout);
        adapter.setOnLoadingListener(new RefreshListener());
        adapter.setOnItemClickListener(true);

        setLayoutRefresh(refreshLayout);

        deleteRequest = new ArticleRequest(this);

        listRequest = new ArticleListRequest(this);
        // Inverted flag, so the draft page asks for unreleased articles and the other page asks
        // for released ones.
        listRequest.setReleased(!isDraft);
        // The first load starts as soon as the views exist; it must come after listRequest is
        // built, or doRequest would hit a null field.
        doRequest();
    }

    @Override
    public void doRequest() {
        listRequest.doRequest();
    }

    @Override
    public void onBack(int id, Object obj, String error, String other) {
        switch (id) {
            case 2010:
                // For id 2010, obj is taken to be the page's article list; a null result becomes
                // an empty page, so the empty label and load-more state are still updated.
                List<DocArticleVo> arts = (List<DocArticleVo>) obj;
                if (arts == null)
                    arts = new ArrayList<>();
                // The first page, including the one after a refresh resets paging, replaces the
                // rows; later pages are appended.
                if (listRequest.isFirstPage()) {
                    adapter.setData(arts);
                } else
                    adapter.addData(arts);
                // The context must be an MDocArticlesActivity, or the cast throws; with 3 rows the
                // label becomes 草稿箱(3).
                if (isDraft) {
                    ((MDocArticlesActivity) context).setTabText(1, "草稿箱(" + adapter.getChildCount() + ")");
                }
                // Load-more stays enabled only while the request reports another page.
                adapter.setLoadMore(listRequest.hasNextPage());
                emptyText.setVisibility(adapter.getChildCount() == 0 ? View.VISIBLE : View.GONE);

                loadingSucceed();
                break;
            case 2011:
                loadingFailed();
                break;
            case 601:
                // For a delete, other is passed to the adapter as the deleted article id.
                adapter.onArtDelete(other);

                if (isDraft) {
                    ((MDocArticlesActivity) context).setTabText(1, "草稿箱(" + adapter.getChildCount() + ")");
                }
                // Cleared so super.onBack gets an empty other instead of the id.
                other = "";
                break;
        }
        // Runs for every id, including ids not matched above, so the progress dialog and the
        // refresh state always end after a callback.
        dialogDismiss();

        adapter.onRenovationComplete();
        super.onBack(id, obj, error, other);
    }

    class RefreshListener implements LoadMoreListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // A refresh starts again from the first page; load-more continues from the last one.
            if (isRefresh)
                listRequest.resetPage();
            listRequest.doRequest();
        }
    }

    class DeleteListener implements MDocArtsAdpter.ArtDeleteListener {
        @Override
        public void onDelete(String artId) {
            // A delete from the adapter never goes straight to the server; it first waits for the
            // user to confirm.
            confirmDelete(artId);
        }
    }

    public void confirmDelete(String artId) {
        this.deleteId = artId;
        // The dialog is built once and reused, because its texts never change; only deleteId
        // differs between uses.
        if (dialog == null) {
            dialog = new HintDialog(context);
            dialog.setGravity(Gravity.CENTER);
            dialog.setOnDialogBackListener(this);
            // ARGB colors for the two buttons: dark gray for cancel and red for delete.
            dialog.setButtonColors(0xFF333333, 0xFFFF0101);
            dialog.setTxt("删除文章", "文章删除后将无法找回", "取消", "删除");
        }
        dialog.show();
    }

    @Override
    public void onDialogBack(int type, int action, String... name) {
        // Only action 2 starts the delete; any other action leaves the list unchanged, and
        // deleteId keeps its value until the next confirmDelete.
        if (action == 2) {
            deleteRequest.setArticleId(deleteId);
            // The progress dialog opens before the request, so the dialogDismiss in onBack closes
            // it when the 601 result or any other callback arrives.
            dialogShow();
            deleteRequest.deleteArticle(deleteId);
        }
    }

    /**
     * 根据文章变动事件更新列表
     */
    public void handleEvent(ArticleEvent articleEvent) {
        if (isDraft) {
            updateDraftTab(articleEvent);
        } else {
            updatePublishedTab(articleEvent);
        }
        // The empty label is recomputed after every event, because adds and deletes can change
        // whether the list is empty.
        emptyText.setVisibility(adapter.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void updateDraftTab(ArticleEvent articleEvent) {
        DocArticle article = articleEvent.article;
        switch (articleEvent.type) {
            // Types 11 and 8 add a row that wraps the article with the logged-in doctor's avatar
            // and name; getUserDoc must not return null here. Type 7 removes from drafts while the
            // published tab adds it, and type 8 does the reverse, so one event moves an article
            // between the two tabs.
            case 11:
            case 8:
                Doc userDoc = application.getUserDoc();
                SysDoc userDocVO = new SysDoc();
                userDocVO.docAvatar = userDoc.docAvatar;
                userDocVO.docName = userDoc.docName;
                DocArticleVo data = new DocArticleVo();
                data.docArticle = article;
                data.userDocVO = userDocVO;
                adapter.onArtAdd(data);
                ((MDocArticlesActivity) context).setTabText(1, "草稿箱(" + adapter.getChildCount() + ")");
                break;
            case 7:
                adapter.onArtDelete(article.id);
                ((MDocArticlesActivity) context).setTabText(1, "草稿箱(" + adapter.getChildCount() + ")");
                break;
            case 10:
                adapter.onArtUpdata(article);
                ((MDocArticlesActivity) context).setTabText(1, "草稿箱(" + adapter.getChildCount() + ")");
                break;
        }
    }


    private void updatePublishedTab(ArticleEvent articleEvent) {
        DocArticle article = articleEvent.article;
        switch (articleEvent.type) {
            // Types 9, 4 and 5 update a row, 6 and 7 add one, and 8 and 2 remove one; other types
            // are ignored. The tab label is not touched here.
            case 9:
            case 4:
                adapter.onArtUpdata(article);
                break;
            case 6:
            case 7:
                // Builds the new row the same way as the draft tab, from the logged-in doctor's
                // avatar and name.
                Doc loginRes = application.getUserDoc();
                SysDoc doctor = new SysDoc();
                doctor.docAvatar = loginRes.docAvatar;
                doctor.docName = loginRes.docName;
                DocArticleVo data = new DocArticleVo();
                data.docArticle = article;
                data.userDocVO = doctor;
                adapter.onArtAdd(data);
                break;
            case 8:
            case 2:
                adapter.onArtDelete(article.id);
                break;
            case 5:
                adapter.onArtUpdata(article);
                break;
        }
    }

}
