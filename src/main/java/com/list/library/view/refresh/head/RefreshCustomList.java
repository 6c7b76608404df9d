/*
 * Extends ListView with two load triggers that report to a LoadMoreListener: overscrolling past
 * the top by touch, and scrolling until the last item is visible. Both share the isLoading flag,
 * which blocks any further trigger until onRenovationComplete clears it, so that method must be
 * called after every load, whether it succeeds or fails. The top trigger passes true only when
 * headType is 1. The bottom trigger always passes false and runs only after setLoadMore(true).
 * Scroll events reach an outside listener through the internal LoadScrollListener, which init
 * installs on the superclass.
 */
package com.list.library.view.refresh.head;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.list.library.listener.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 在顶部下拉刷新（或加载更多），滑到底部加载更多的 ListView
 */
public class RefreshCustomList extends ListView {
    //1:顶部下拉刷新 2:顶部下拉加载更多
    private int headType = 1;
    private LoadMoreListener onLoadingListener;
    private OnScrollListener onScrollListener;
    //顶部下拉是否可用
    private boolean isRefreshEnabled = true;
    //底部是否还有更多
    private boolean isLoadMore;
    //是否正在加载
    private boolean isLoading;
    //已加入的头部（同一头部只加入一次）
    private final List<View> headers = new ArrayList<>();

    public RefreshCustomList(Context context) {
        super(context);
        init();
    }

    public RefreshCustomList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnScrollListener(new LoadScrollListener());
    }

    /**
     * @param headType 1:顶部下拉刷新 2:顶部下拉加载更多
     */
    public void setHeadType(int headType) {
        this.headType = headType;
    }

    public void setOnLoadingListener(LoadMoreListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        // Stores the listener instead of replacing the internal one, so load detection keeps
        // working. LoadScrollListener forwards every event to it.
        this.onScrollListener = onScrollListener;
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        // Adding a view that is already a header is ignored, so repeated calls do not stack the
        // same header twice.
        if (headers.contains(v)) {
            return;
        }
        headers.add(v);
        super.addHeaderView(v, data, isSelectable);
    }

    @Override
    public boolean removeHeaderView(View v) {
        headers.remove(v);
        return super.removeHeaderView(v);
    }

    public void setRefreshEnabled(boolean isRefreshEnabled) {
        this.isRefreshEnabled = isRefreshEnabled;
    }

    public void setLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    /**
     * 加载完成
     */
    public void onRenovationComplete() {
        isLoading = false;
    }

    /**
     * 等列表刷新后再选中
     */
    public void postSetSelection(final int position) {
        // post defers setSelection until work already queued ahead of it has run, such as a
        // pending layout after an adapter change.
        post(new Runnable() {
            @Override
            public void run() {
                setSelection(position);
            }
        });
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        //在顶部继续下拉
        if (isTouchEvent && deltaY < 0 && isRefreshEnabled && !isLoading && onLoadingListener != null) {
            isLoading = true;
            // Any headType other than 1 counts as load more, so a headType of 2 passes false.
            onLoadingListener.onLoading(headType == 1);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    class LoadScrollListener implements OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (onScrollListener != null) {
                onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            if (isLoading || !isLoadMore || onLoadingListener == null || totalItemCount == 0) {
                return;
            }
            //滑到底部
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                isLoading = true;
                onLoadingListener.onLoading(false);
            }
        }
    }
}
