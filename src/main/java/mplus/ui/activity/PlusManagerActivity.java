/*
 * Lists the extra-slot applications a page at a time, with pull-to-refresh and load-more, and
 * opens PlusDetailActivity for a tapped row. Between onCreate and onDestroy it listens on EventBus
 * for PlusEvents aimed at it, and each one reloads the list from the first page.
 */
package mplus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.list.library.listener.LoadMoreListener;
import com.list.library.listener.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import modulebase.R;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.net.manager.MBaseManager;
import mplus.net.manager.PlusListManager;
import mplus.net.res.plus.AppOutpatDTO;
import mplus.ui.adapter.PlusAdapter;
import mplus.ui.event.PlusEvent;

/**
 * 加号管理：医生收到的加号申请，点击处理
 */
public class PlusManagerActivity extends MBaseNormalBar implements LoadMoreListener, OnItemClickListener {
    private PlusAdapter adapter;
    private PlusListManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plus_activity_manager, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "加号管理");
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        adapter = new PlusAdapter();
        adapter.setRecyclerView(rv);
        adapter.setRecyclerViewType(this, 1);
        rv.setAdapter(adapter);
        adapter.setOpenRefresh();
        adapter.setOnLoadingListener(this);
        adapter.setOnItemClickListener(this);
        manager = new PlusListManager(this);
        EventBus.getDefault().register(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        // An initial load or a retry is treated as a refresh, so paging restarts.
        onLoading(true);
    }

    @Override
    public void onLoading(boolean isRefresh) {
        if (isRefresh) {
            // The page is reset before the request so the next result counts as the first page and
            // replaces the rows.
            manager.resetPage();
        }
        manager.request();
    }

    @Override
    public void onItemClickListener(View view, int position) {
        Intent intent = new Intent(this, PlusDetailActivity.class);
        // The row's id is passed under consultId, the key PlusDetailActivity reads.
        intent.putExtra("consultId", adapter.getItem(position).id);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlusEvent event) {
        // Events targeted at other receivers are ignored.
        if (!event.isFor(this)) {
            return;
        }
        doRequest();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case MBaseManager.WHAT_DEAL_SUCCEED:
                List<AppOutpatDTO> list = (List<AppOutpatDTO>) obj;
                // The first page replaces the rows and later pages are appended. The load-more
                // footer stays on only while the manager reports another page.
                if (manager.isFirstPage()) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                adapter.setLoadMore(manager.hasNextPage());
                // The first argument is true when no rows remain after the update.
                loadingSucceed(adapter.getItemCount() == 0, false);
                break;
            case MBaseManager.WHAT_DEAL_FAILED:
                loadingFailed();
                break;
        }
        // This runs on both success and failure, so the refresh or load-more indicator always
        // stops.
        adapter.onRenovationComplete();
        super.onBack(what, obj, msg, other);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
