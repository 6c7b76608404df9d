/*
 * Lists consumables from the library, each row with name, unit price per unit and an add control.
 * A tap on the add control is passed up as a row position through OnAddItemClickListener, so the
 * owner can look up the item and add it to its own list.
 */
package com.dalmevex.ui.adapter.order.consumable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevex.R;
import com.dalmevex.net.res.order.ConsumableRes;
import com.list.library.adapter.list.AbstractListAdapter;

/**
 * 耗材库：名称、单价，点击加入清单
 */
public class ConsumablesSearchAdapter extends AbstractListAdapter<ConsumableRes> {
    /**
     * Context used to inflate rows, kept from the constructor.
     */
    private Context context;
    private OnAddItemClickListener onAddItemClickListener;

    public ConsumablesSearchAdapter(Context context) {
        this.context = context;
    }

    public void setOnAddItemClickListener(OnAddItemClickListener onAddItemClickListener) {
        this.onAddItemClickListener = onAddItemClickListener;
    }

    @Override
    protected View getItemView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.mnurse_item_consumable_search, parent, false);
        }
        ConsumableRes item = getItem(position);
        ((TextView) view.findViewById(R.id.consumable_name_tv)).setText(item.consumableName);
        ((TextView) view.findViewById(R.id.consumable_price_tv)).setText("￥" + item.getConsumablePrice() + "/" + item.consumableUnit);
        // Rebound on every bind so a recycled row reports its current position.
        view.findViewById(R.id.consumable_add_tv).setOnClickListener(new ItemClickListener(position));
        return view;
    }

    @Override
    protected void onItemViewClick(int position, int viewId) {
        // A tap is ignored when no listener is set.
        if (onAddItemClickListener != null) {
            onAddItemClickListener.OnAddDetailedItemClick(position);
        }
    }

    public interface OnAddItemClickListener {
        /**
         * position indexes this adapter's data list.
         */
        void OnAddDetailedItemClick(int position);
    }
}
