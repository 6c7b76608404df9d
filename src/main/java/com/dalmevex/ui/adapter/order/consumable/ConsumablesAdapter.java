/*
 * Lists the consumables entered for an order, each row showing name, unit price per unit, quantity
 * and a remove control. The adapter only reports which row's remove control was tapped, through
 * OnConsumableRemoveListener. The owner decides what to do and calls removeItem, while addItem
 * inserts at a given index, and each change redraws the whole list.
 */
package com.dalmevex.ui.adapter.order.consumable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevex.R;
import com.dalmevex.net.res.order.ConsumableRes;
import com.list.library.adapter.list.AbstractListAdapter;

/**
 * 登记的耗材：名称、单价、数量，可移除
 */
public class ConsumablesAdapter extends AbstractListAdapter<ConsumableRes> {
    private OnConsumableRemoveListener onConsumableRemoveListener;

    public void setOnConsumableRemoveListener(OnConsumableRemoveListener onConsumableRemoveListener) {
        this.onConsumableRemoveListener = onConsumableRemoveListener;
    }

    /**
     * Inserting at position 0 puts the item first, and later items shift down by one.
     */
    public void addItem(int position, ConsumableRes item) {
        dataList.add(position, item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        dataList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled row is reused as is, and every field and the click target are rebound
            // below, so nothing from its previous item remains.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mnurse_item_consumable_register, parent, false);
        }
        ConsumableRes item = getItem(position);
        ((TextView) view.findViewById(R.id.consumable_name_tv)).setText(item.consumableName);
        ((TextView) view.findViewById(R.id.consumable_price_tv)).setText("￥" + item.getConsumablePrice() + "/" + item.consumableUnit);
        ((TextView) view.findViewById(R.id.consumable_count_tv)).setText("X" + item.count);
        // A new listener is made on each bind so it carries this row's current position rather
        // than the position it was first bound at.
        view.findViewById(R.id.consumable_remove_tv).setOnClickListener(new ItemClickListener(position));
        return view;
    }

    @Override
    protected void onItemViewClick(int position, int viewId) {
        // Without a registered listener a remove tap has no effect.
        if (onConsumableRemoveListener != null) {
            onConsumableRemoveListener.onRemoveConsItem(position);
        }
    }

    /**
     * Receives the list position of the row whose remove control was tapped, and the receiver does
     * the removing.
     */
    public interface OnConsumableRemoveListener {
        void onRemoveConsItem(int position);
    }
}
