/*
 * Binds each service of an order to a row of the order-costs layout, showing its name and its
 * getServePrice value after a yuan sign.
 */
package com.dalmevex.ui.adapter.order;

import android.content.Context;

import com.dalmevex.R;
import com.dalmevex.net.res.index.NurseServe;

import modulebase.ui.adapter.BaseListAdapter;

/**
 * 订单的服务费用：项目名称和价格
 */
public class CostsAdapter extends BaseListAdapter<NurseServe> {

    public CostsAdapter(Context context) {
        super(context, R.layout.mnurse_item_order_costs);
    }

    @Override
    public void convert(Holder holder, NurseServe item, int position) {
        holder.setText(R.id.costs_name_tv, item.serveName);
        holder.setText(R.id.costs_price_tv, "￥" + item.getServePrice());
    }
}
