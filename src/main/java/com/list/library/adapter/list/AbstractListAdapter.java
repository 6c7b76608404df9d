/*
 * Base ListView adapter over a list of T. setData replaces the list and addData appends to it,
 * both notifying the view. Subclasses build rows in getItemView and can give views inside a row an
 * ItemClickListener, which reports the row position and the clicked view's id to onItemViewClick.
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
public abstract class AbstractListAdapter<T> extends BaseAdapter {
    protected List<T> dataList = new ArrayList<>();

    public void setData(List<T> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // The caller's list is kept, not copied, so addData later appends to that same list.
        this.dataList = list;
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list == null) {
            // A null list is ignored and no notify is sent.
            return;
        }
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not follow its item when data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * 条目中控件点击，在子类实现
     */
    protected void onItemViewClick(int position, int viewId) {
    }

    public class ItemClickListener implements View.OnClickListener {
        /**
         * The position is fixed when the listener is made, so each getItemView call needs a new
         * listener for recycled rows to report the right position.
         */
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            onItemViewClick(position, v.getId());
        }
    }
}
