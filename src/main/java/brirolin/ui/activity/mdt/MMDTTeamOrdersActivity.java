/*
 * Shows the doctor's team consultations in two MdtDocOrderPager pages, 待会诊 and 已结束, with TabMdt
 * tabs above a ViewPager. The visible page's onResume runs whenever it is selected and whenever
 * the activity resumes. Only the first page is asked for data at creation. A ConsultTimeItem with
 * count 2 aimed at this activity reloads both pages.
 */
package brirolin.ui.activity.mdt;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import brirolin.ui.model.ConsultTimeItem;
import brirolin.ui.pager.mdt.MdtDocOrderPager;
import brirolin.ui.view.tab.TabMdt;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.pages.MBaseViewPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brirolin.R;

/**
 * 功能:mdt团队会诊
 */
public class MMDTTeamOrdersActivity extends MBaseNormalBar {

    private ViewPager viewPager;
    private TabMdt indicator;
    private MBasePageAdapter adapter;
    /**
     * The order of these titles must match the order of the pages built in getView.
     */
    private String[] title = new String[]{"待会诊", "已结束"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.brirolin_activity_doc_mdt_order);
        setBarBack();
        setBarColor();
        setBarTvText(1, "MDT会诊");
        viewPager = findViewById(R.id.view_pager);
        indicator = findViewById(R.id.view_pager_indicator);
        // The pages are built before the adapter exists, so the first page starts loading during
        // onCreate.
        adapter = new MBasePageAdapter(getView());
        viewPager.setAdapter(adapter);
        indicator.setupWithViewPager(viewPager);
        indicator.setTabTxt(title);
        indicator.setTabMdt();

        //页面切换，刷新对应pager
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position indexes adapter.pagers in the order getView built them.
                adapter.pagers.get(position).onResume();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the refresh if onCreate has not created the adapter.
        if (adapter == null) {
            return;
        }
        int viewIndex = viewPager.getCurrentItem();
        adapter.pagers.get(viewIndex).onResume();
    }

    /**
     * 设置pager
     */
    private ArrayList<MBaseViewPage> getView() {
        ArrayList<MBaseViewPage> v = new ArrayList<>();
        MdtDocOrderPager pager1 = new MdtDocOrderPager(this, 0);
        // Only page 0 loads here. Page 1 loads when it is selected.
        pager1.onDataRefresh();
        v.add(pager1);
        v.add(new MdtDocOrderPager(this, 1));

        return v;
    }

    /**
     * 设置消息提醒
     *
     * @param waitCon   第二个标签的数量
     * @param conFinish 第一个标签的数量
     */
    private void setUnreadChat(int waitCon, int conFinish) {
        // Tab 0 receives conFinish and tab 1 receives waitCon.
        indicator.countRest(0, conFinish);
        indicator.countRest(1, waitCon);
    }

    /**
     * 状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultTimeItem bean) {
        // Skips items that are not aimed at this activity.
        if (!bean.isFor(this)) {
            return;
        }

        // Both pages are reloaded, because an ended consultation leaves one list and joins the
        // other.
        if (bean.count == 2) {
            adapter.pagers.get(0).onDataRefresh();
            adapter.pagers.get(1).onDataRefresh();
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no events reach the finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
