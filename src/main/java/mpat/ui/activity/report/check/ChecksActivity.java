/*
 * Shows check or lab report lists for one patient in three time-range tabs and passes the intent
 * extras into each CheckReportPage. onCreate first reads type (arg1) and titleKind (arg5) and uses
 * them to pick the bar title and patIdCardType. It then calls setupViewPager, which hands those
 * fields to the pages, so they must be set before it runs.
 */
package mpat.ui.activity.report.check;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.adapter.MBasePageStringIconAdapter;

import mpat.R;
import mpat.ui.page.report.check.CheckReportPage;

public class ChecksActivity extends MBaseNormalBar {
    /**
     * Stays null when type is none of "1-1", "1-2" or "2"; it is passed to every page as it is.
     */
    public String patIdCardType;
    TabLayout viewPagerIndicator;
    ViewPager viewPager;
    private MBasePageStringIconAdapter adapter;
    public String type,titleKind;//1病历查询，2检验报告查询，目前用一个界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpat_activity_checks);
        setBarColor();
        setBarBack();
        viewPagerIndicator = (TabLayout) findViewById(R.id.view_pager_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        type =  getStringExtra("arg1");
        titleKind = getStringExtra("arg5");
        // Stays empty when type matches no branch, for example when arg1 is missing.
        String title="";
        if("1-1".equals(type)||"1-2".equals(type)){
            //1病历查询,1-1门诊，1-2住院
            title = "检查报告单";
            // For the 1-1 and 1-2 types, a non-empty category name in arg5, such as "B超", replaces
            // the default heading.
            if(!TextUtils.isEmpty(titleKind)){
                title=titleKind;
            }
            patIdCardType =  getStringExtra("arg6");
        }

        if("2".equals(type)){//2检验报告，没有门诊住院类型
            title = "检验报告单";
            patIdCardType =  getStringExtra("arg4");
        }

        setBarTvText( 1,title);
        setupViewPager(viewPager);
    }

    public void setupViewPager(ViewPager viewPager) {

        String patIdCard = getStringExtra("arg0");
        String yyid = getStringExtra("arg2");
        String yymc = getStringExtra("arg3");
        String checkKind = getStringExtra("arg4");
        adapter = new MBasePageStringIconAdapter();
        // The third argument, 0, 1 or 2, gives each page its time range, matching the labels one
        // week, one month and three months; tab order follows the addItem order.
        adapter.addItem(new CheckReportPage(this, type,0,patIdCard,patIdCardType,yyid,yymc,checkKind,titleKind), "一周内",0);
        adapter.addItem(new CheckReportPage(this, type,1,patIdCard,patIdCardType,yyid,yymc,checkKind,titleKind), "一个月内",0);
        adapter.addItem(new CheckReportPage(this, type,2,patIdCard,patIdCardType,yyid,yymc,checkKind,titleKind), "近三个月",0);
        viewPager.setAdapter(adapter);
        viewPagerIndicator.setupWithViewPager(viewPager);
    }
}
