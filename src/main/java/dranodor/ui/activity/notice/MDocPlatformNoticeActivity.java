/*
 * Paged list of InformationNews notices in a RecyclerView with swipe refresh and load-more.
 * PageListManager with TYPE_NOTICE fetches the pages. onBack replaces the adapter data for a first
 * page, appends it for later pages, and shows the empty text when the adapter has no rows. Refresh
 * resets paging through LoadListener, and load-more continues it.
 */
package dranodor.ui.activity.notice;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.list.library.listener.LoadMoreListener;

import java.util.List;

import dranodor.R;
import dranodor.net.manager.PageListManager;
import dranodor.ui.adapter.MDocPlatformNoticeAdapter;
import modulebase.net.res.InformationNews;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.net.manager.MBaseManager;

/**
 * 通知公告
 */
public class MDocPlatformNoticeActivity extends MBaseNormalBar {
    private MDocPlatformNoticeAdapter adapter;
    private PageListManager manager;
    private TextView emptyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_rc_swipe, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "通知公告");
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.view_sl);
        RecyclerView rv = (RecyclerView) findViewById(R.id.view_rv);
        emptyTv = (TextView) findViewById(R.id.empty_tv);
        adapter = new MDocPlatformNoticeAdapter();
        adapter.setRecyclerView(rv);
        adapter.setRecyclerViewType(this, 1);
        adapter.setOpenRefresh(refreshLayout);
        adapter.setOnItemClickListener(true);
        adapter.setOnLoadingListener(new LoadListener());
        rv.setAdapter(adapter);
        // TYPE_NOTICE makes the shared paging manager fetch notices instead of other lists.
        manager = new PageListManager(this, PageListManager.TYPE_NOTICE);
        doRequest();
    }

    @Override
    protected void doRequest() {
        // Reloads always begin at the first page, so the result replaces the list.
        manager.resetPage();
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case MBaseManager.WHAT_DEAL_SUCCEED:
                List<InformationNews> list = (List<InformationNews>) obj;
                // isFirstPage decides between replacing the rows and appending a later page.
                if (manager.isFirstPage()) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                adapter.setLoadMore(manager.hasNextPage());
                // Checked after the data change, so the empty text matches the adapter's current
                // row count.
                emptyTv.setVisibility(adapter.getChildCount() == 0 ? View.VISIBLE : View.GONE);
                loadingSucceed();
                break;
            // Any code other than success is treated as a failed load.
            default:
                loadingFailed();
                break;
        }
        // Ends the refresh or load-more indicator whatever the outcome.
        adapter.onRenovationComplete();
        super.onBack(what, obj, msg, other);
    }

    class LoadListener implements LoadMoreListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // A refresh restarts from the first page; load-more requests without resetting.
            if (isRefresh) manager.resetPage();
            manager.request();
        }
    }
}
