/*
 * Shows refusal reasons in a RecyclerView with an optional header at position 0. Every
 * position-based method shifts by getHeaderCount: the count grows by one, position 0 gets the
 * header type, and getItem subtracts one. With a header, position 3 reads data item 2. The header
 * itself is never data-bound, because onBindViewHolder returns early for it.
 */
package com.dalmevex.ui.adapter.order.refuse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevex.R;
import com.dalmevex.net.res.order.RefuseApplyRes;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

/**
 * 拒绝原因列表，可在顶部加一个头部（不算在条目里）
 */
public class RefuseApplyAdapter extends AbstractRecyclerAdapter<RefuseApplyRes, BaseHolder> {
    private static final int TYPE_HEADER = 1;
    /**
     * Only one header is held, so a second addHeaderView replaces the first.
     */
    private View headerView;

    public void addHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the reason row, and only position 0 can be the header, and only while a header
        // is set.
        return position < getHeaderCount() ? TYPE_HEADER : 0;
    }

    /**
     * @param position 列表中的位置（含头部）
     */
    @Override
    public RefuseApplyRes getItem(int position) {
        return super.getItem(position - getHeaderCount());
    }

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The stored header view is wrapped as is, not inflated.
            return new BaseHolder(headerView);
        }
        return new BaseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mnurse_item_refuse_reason, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        if (position < getHeaderCount()) {
            // The header has no data item behind it, so data binding is skipped.
            return;
        }
        super.onBindViewHolder(holder, position);
    }

    /**
     * position includes the header, and getItem removes that offset before reading the list.
     */
    @Override
    protected void onCreateData(BaseHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.refuse_reason_tv)).setText(getItem(position).dicValue);
    }
}
