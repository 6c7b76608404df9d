/*
 * Hosts the order lists as five tab pages, one NurseOrderPage for each order type from 0 to 4,
 * matched by a row of generated tab labels. Tab taps move the ViewPager, and page changes recolor
 * the tabs. Through EventBus, CountEvent adds a count to a tab's label, and OrderEvent makes every
 * page request its data again unless the event is also addressed to the pages.
 */
package com.dalmevex.ui.activity.order;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevex.R;
import com.dalmevex.ui.event.order.CountEvent;
import com.dalmevex.ui.event.order.OrderEvent;
import com.dalmevex.ui.page.order.NurseOrderPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.pages.MBaseViewPage;

/**
 * 护理工单：按订单类型分页（见 OrdersReq），待评估、待服务显示数量
 */
public class OrderActivity extends MBaseNormalBar {
    private static final String[] TITLES = {"待评估", "待支付", "待服务", "服务中", "已结束"};
    private ViewPager viewPager;
    /**
     * Index i in tabs, pages and TITLES refers to the same order type, so a page index doubles as
     * its type.
     */
    private TextView[] tabs = new TextView[TITLES.length];
    private ArrayList<MBaseViewPage> pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mnurse_activity_order);
        setBarColor();
        setBarBack();
        setBarTvText(1, "护理工单");
        LinearLayout tabsLl = (LinearLayout) findViewById(R.id.order_tabs_ll);
        for (int i = 0; i < TITLES.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            // The tag stores the tab index, and onClick uses it to tell tab taps apart from other
            // clicks.
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabsLl.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabs[i] = tab;
            pages.add(new NurseOrderPage(this, i));
        }
        viewPager = (ViewPager) findViewById(R.id.order_vp);
        // A limit equal to the page count keeps all five pages alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(new MBasePageAdapter(pages));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Colors the first tab as selected, because onPageSelected does not fire for the initial
        // page.
        selectTab(0);
        EventBus.getDefault().register(this);
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? 0xFF0893FF : 0xFF666666);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            viewPager.setCurrentItem((Integer) v.getTag());
            return;
        }
        super.onClick(v);
    }

    /**
     * 订单数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CountEvent event) {
        // Ignores events meant for other receivers and types outside 0 to 4, such as a count of
        // type 5.
        if (!event.isFor(this) || event.type < 0 || event.type >= tabs.length) {
            return;
        }
        // A count of 3 for type 0 shows "待评估(3)", and a count of 0 restores the plain title.
        tabs[event.type].setText(event.count == 0 ? TITLES[event.type] : TITLES[event.type] + "(" + event.count + ")");
    }

    /**
     * 订单有变化，各页重新加载（也发给了列表页的事件由列表页自己刷新）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderEvent event) {
        if (!event.isFor(this) || event.isFor(NurseOrderPage.class)) {
            return;
        }
        for (MBaseViewPage page : pages) {
            page.doRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus no longer holds this activity, then lets each page release its
        // own resources.
        EventBus.getDefault().unregister(this);
        for (MBaseViewPage page : pages) {
            page.onDestory();
        }
    }
}
