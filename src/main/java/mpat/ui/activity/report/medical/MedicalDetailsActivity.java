/*
 * Shows one physical-exam report in three tabs: result, overall advice and checked items. onCreate
 * takes the MedicalRes list entry from the "bean" extra and the hospital id from arg0, sets them
 * on MedicalManager and starts the request. onBack builds the tabs from the returned
 * MedicalAllRes. The interpretation button's listener is attached only in init, so it responds
 * only after a successful load, when the result text it forwards has been filled.
 */
package mpat.ui.activity.report.medical;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import modulebase.utils.other.ActivityJumper;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.adapter.MBasePageStringAdapter;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.net.manager.MBaseManager;

import mpat.R;
import mpat.net.manager.report.medical.MedicalManager;
import mpat.net.res.report.medical.MedicalAllRes;
import mpat.net.res.report.medical.MedicalRes;
import mpat.ui.page.medical.MedicalItemsPage;
import mpat.ui.page.medical.MedicalResultPage;

/**
 * 体检报告详情
 */
public class MedicalDetailsActivity extends MBaseNormalBar {

    /**
     * Summary entry from the list screen; it supplies checkcode for requests and the doctor and
     * date fields copied into the detail.
     */
    private MedicalRes medicalRes;
    private MedicalManager manager;
    private String hosId;
    /**
     * Assigned in getAdapter, so it stays null until a response has been rendered.
     */
    private String medicalExamineRes;//体检结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_medical_details, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "体检报告详情");

        medicalRes = (MedicalRes) getObjectExtra("bean");
        manager = new MedicalManager(this);
        hosId = getStringExtra("arg0");
        // medicalRes must not be null here, since its checkcode identifies the report to fetch.
        manager.setData(hosId, medicalRes.checkcode);
        doRequest();
    }

    @Override
    public void doRequest() {
        manager.doRequest();
    }

    private void init(MedicalAllRes medicalAllRes) {
        findViewById(R.id.medical_unscramble_tv).setOnClickListener(this);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.view_pager_indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(getAdapter(medicalAllRes));
        tabLayout.setupWithViewPager(viewPager);
    }

    private MBasePageStringAdapter getAdapter(MedicalAllRes medicalAllRes) {
        // Copies the doctor names and dates from the list entry onto the detail object before the
        // detail is handed to the pages.
        medicalAllRes.auditdocname = medicalRes.auditdocname;//审核医生
        medicalAllRes.checkdocname = medicalRes.checkdocname;//检查医生
        medicalAllRes.checkdate = medicalRes.checkdate;//检查日期
        medicalAllRes.auditdate = medicalRes.auditdate;//审核日期
        medicalExamineRes = medicalAllRes.checkresults;

        ArrayList<MBaseViewPage> pageArrayList = new ArrayList<>();
        // Both result tabs share one MedicalAllRes and differ only by index 0 or 1, which matches
        // the labels 体检结果 and 总检建议 by position.
        pageArrayList.add(new MedicalResultPage(this, 0, medicalAllRes));
        pageArrayList.add(new MedicalResultPage(this, 1, medicalAllRes));
        // This tab takes hosId and checkcode instead of the fetched detail object.
        pageArrayList.add(new MedicalItemsPage(this, hosId, medicalRes.checkcode));//检查项目
        ArrayList<String> strings = new ArrayList<>();
        strings.add("体检结果");
        strings.add("总检建议");
        strings.add("检查项目");
        MBasePageStringAdapter adapter = new MBasePageStringAdapter();
        // Titles pair with pages by list position, so both lists must keep the same order and
        // length.
        adapter.setPages(pageArrayList, strings);
        return adapter;
    }

    @Override
    protected void onClick(int viewId) {
        if (viewId == R.id.medical_unscramble_tv)
            ActivityJumper.startActivity(MedicalDocsActivity.class,
                    new String[]{medicalRes.reportdate, medicalExamineRes, "0"});
    }

    @Override
    public void onBack(int requestCode, Object data, String method, String errorNu) {
        switch (requestCode) {
            case MBaseManager.WHAT_DEAL_SUCCEED:
                MedicalAllRes medicalAllRes = (MedicalAllRes) data;
                // A success with null data calls loadingSucceed(true, true) and leaves the tabs
                // unbuilt; any other request code shows the failure state.
                if (medicalAllRes == null) loadingSucceed(true, true);
                else {
                    init(medicalAllRes);
                    loadingSucceed();
                }
                break;
            default:
                loadingFailed();
                break;
        }
        // super.onBack runs after the local handling for every request code.
        super.onBack(requestCode, data, method, errorNu);
    }
}
