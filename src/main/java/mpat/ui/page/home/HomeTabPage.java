/*
 * Builds a home page that shows a swipeable set of ward patient list pages under a tab strip.
 * onViewCreated inflates the layout, fills a ViewPager through MBasePageAdapter with the pages
 * from createPages, links the TabLayout to it, and only then restyles the tabs, because setupTabs
 * reads tabs that the link creates. Option events are forwarded only to the first page.
 */
package mpat.ui.page.home;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;

import java.util.ArrayList;

import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.pages.MBaseViewPage;

import mpat.R;
import mpat.ui.page.home.ward.WardPatPage;
import mpat.ui.view.TabTextView;

/**
 * 首页选项组页面
 */
public class HomeTabPage extends MBaseViewPage {

    private ViewPager viewPager;
    private MBasePageAdapter pagerAdapter;

    public HomeTabPage(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.page_ward);

        TabLayout layout = (TabLayout) findViewById(R.id.view_pager_indicator);


        viewPager = (ViewPager)findViewById(R.id.view_pager);
        pagerAdapter = new MBasePageAdapter(createPages());
        viewPager.setAdapter(pagerAdapter);

        // Creates one tab per adapter page; this must run before setupTabs, which fetches these
        // tabs by index.
        layout.setupWithViewPager(viewPager);
        setupTabs(layout);
    }

    private ArrayList<MBaseViewPage> createPages(){
        ArrayList<MBaseViewPage> pages = new ArrayList<>();
        pages.add(new WardPatPage(context));
        pages.add(new WardPatPage(context));
        pages.add(new WardPatPage(context));
        return pages;
    }

    /**
     * Gives each tab up to the title count (two titles here) a centred TabTextView using the tab
     * colour state list; the loop bound calls getTitles, so a new title list is built on every
     * check.
     */
    private void setupTabs(TabLayout layout){
        for (int i=0;i<getTitles().size();i++){
            TabLayout.Tab tab = layout.newTab();
            tab = layout.getTabAt(i);
            TabTextView view = new TabTextView(context);
            view.setGravity(Gravity.CENTER);
            view.setText(getTitles().get(i));
            view.setTextColor(context.getResources().getColorStateList(R.color.mpat_tab));
            tab.setCustomView(view);
        }
    }

    private ArrayList<String> getTitles(){
        ArrayList<String> titles = new ArrayList<>();
        titles.add("我的病人");
        titles.add("肿瘤外科");
        return titles;
    }

    @Override
    public void onOption(int curr) {
        // Ignores curr and always passes option 0 to the first page held by the adapter.
        pagerAdapter.pagers.get(0).onOption(0);
    }
}
