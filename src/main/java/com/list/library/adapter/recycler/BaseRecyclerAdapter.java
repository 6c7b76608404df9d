/*
 * Holds the items for a RecyclerView adapter and rebuilds the whole view after every data change
 * through notifyDataSetChanged. Clicks on views inside an item go to onViewClick, with the
 * position and a type chosen by the caller.
 */
package com.list.library.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器：数据和条目中控件的点击
 */
public abstract class BaseRecyclerAdapter<T, H extends BaseHolder> extends RecyclerView.Adapter<H> {
    protected List<T> list = new ArrayList<>();

    public void setData(List<T> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Keeps the caller's list itself rather than a copy, so later changes to that list show up
        // after the next notify. A null argument becomes an empty list.
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list == null) {
            return;
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(T item) {
        list.add(item);
        notifyDataSetChanged();
    }

    public void addData(int position, T item) {
        list.add(position, item);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return list.get(position);
    }

    /**
     * 数据的条数
     */
    public int getChildCount() {
        return list.size();
    }

    @Override
    public int getItemCount() {
        // The item count comes from getChildCount, so a subclass that overrides it changes how
        // many rows RecyclerView shows.
        return getChildCount();
    }

    /**
     * 条目中控件的点击，在子类实现
     *
     * @param type 设置监听时传入的类型
     */
    public void onViewClick(View view, int position, int type) {
    }

    public class ViewClickListener implements View.OnClickListener {
        private int position;
        private int type;

        public ViewClickListener(int position) {
            this.position = position;
        }

        /**
         * The position is fixed when the listener is made. With the one-argument constructor, type
         * stays 0.
         */
        public ViewClickListener(int position, int type) {
            this.position = position;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            onViewClick(v, position, type);
        }
    }
}
