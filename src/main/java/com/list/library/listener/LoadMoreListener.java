package com.list.library.listener;

/**
 * 列表加载监听
 */
public interface LoadMoreListener {
    /**
     * @param isRefresh true:下拉刷新（从第一页重新加载） false:加载更多
     */
    void onLoading(boolean isRefresh);
}
