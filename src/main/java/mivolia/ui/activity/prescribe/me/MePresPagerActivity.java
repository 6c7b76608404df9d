/*
 * Shows the doctor's prescriptions in five tabbed list pages, one per status label, each built
 * with its tab index. The activity registers on EventBus while its views are set up and
 * unregisters in onDestroy. A FlagItem event may restart the count task and then pushes a flag
 * string to a fixed set of pages. A PresPageEvent of type 1 rewrites the tab labels with counts
 * from the latest NewMsg. On resume and on every page switch, the visible page's onOption is
 * called with its index.
 */
package mivolia.ui.activity.prescribe.me;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import mivolia.R;
import mivolia.net.prescription.RecipeCountTask;
import mivolia.ui.drug.FlagItem;
import mivolia.ui.prescribe.list.PrescriptionListPage;
import mivolia.ui.view.tab.TabPres;

import modulebase.db.entity.NewMsg;
import modulebase.db.message.MessageManager;
import modulebase.ui.event.PresPageEvent;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.pages.MBaseViewPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:
 *  我的处方
 */

public class MePresPagerActivity extends MBaseNormalBar {
    private TabPres indicator;
    private MBasePageAdapter adapter;
    private ViewPager viewPager;
    private RecipeCountTask preCountManger;
    /**
     * Indexes match page indexes; entries are overwritten in place once counts arrive.
     */
    private String[] title = {"全部", "待签名", "审核中", "审核拒绝", "已召回"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_my_prescription);
        setBarBack();
        setBarTvText(1, "我的处方");
        setBarColor();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards against a resume before the views and adapter exist.
        if (adapter == null) {
            return;
        }
        int item = viewPager.getCurrentItem();
        // Refreshes the visible page on every return; for example, if tab 2 is shown, page 2 gets
        // onOption(2).
        adapter.pagers.get(item).onOption(item);
        doRequest();
    }

    private void initViews() {
        indicator = (TabPres) findViewById(mpat.R.id.view_pager_indicator);
        viewPager = (ViewPagerNotSlide) findViewById(mpat.R.id.view_pager);
        // The hint is shown only when the user's doctor record lacks recipe authorisation.
        findViewById(R.id.open_pres_txt_state_tv).setVisibility(application.getUserDoc().isDocRecipeAuth()?View.GONE:View.VISIBLE);
        adapter = new MBasePageAdapter(getViews());
        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setAdapter(adapter);

        indicator.setupWithViewPager(viewPager);
        indicator.setTabTxt(title);
        indicator.setTabConsult();
        // Registration here is paired with the unregister in onDestroy, so both subscribers below
        // live exactly as long as the views.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        // The count task is created on first use and reused for later requests.
        if (preCountManger == null) {
            preCountManger = new RecipeCountTask(this);
        }
        preCountManger.doRequest();
    }

    private ArrayList<MBaseViewPage> getViews() {
        ArrayList<MBaseViewPage> pages = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            // Each page receives its tab index, which is the same index used for title and pagers
            // below.
            pages.add(new PrescriptionListPage(this, i));
        }
        return pages;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(FlagItem item) {
        // Ignores FlagItem events not addressed to this activity.
        if (!item.isFor(this))
            return;
        if (item.selected) {
            doRequest();
        }
        // Position 1 sends "2" to pages 0, 2 and 4. Position 2 sends "1" to pages 0, 1 and 2.
        // Position 3 sends "1" to pages 0, 3 and 4. Any other position sends nothing.
        if (1 == item.position) {
            adapter.pagers.get(0).onData("2");
            adapter.pagers.get(2).onData("2");
            adapter.pagers.get(4).onData("2");
        } else if (2 == item.position) {
            adapter.pagers.get(0).onData("1");
            adapter.pagers.get(1).onData("1");
            adapter.pagers.get(2).onData("1");
        } else if (3 == item.position) {
            adapter.pagers.get(0).onData("1");
            adapter.pagers.get(3).onData("1");
            adapter.pagers.get(4).onData("1");
        }
    }

    /**
     * 更新各状态处方数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PresPageEvent event) {
        if (!event.isFor(this))
            return;
        if (1 == event.type) {
            // The latest message is used without a null check, so a stored NewMsg must exist when
            // this event arrives.
            NewMsg msg = MessageManager.getLatest();
            //全部
            title[0] = "全部" + preCount(msg.getRecipeAllCount());
            //待签名
            title[1] = "待签名" + preCount(msg.getRecipeSignCount());
            //审核中
            title[2] = "审核中" + preCount(msg.getRecipeAuditCount());
            //已召回
            title[4] = "已召回" + preCount(msg.getRecipeRecallCount());
            indicator.setTabTxt(title);
            indicator.setTextTab();
            //审核拒绝
            indicator.countRest(3, msg.getRecipeRefuseCount());
        }
    }

    /**
     * Wraps a count in parentheses, e.g. 0 becomes "(0)".
     */
    private String preCount(int count) {
        return "(" + count + ")";
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Every page switch asks the newly shown page to act on its own index.
            adapter.pagers.get(position).onOption(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
