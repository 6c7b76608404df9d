/*
 * Adds pull-to-refresh and load-more to ClickRecyclerAdapter. Both paths go through onLoading,
 * which sets isLoading and asks the LoadMoreListener for a refresh or the next page. The page must
 * call onRenovationComplete when the data arrives, to clear isLoading and stop the refresh
 * spinner. setRecyclerView must come before setRecyclerViewType and setOpenRefresh, which read
 * recyclerView, and load-more fires only after setLoadMore(true).
 */
package com.list.library.adapter.recycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewParent;

import com.list.library.listener.LoadMoreListener;

/**
 * RecyclerView 适配器：下拉刷新和滑到底部加载更多
 */
public abstract class AbstractBaseRecyclerAdapter<T, H extends BaseHolder> extends ClickRecyclerAdapter<T, H> {
    protected RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreListener onLoadingListener;
    //是否还有更多
    private boolean isLoadMore;
    //是否正在加载
    private boolean isLoading;

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Each call adds a new scroll listener that checks for the end of the list.
        recyclerView.addOnScrollListener(new LoadScrollListener());
    }

    /**
     * @param type 1:竖向列表 其它:横向列表
     */
    public void setRecyclerViewType(Context context, int type) {
        int orientation = type == 1 ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL;
        recyclerView.setLayoutManager(new LinearLayoutManager(context, orientation, false));
    }

    /**
     * 打开下拉刷新，刷新控件是 RecyclerView 的父控件
     */
    public void setOpenRefresh() {
        // Does nothing unless the direct parent is a SwipeRefreshLayout.
        ViewParent parent = recyclerView.getParent();
        if (parent instanceof SwipeRefreshLayout) {
            setOpenRefresh((SwipeRefreshLayout) parent);
        }
    }

    public void setOpenRefresh(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onLoading(true);
            }
        });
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
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void onLoading(boolean isRefresh) {
        if (onLoadingListener == null) {
            // With no listener, the spinner is stopped at once so a pull does not leave it
            // spinning.
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }
        // Set before the call, so a listener that finishes synchronously through
        // onRenovationComplete leaves it cleared.
        isLoading = true;
        onLoadingListener.onLoading(isRefresh);
    }

    class LoadScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            // Direction comes from the layout manager; with none set, the list is treated as
            // vertical.
            boolean horizontal = view.getLayoutManager() != null && view.getLayoutManager().canScrollHorizontally();
            // Skips scrolls backward or with no motion, scrolls during a load, and lists with no
            // more pages.
            if ((horizontal ? dx : dy) <= 0 || isLoading || !isLoadMore) {
                return;
            }
            //滑到底部
            if (horizontal ? !view.canScrollHorizontally(1) : !view.canScrollVertically(1)) {
                // Reached when the list cannot scroll further forward, meaning its end is in view.
                onLoading(false);
            }
        }
    }
}
