/*
 * Hosts three patient sub-pages in a pager that cannot be swiped, with custom tab labels, and
 * sends the search and group-send header buttons to their activities. The pager, tabs and labels
 * are built only once, on the first onDataRefresh, and later refreshes do nothing. The first tab's
 * label carries a dot that is first set from the latest chat unread count and then switched by the
 * first sub-page through PointCallback.
 */
package mpat.ui.page;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.Gravity;
import android.view.View;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.utils.other.ActivityJumper;
import modulebase.db.message.MessageManager;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.pages.MBaseViewPage;

import mpat.R;
import mpat.ui.activity.pats.details.PatOptionChatActivity;
import mpat.ui.activity.pats.details.PatSearchActivity;
import mpat.ui.page.home.FollowPage;
import mpat.ui.page.home.HomeTabPage;
import mpat.ui.page.home.OnlinePage;
import mpat.ui.view.TabTextView;

public class HomePage extends MBaseViewPage implements View.OnClickListener {
    TabLayout tabLayout;
    ViewPagerNotSlide viewPager;
    /**
     * One label per tab, filled by setupTabs in title order; every entry stays null until the
     * first onDataRefresh.
     */
    TabTextView[] tabViews = new TabTextView[3];
    private MBasePageAdapter pageAdapter;
    private boolean loaded;

    public HomePage(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mpats_page);
        tabLayout = (TabLayout) findViewById(R.id.view_pager_indicator);
        viewPager = (ViewPagerNotSlide) findViewById(R.id.view_pager);
        findViewById(R.id.pat_search_tv).setOnClickListener(this);
        findViewById(R.id.pat_group_send_tv).setOnClickListener(this);
    }

    @Override
    public void onDataRefresh() {
        if (loaded)
            return;
        loaded = true;
        pageAdapter = new MBasePageAdapter(createPages());
        viewPager.setAdapter(pageAdapter);
        // setupWithViewPager creates one tab per adapter page, and setupTabs looks those tabs up
        // by index, so this call must come first.
        tabLayout.setupWithViewPager(viewPager);
        setupTabs(tabLayout);
        showPoint(MessageManager.getLatest().getChatUnread() > 0);
    }

    /**
     * Page order must match tabTitles, since tab i is labelled with title i; FollowPage gets the
     * callback that drives the first tab's dot.
     */
    private ArrayList<MBaseViewPage> createPages() {
        ArrayList<MBaseViewPage> pages = new ArrayList<>();
        pages.add(new FollowPage(context, new PointCallback()));
        pages.add(new OnlinePage(context));
        pages.add(new HomeTabPage(context));
        return pages;
    }

    /**
     * Replaces each tab's view with a centred TabTextView coloured by the mpat_tab state list; the
     * three titles match the three pages and the size of tabViews.
     */
    private void setupTabs(TabLayout tabLayout) {
        for (int i = 0; i < tabTitles().size(); i++) {
            tabLayout.newTab();
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TabTextView view = new TabTextView(context);
            view.setGravity(Gravity.CENTER);
            view.setText(tabTitles().get(i));
            view.setTextColor(context.getResources().getColorStateList(R.color.mpat_tab));
            tab.setCustomView(view);
            tabViews[i] = view;
        }
    }

    private ArrayList<String> tabTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("最近消息");
        titles.add("患者分组");
        titles.add("病区患者");
        return titles;
    }

    /**
     * Callable only after onDataRefresh has built the tabs, since tabViews[0] is null before that.
     */
    public void showPoint(boolean show) {
        tabViews[0].setPointShow(show);
    }

    class PointCallback implements FollowPage.ChangeListener {
        @Override
        public void onChanged(boolean unfollowed) {
            showPoint(unfollowed);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.pat_group_send_tv) ActivityJumper.startActivity(PatOptionChatActivity.class);
        if (id == R.id.pat_search_tv) ActivityJumper.startActivity(PatSearchActivity.class);
    }
}
