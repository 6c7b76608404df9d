/*
 * Wraps an item view, and its findViewById looks up ids only inside that itemView.
 */
package com.list.library.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 的 ViewHolder
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }
}
