/*
 * Shows the nurse's schedule by placing a single NurseOrderPage for order type 5 into the screen's
 * frame layout, and releases the page when the activity is destroyed.
 */
package com.dalmevex.ui.activity.schedule;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.dalmevex.R;
import com.dalmevex.ui.page.order.NurseOrderPage;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 我的排班：已安排服务时间的订单（订单类型 5）
 */
public class ScheduleActivity extends MBaseNormalBar {
    private NurseOrderPage page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mnurse_activity_schedule);
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的排班");
        // Type 5 is not one of OrderActivity's tabs, so its page is built here on its own.
        page = new NurseOrderPage(this, 5);
        ((FrameLayout) findViewById(R.id.schedule_fl)).addView(page.getView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        page.onDestory();
    }
}
