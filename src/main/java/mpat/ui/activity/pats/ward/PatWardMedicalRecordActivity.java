/*
 * Shows a patient's medical records as three swipe-disabled pages under a tab strip, each tab
 * labelled in Chinese as inpatient record, outpatient record and lab report. onCreate inflates the
 * layout and calls initViews, which builds the pages, binds them to the pager and links the tab
 * strip to it. setTadIcon then gives each tab a custom text view with the tab color list.
 */
package mpat.ui.activity.pats.ward;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.Gravity;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.pages.MBaseViewPage;

import mpat.R;
import mpat.ui.page.pat.MedicalRecordPager;
import mpat.ui.view.TabTextView;

/**
 * 病历详情
 */
public class PatWardMedicalRecordActivity extends MBaseNormalBar {

    private TabLayout viewPagerIndicator;
    private ViewPagerNotSlide viewPager;
    private MBasePageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pat_ward_medical_record);
        initViews();
        setBarColor();
        setBarTvText(1, "患者");
    }

    /**
     * The tab strip must be set up with the pager before setTadIcon runs, because the tabs it
     * styles are created from the adapter's pages.
     */
    private void initViews() {
        viewPagerIndicator = findViewById(R.id.view_pager_indicator);
        viewPager = findViewById(R.id.view_pager);
        adapter = new MBasePageAdapter(getViews());
        viewPager.setAdapter(adapter);
        viewPagerIndicator.setupWithViewPager(viewPager);
        setTadIcon(viewPagerIndicator);
    }

    /**
     * Three MedicalRecordPager instances of the same type; the count must stay at least the number
     * of titles in getTitles.
     */
    private ArrayList<MBaseViewPage> getViews() {
        ArrayList<MBaseViewPage> list = new ArrayList<>();
        list.add(new MedicalRecordPager(this));
        list.add(new MedicalRecordPager(this));
        list.add(new MedicalRecordPager(this));
        return list;
    }

    /**
     * Tab i is read with getTabAt(i). With 3 pages and 3 titles, i runs 0..2; a title beyond the
     * page count would give a null tab, and setCustomView would throw.
     */
    private void setTadIcon(TabLayout mSlidingTabLayout) {
        for (int i = 0; i < getTitles().size(); i++) {
            mSlidingTabLayout.newTab();
            TabLayout.Tab tab = mSlidingTabLayout.getTabAt(i);
            TabTextView view = new TabTextView(this);
            view.setGravity(Gravity.CENTER);
            view.setText(getTitles().get(i));
            // A color state list, so the text color can change with the tab's selected state.
            view.setTextColor(getResources().getColorStateList(R.color.mpat_tab));
            tab.setCustomView(view);
        }
    }

    private ArrayList<String> getTitles() {
        ArrayList<String> list = new ArrayList<>();
        list.add("住院病历");
        list.add("门诊病历");
        list.add("检验报告");
        return list;
    }
}
