/*
 * Lists the doctor's common prescriptions in two non-swipeable tabs, each backed by a
 * UsedPrescribePage. The tab titles are styled with custom TabTextViews after the tabs are linked
 * to the pager. The bar's "新加常用方" button opens DrugTypeActivity to start a new prescription, and
 * doRequest runs once the views exist.
 */
package mivolia.ui.activity.prescribe.commonly;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.Gravity;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import mivolia.R;
import mivolia.ui.activity.prescribe.drug.DrugTypeActivity;
import mivolia.ui.activity.prescribe.drug.DrugUsageDBActivity;
import mivolia.ui.used.UsedPrescribePage;

import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.utils.other.ActivityJumper;

import mpat.ui.view.TabTextView;

/**
 * 我的常用方
 */
public class CommonMeActivity extends DrugUsageDBActivity {

    private TabLayout tabLayoutView;
    private ViewPagerNotSlide viewPager;
    private MBasePageAdapter adapter;
    /**
     * title[i] labels page i from getPages, so both arrays must stay in the same order and length.
     */
    private String[] title = {"常用中药方", "常用西药方"};
    private TabTextView[] tabTextViews = new TabTextView[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_common_me);
        setBarBack();
        setBarColor();
        setBarTvText(1, "我的常用方");
        setBarTvText(2, -16215041, "新加常用方");
        initViews();
        doRequest();
    }

    private void initViews() {
        tabLayoutView = (TabLayout) findViewById(R.id.tab_layout_view);
        viewPager = (ViewPagerNotSlide) findViewById(R.id.view_page);
        adapter = new MBasePageAdapter(getPages());
        viewPager.setAdapter(adapter);
        // setupWithViewPager must run first, because it creates the tabs that setTadIcon then
        // looks up by index.
        tabLayoutView.setupWithViewPager(viewPager);
        setTadIcon(tabLayoutView);
    }

    private ArrayList<MBaseViewPage> getPages() {
        ArrayList<MBaseViewPage> list = new ArrayList<>();
        // Page order sets tab order: the first page sits under "常用中药方" and the second under
        // "常用西药方".
        list.add(new UsedPrescribePage(this, 1));
        list.add(new UsedPrescribePage(this, 2));
        return list;
    }

    private void setTadIcon(TabLayout layout) {
        for (int i = 0; i < title.length; i++) {
            layout.newTab();
            // Each existing tab gets a centred TabTextView coloured from a colour state list, and
            // the view is also kept in tabTextViews.
            TabLayout.Tab tab = layout.getTabAt(i);
            TabTextView button = new TabTextView(this);
            button.setGravity(Gravity.CENTER);
            button.setText(title[i]);
            button.setTextColor(getResources().getColorStateList(mpat.R.color.mpat_tab));
            tab.setCustomView(button);
            tabTextViews[i] = button;
        }
    }

    @Override
    protected void option() {
        // The bar's right-hand button starts the flow for adding a new common prescription.
        ActivityJumper.startActivity(DrugTypeActivity.class);
    }

}
