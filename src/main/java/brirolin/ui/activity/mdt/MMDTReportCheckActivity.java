/*
 * Lists the reports of the consultation passed in the "bean" extra and submits all of them for
 * approval. isCheck, computed once in onCreate, decides whether a tap sends a request or only
 * shows a toast. On success (code 502) it posts an EditTextEvent of type 8 aimed at
 * MMDTOrderDetailsActivity, which marks every report approved, and then closes.
 */
package brirolin.ui.activity.mdt;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import brirolin.R;
import brirolin.net.mdt.service.OrderReportCheckTask;
import brirolin.net.res.mdt.ConsultReport;
import brirolin.net.res.mdt.MdtConRes;
import brirolin.ui.adapter.mdt.MdtOrderReportAdapter;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.event.EditTextEvent;
import modulebase.util.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述 会诊详情  -审核报告
 */
public class MMDTReportCheckActivity extends MBaseNormalBar {


    private View submitTv;

    private MdtConRes mtdConRes;
    private OrderReportCheckTask checkManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brirolin_activity_mdt_report_check);
        setBarBack();
        setBarColor();
        setBarTvText(1, "报告审核");

        mtdConRes = (MdtConRes) getObjectExtra("bean");

        submitTv = findViewById(R.id.order_reports_submit_tv);

        submitTv.setOnClickListener(this);

        RecyclerView reportRc = (RecyclerView) findViewById(R.id.order_reports_rc);
        MdtOrderReportAdapter reportAdapter = new MdtOrderReportAdapter();
        reportAdapter.setRecyclerView(reportRc);
        reportAdapter.setRecyclerViewType(this, 1);
        reportRc.setAdapter(reportAdapter);
        reportAdapter.setData(mtdConRes.consultReportList);
        // If no report is waiting, the submit button gets the no-check background and taps only
        // show a toast.
        isCheck = isCheck();
        if (!isCheck) {
            submitTv.setBackgroundResource(R.drawable.mdt_details_no_check_bg);
        }
    }

    /**
     * True as soon as one report has a null or false reportStatus. For example, [true, null] gives
     * true, [true, true] gives false, and an empty or null list gives false.
     */
    private boolean isCheck() {
        List<ConsultReport> reports = mtdConRes.consultReportList;
        if (reports == null || reports.size() == 0) return false;

        boolean isTrue = false;
        for (int i = 0; i < reports.size(); i++) {
            ConsultReport report = reports.get(i);
            if (report.reportStatus == null || !report.reportStatus) {
                isTrue = true;
                break;
            }
        }
        return isTrue;
    }

    private boolean isCheck;

    @Override
    protected void onClick(int vId) {
        if (!isCheck) {
            ToastUtil.show("没有待审核的报告");
            return;
        }

        // Later taps reuse the task and the id list built on the first tap.
        if (checkManager != null) {
            dialogShow();
            checkManager.doRequest();
            return;
        }
        List<ConsultReport> reports = mtdConRes.consultReportList;
        if (reports == null || reports.size() == 0) return;

        // Every report id is sent, including ones already approved.
        List<String> docs = new ArrayList<>();
        for (int i = 0; i < reports.size(); i++) {
            docs.add(reports.get(i).id);
        }
        checkManager = new OrderReportCheckTask(this);
        checkManager.setIdList(docs);

        dialogShow();
        checkManager.doRequest();
    }

    @Override
    public void onBack(int what, Object data, String error, String servertime) {
        dialogDismiss();
        switch (what) {
            // Code 502 is success; any other code only dismisses the loading dialog and passes on
            // to the base class.
            case 502:
                EditTextEvent event = new EditTextEvent();
                event.type = 8;
                Class<?>[] classes = {MMDTOrderDetailsActivity.class};
                event.setTargets(classes);
                EventBus.getDefault().post(event);
                finish();
                break;
        }
        super.onBack(what, data, error, servertime);
    }
}
