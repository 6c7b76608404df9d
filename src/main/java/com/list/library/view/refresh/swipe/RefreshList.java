/*
 * Wraps a ListView created in code inside a SwipeRefreshLayout and reports two kinds of load to a
 * LoadMoreListener. One is pull-to-refresh, which stays off until setOpenRefresh is called. The
 * other is reaching the bottom while setLoadMore(true) is set. Both go through onLoading, which
 * marks isLoading; onRenovationComplete clears it and hides the spinner, and bottom loads stay
 * blocked until then. The adapter, item clicks and headers are passed straight through to the
 * inner ListView.
 */
package com.list.library.view.refresh.swipe;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.list.library.listener.LoadMoreListener;

/**
 * 下拉刷新（SwipeRefreshLayout），滑到底部加载更多的 ListView
 */
public class RefreshList extends SwipeRefreshLayout {
    private ListView listView;
    private LoadMoreListener onLoadingListener;
    //是否还有更多
    private boolean isLoadMore;
    //是否正在加载
    private boolean isLoading;

    public RefreshList(Context context) {
        super(context);
        init(context);
    }

    public RefreshList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        listView = new ListView(context);
        // The list fills the layout. SwipeRefreshLayout uses this child to decide when a pull
        // gesture may start.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setOnScrollListener(new LoadScrollListener());
        //默认不能下拉刷新
        setEnabled(false);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void addHeaderView(View view) {
        listView.addHeaderView(view);
    }

    public SwipeRefreshLayout getSwipeLayout() {
        return this;
    }

    /**
     * 打开下拉刷新
     */
    public void setOpenRefresh() {
        setEnabled(true);
        // The refresh gesture calls onLoading(true), so a pull reaches the listener with isRefresh
        // set to true.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                onLoading(true);
            }
        });
    }

    /**
     * 设置刷新状态
     */
    public void setRefresh(boolean isRefresh) {
        setRefreshing(isRefresh);
    }

    public void setOnLoadingListener(LoadMoreListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    public void setLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    /**
     * 加载完成
     */
    public void onRenovationComplete() {
        isLoading = false;
        setRefreshing(false);
    }

    private void onLoading(boolean isRefresh) {
        if (onLoadingListener == null) {
            // With no listener, nothing would ever end the refresh, so the spinner is stopped at
            // once and isLoading stays false.
            setRefreshing(false);
            return;
        }
        isLoading = true;
        onLoadingListener.onLoading(isRefresh);
    }

    class LoadScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (isLoading || !isLoadMore || totalItemCount == 0) {
                return;
            }
            //滑到底部
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                onLoading(false);
            }
        }
    }
}
