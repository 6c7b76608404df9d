/*
 * Lists an order's consumables as rows of name, unit and price times quantity, and can cap how
 * many rows it reports so that a caller can show a short preview.
 */
package com.dalmevex.ui.adapter.order;

import android.content.Context;

import com.dalmevex.R;
import com.dalmevex.net.res.order.ConsumableRes;

import modulebase.ui.adapter.BaseListAdapter;

public class ConsumablesAdapter extends BaseListAdapter<ConsumableRes> {
    /**
     * Row cap, used only while limited is true.
     */
    private final int itemType = 2;
    private boolean limited;

    public ConsumablesAdapter(Context context) {
        super(context, R.layout.mnurse_item_order_details_consumables);
    }

    @Override
    public void convert(BaseListAdapter.Holder holder, ConsumableRes res, int position) {
        holder.setText(R.id.consumables_name_tv, res.consumableName);
        holder.setText(R.id.consumables_unit_tv, res.consumableUnit);
        // Price and quantity share one text; for example, a price text of 12.5 and a count of 3
        // give ￥12.5X3.
        holder.setText(R.id.consumables_num_tv, "￥" + res.getConsumablePrice() + "X" + res.consumableNum);
    }

    @Override
    public int getCount() {
        // With limited set, five consumables report 2 rows and one consumable reports 1;
        // unlimited, every item is counted.
        if (limited && super.getCount() > itemType) return itemType;
        return super.getCount();
    }

    public void setLimited(boolean limited) {
        this.limited = limited;
    }
}
