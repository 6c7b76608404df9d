package com.list.library.listener;

/**
 * 列表加载监听（同LoadMoreListener）
 */
public interface OnLoadingListener extends LoadMoreListener {
}
