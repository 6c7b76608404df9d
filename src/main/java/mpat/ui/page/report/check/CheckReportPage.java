/*
 * Lists one patient's lab or examination reports for a query passed in the constructor and opens a
 * detail screen on tap. The type string picks the branch everywhere: "1-1" or "1-2" uses the test
 * report adapter and CheckExamineRequest, "2" uses the check report adapter and
 * CheckVerifyRequest. onViewCreated creates the matching adapter and request, then calls
 * doRequest, which sends the query through loadData; the request reports back through onBack,
 * which fills the adapter and sets the loading state.
 */
package mpat.ui.page.report.check;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import modulebase.ui.pages.MBaseViewPage;
import modulebase.utils.other.ActivityJumper;
import modulebase.net.manager.MBaseManager;

import mpat.R;
import mpat.net.request.report.check.CheckExamineRequest;
import mpat.net.request.report.check.CheckVerifyRequest;
import mpat.net.res.report.check.CheckReportResult;
import mpat.net.res.report.check.TestReportResult;
import mpat.ui.activity.report.check.CheckExamineDetailActivity;
import mpat.ui.activity.report.check.CheckVerifyDetailActivity;
import mpat.ui.adapter.report.check.CheckReportAdapter;
import mpat.ui.adapter.report.check.TestReportAdapter;

public class CheckReportPage extends MBaseViewPage implements AdapterView.OnItemClickListener {

    private ListView listView;

    private String reportType;
    private String beginDate, endDate;
    /**
     * Second date pair, sent with the test request and copied into each test report before its
     * detail screen opens, separate from beginDate and endDate.
     */
    private String startDate, endDate2;
    private String patNo,keyword;
    private int pageIndex;
    /**
     * Set by onBack to whether the last result list was null or had no entries.
     */
    boolean empty;

    private TestReportAdapter examineAdapter;
    private CheckReportAdapter verifyAdapter;
    private CheckVerifyRequest verifyRequest;
    private CheckExamineRequest examineRequest;

    public CheckReportPage(Context context, String type,int pageIndex, String beginDate, String endDate, String patNo, String keyword,String startDate, String endDate2) {
        super(context, true);
        this.reportType = type;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.pageIndex = pageIndex;
        this.patNo = patNo;
        this.keyword = keyword;
        this.endDate2 = endDate2;
        this.startDate = startDate;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mbase_view_list);
        listView = (ListView) findViewById(R.id.lv);

        listView.setBackgroundColor(0xfff1f1f1);
        listView.setOnItemClickListener(this);

        //检验报告
        if ("1-1".equals(reportType) || "1-2".equals(reportType)) {
            examineAdapter = new TestReportAdapter();
            listView.setAdapter(examineAdapter);
            // The request holds this page so its results come back through onBack; the report type
            // is passed on with it.
            examineRequest = new CheckExamineRequest(this,reportType);
        }
        //检查报告
        if ("2".equals(reportType)) {
            verifyAdapter = new CheckReportAdapter();
            listView.setAdapter(verifyAdapter);
            verifyRequest = new CheckVerifyRequest(this);

        }
        // Runs after both branches so the request for the type exists; for any other type string
        // no adapter or request is made and loadData sends nothing.
        doRequest();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ("1-1".equals(reportType) || "1-2".equals(reportType)) {
            TestReportResult bean = examineAdapter.getItem(position);
            // Copies endDate2 and startDate into the report before it is handed to the detail
            // screen; the arguments go in end-then-start order.
            bean.setDate(endDate2, startDate);
            ActivityJumper.startActivity(CheckExamineDetailActivity.class, bean);
        }
        if ("2".equals(reportType)) {
            // The check report detail screen also receives the patient number.
            ActivityJumper.startActivity(CheckVerifyDetailActivity.class, (CheckReportResult) verifyAdapter.getItem(position),patNo);
        }
    }


    @Override
    public void doRequest() {
     loadData();
    }

    public void loadData(){
        if ("1-1".equals(reportType) || "1-2".equals(reportType)) {
            // Sends the stored query; pageIndex is the constructor value and is not changed
            // anywhere in this class.
            examineRequest.request(beginDate, endDate,patNo,pageIndex,startDate);
            examineRequest.execute();
        }
        if ("2".equals(reportType)) {
            verifyRequest.request(beginDate, endDate,patNo,pageIndex);
            verifyRequest.execute();
        }
    }


    @Override
    public void onBack(int what, Object object, String code, String msg) {
        switch (what) {
            // 706 carries a test report list and WHAT_DEAL_SUCCEED a check report list; both pass
            // keyword to the adapter, and a null or size-0 list shows the no-report message.
            case 706:
                List<TestReportResult> examinationReportResults = (List<TestReportResult>) object;
                examineAdapter.setDataWithHospital(examinationReportResults, keyword);
                empty = examinationReportResults == null || examinationReportResults.size() == 0;
                loadingSucceed(empty, "没有查询到您的报告单", true);
                break;
            case MBaseManager.WHAT_DEAL_SUCCEED:
                List<CheckReportResult> imageReportResults = (List<CheckReportResult>) object;
                verifyAdapter.setDataWithHospital(imageReportResults, keyword);
                empty = imageReportResults == null || imageReportResults.size() == 0;
                loadingSucceed(empty, "没有查询到您的报告单", true);
                break;
            // 708, WHAT_DEAL_FAILED and any other code all end in loadingFailed.
            case 708:
                loadingFailed();
                break;
            case MBaseManager.WHAT_DEAL_FAILED:
                loadingFailed();
                break;
            default:
                loadingFailed();
                break;
        }
        // The base handler runs after every case, once the list and loading state are already set.
        super.onBack(what, object, code, msg);
    }

}
