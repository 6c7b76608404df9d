/*
 * Shows an order timeout reminder built from intent extras and lets the nurse open that order.
 * onCreate fills in the title and content. Tapping the order link opens the order details and
 * closes this screen.
 */
package com.dalmevex.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dalmevex.R;
import com.dalmevex.ui.activity.order.OrderDetailsActivity;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.utils.other.ActivityJumper;

/**
 * 订单超时提醒（推送打开）：serveTitle 服务名称，netOrderId 订单 id，content 提醒内容
 */
public class TimeOutActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mnurse_activity_time_out);
        setBarColor();
        setBarBack();
        setBarTvText(1, "超时提醒");
        ((TextView) findViewById(R.id.time_out_title_tv)).setText(getStringExtra("serveTitle"));
        ((TextView) findViewById(R.id.time_out_content_tv)).setText(getStringExtra("content"));
        findViewById(R.id.time_out_order_tv).setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.time_out_order_tv) {
            // Passes on serveTitle and netOrderId, the same extras this screen was opened with.
            ActivityJumper.startActivity(OrderDetailsActivity.class, getStringExtra("serveTitle"), getStringExtra("netOrderId"));
            // Finishing removes the reminder from the back stack.
            finish();
        }
    }
}
