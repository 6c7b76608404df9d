/*
 * Receives the clicked item view and the position captured when its holder was bound.
 */
package com.list.library.listener;

import android.view.View;

/**
 * RecyclerView 条目点击
 */
public interface OnItemClickListener {
    void onItemClickListener(View view, int position);
}
