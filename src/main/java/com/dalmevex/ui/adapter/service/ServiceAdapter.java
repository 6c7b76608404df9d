/*
 * Adapts a list of nurse services to rows showing name, introduction, price and duration. A row
 * view is inflated and its TextViews looked up only when the list passes no recycled view; the
 * holder is kept in the view's tag, so later calls read it back and only rebind the text.
 */
package com.dalmevex.ui.adapter.service;

import android.annotation.SuppressLint;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.util.text.SpanUtil;
import com.list.library.adapter.list.AbstractListAdapter;
import com.dalmevex.R;
import com.dalmevex.net.res.index.NurseServe;

/**
 * desc   :服务项目列表adapter
 */
public class ServiceAdapter extends AbstractListAdapter<NurseServe> {

    /**
     * Rebuilt for every row, so it holds only the span of the last row bound.
     */
    Spanned durationText;

    @SuppressLint("SetTextI18n")
    @Override
    protected View getItemView(int position, View view, ViewGroup parent) {
        ServiceHolder holder;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mnurse_item_my_service, null);
            holder = new ServiceHolder();
            holder.projectNameView = (TextView) view.findViewById(R.id.project_name_tv);
            holder.priceView = (TextView) view.findViewById(R.id.price_tv);
            holder.introView = (TextView) view.findViewById(R.id.context_tv);
            holder.serviceTimeView = (TextView) view.findViewById(R.id.service_time_tv);
            view.setTag(holder);
        } else {
            holder = (ServiceHolder) view.getTag();
        }

        NurseServe data = getItem(position);
        holder.projectNameView.setText(data.serveName);
        holder.introView.setText(data.serveIntro);
        // The price text is shown after a yuan sign.
        holder.priceView.setText("￥"+data.getServePrice());

        // Two segments: the label in dark grey and the hours in red, so a serveTime of 2 reads
        // 服务时长 followed by 2小时.
        durationText = SpanUtil.getColorSpanned(new String[]{"#333333", "#FF0000"}, new String[]{"服务时长", data.serveTime + "小时"});
        holder.serviceTimeView.setText(durationText);

        return view;
    }

    /**
     * Filled once when a row is inflated and reused for every later bind of that row view.
     */
    public static class ServiceHolder {
        TextView projectNameView;   //护理项目名称
        TextView priceView; //护理项目价格
        TextView introView; //护理项目介绍
        TextView serviceTimeView;   //护理项目时长
    }
}
