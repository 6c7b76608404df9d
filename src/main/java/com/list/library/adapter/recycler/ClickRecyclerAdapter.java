/*
 * Adds whole-item clicks on top of BaseRecyclerAdapter. setItemClick attaches a listener to each
 * bound holder, and each click goes to an OnItemClickListener if one is set, otherwise to
 * onItemViewClick.
 */
package com.list.library.adapter.recycler;

import android.view.View;

import com.list.library.listener.OnItemClickListener;

/**
 * RecyclerView 适配器：条目点击
 */
public abstract class ClickRecyclerAdapter<T, H extends BaseHolder> extends BaseRecyclerAdapter<T, H> {
    private boolean isItemClick;
    private OnItemClickListener onItemClickListener;

    /**
     * 条目点击交给 onItemViewClick 处理
     */
    public void setOnItemClickListener(boolean isItemClick) {
        this.isItemClick = isItemClick;
    }

    /**
     * 条目点击交给监听处理
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Passing null turns item clicks off. A later setOnItemClickListener(true) turns them back
        // on, but clicks reach onItemViewClick only while no listener is stored.
        isItemClick = onItemClickListener != null;
    }

    /**
     * 条目点击，在子类实现
     */
    public void onItemViewClick(View view, int position) {
    }

    /**
     * 给条目设置点击
     */
    protected void setItemClick(H holder, int position) {
        if (!isItemClick) {
            // Recycled holders may still carry a listener from an earlier bind, so the listener is
            // cleared and the view is made unclickable.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
            return;
        }
        holder.itemView.setOnClickListener(new ItemClickListener(position));
    }

    class ItemClickListener implements View.OnClickListener {
        private int position;

        ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClickListener(v, position);
                return;
            }
            onItemViewClick(v, position);
        }
    }
}
