/*
 * Maps RecyclerView's holder creation and binding onto the subclass's onCreateHolder and
 * onCreateData, running setItemClick for the holder and position before each onCreateData.
 */
package com.list.library.adapter.recycler;

import android.view.ViewGroup;

/**
 * RecyclerView 适配器，子类创建 holder 和设置数据
 */
public abstract class AbstractRecyclerAdapter<T, H extends BaseHolder> extends AbstractBaseRecyclerAdapter<T, H> {

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        setItemClick(holder, position);
        onCreateData(holder, position);
    }

    protected abstract H onCreateHolder(ViewGroup parent, int viewType);

    protected abstract void onCreateData(H holder, int position);
}
