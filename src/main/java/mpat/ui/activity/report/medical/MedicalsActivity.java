/*
 * Shows physical-exam report lists in two tabs, within one year and within three years. Each tab
 * is a MedicalListPage built from the same patient card, type and hospital extras. The last
 * constructor argument, 0 or 1, selects the range, and the tab labels match the pages by list
 * position.
 */
package mpat.ui.activity.report.medical;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.adapter.MBasePageStringAdapter;
import modulebase.ui.pages.MBaseViewPage;

import mpat.R;
import mpat.ui.page.medical.MedicalListPage;

/**
 * 体检报告
 */
public class MedicalsActivity extends MBaseNormalBar {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_medicals);
        setBarColor();
        setBarBack();
        setBarTvText(1, "体检报告");

        TabLayout tabLayout = (TabLayout) findViewById(R.id.view_pager_indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(getAdapter());
        tabLayout.setupWithViewPager(viewPager);
    }
    /**
     * Reads arg0 to arg3 once and passes the same values to both pages; only the range index
     * differs between them.
     */
    private MBasePageStringAdapter getAdapter(){
        String patIdCard = getStringExtra("arg0");//就诊卡号
        String type = getStringExtra("arg1");
        String yyid = getStringExtra("arg2");//医院代码
        String yymc = getStringExtra("arg3");//医院名称
        ArrayList<MBaseViewPage> pageArrayList = new ArrayList<>();
        pageArrayList.add(new MedicalListPage(this,patIdCard,type,yyid,yymc,0));//一年内体检报告列表
        pageArrayList.add(new MedicalListPage(this,patIdCard,type,yyid,yymc,1));//三年内体检报告列表
        ArrayList<String> strings = new ArrayList<>();
        strings.add("一年内");
        strings.add("三年内");
        MBasePageStringAdapter adapter = new MBasePageStringAdapter();
        // Labels pair with pages by index, so adding a page needs a matching string at the same
        // position.
        adapter.setPages(pageArrayList,strings);
        return adapter;
    }
}
