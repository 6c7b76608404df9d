/*
 * Base ListView adapter over a list of T. setData replaces the list and addData appends, each
 * notifying the view. Rows come from the subclass's getItemView, and a ChildClickListener set on a
 * view inside a row reports its position and the view's id to onViewClick.
 */
package com.list.library.adapter.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> list = new ArrayList<>();

    public void setData(List<T> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // The given list itself becomes the data, so later addData calls add to the caller's list.
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list == null) {
            // Null adds nothing and sends no notify.
            return;
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and change as rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * 子控件点击，在子类实现
     */
    protected void onViewClick(int position, int viewId) {
    }

    public class ChildClickListener implements View.OnClickListener {
        /**
         * Fixed at creation; make a new listener in each getItemView so recycled views report
         * their current row.
         */
        private int position;

        public ChildClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            onViewClick(position, v.getId());
        }
    }
}
