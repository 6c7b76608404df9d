/*
 * Shows a two-tab pager for importing a prescription, with a common-prescription page and a
 * history page built from the string extras arg0 to arg3. The bar's right-side text opens
 * CommonMeActivity through option(). Tab labels depend on type: "1" picks the Chinese-medicine
 * label for the first tab, and any other value, including null, picks the western label.
 */
package mivolia.ui.activity.prescribe.imports;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import mivolia.R;
import mivolia.ui.activity.prescribe.commonly.CommonMeActivity;
import mivolia.ui.common.CommonPrescribePage;
import mivolia.ui.common.HistoryPrescribePage;
import mivolia.ui.view.tab.TabPres;

import modulebase.utils.other.ActivityJumper;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.pages.MBaseViewPage;

import mpat.ui.view.TabTextView;

/**
 * 描述:
 *  导入处方
 */

public class ImportPrescriptionActivity extends MBaseNormalBar {
    private TabPres indicator;
    private String[] title;
    private ViewPager viewPager;
    private MBasePageAdapter adapter;
    private String patId;
    private String compatId;
    private String isAdd;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_import_presc);
        setBarBack();
        setBarColor();
        setBarTvText(1, "导入处方");
        setBarTvText(2, -16215041, "管理常用方");
        // Extras must be read before the views, because getViews passes these fields into the
        // pages.
        initData();
        initViews();
    }

    @Override
    protected void option() {
        ActivityJumper.startActivity(CommonMeActivity.class);
    }

    private void initData() {
        // patId and compatId go only to the history page; isAdd and type go to both pages.
        patId = getStringExtra("arg0");
        compatId = getStringExtra("arg1");
        isAdd = getStringExtra("arg2");
        type = getStringExtra("arg3");
    }

    private void initViews() {
        indicator = (TabPres) findViewById(mpat.R.id.view_pager_indicator);
        viewPager = (ViewPagerNotSlide) findViewById(mpat.R.id.view_pager);
        adapter = new MBasePageAdapter(getViews());
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter's pages, so the title array set
        // below only supplies custom views for tabs that already exist.
        indicator.setupWithViewPager(viewPager);
        // TextUtils.equals tolerates a null type, which falls to the western label.
        if (TextUtils.equals("1", type)) {
            title = new String[]{"常用中药方", "历史处方"};
        } else {
            title = new String[]{"常用西药方", "历史处方"};
        }

        setTadIcon(indicator);
    }

    private ArrayList<MBaseViewPage> getViews() {
        ArrayList<MBaseViewPage> pages = new ArrayList<>();
        // Page order fixes tab order: index 0 is the common list and index 1 is history, matching
        // the title array.
        pages.add(new CommonPrescribePage(this, isAdd,type));
        pages.add(new HistoryPrescribePage(this, patId, compatId, isAdd,type));
        return pages;
    }

    private void setTadIcon(TabLayout indicator) {
        for (int i = 0; i < title.length; i++) {
            indicator.newTab();
            TabLayout.Tab tabAt = indicator.getTabAt(i);
            TabTextView textView = new TabTextView(this);
            textView.setGravity(Gravity.CENTER);
            textView.setText(title[i]);
            // A ColorStateList lets the label colour follow the tab's state, such as selected or
            // not.
            textView.setTextColor(getResources().getColorStateList(R.color.mpat_tab));
            // getTabAt returns null for an index beyond the existing tabs, so the custom view is
            // set only where a tab exists.
            if (tabAt != null) {
                tabAt.setCustomView(textView);
            }
        }
    }

}
