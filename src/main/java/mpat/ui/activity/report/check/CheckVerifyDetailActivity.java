/*
 * Lab report detail: header fields come from the CheckReportResult passed as the "bean" extra, and
 * the hospital id comes from arg0. CheckVerifyManager fetches the report's item rows by assay
 * number and hospital id, and onBack passes them to HosCheckVerifyDetailsAdapter in a
 * RecyclerView. Header views are filled before the first request, and doRequest can be rerun to
 * retry.
 */
package mpat.ui.activity.report.check;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.library.baseui.util.text.SpanUtil;

import java.util.List;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.net.manager.MBaseManager;

import mpat.R;
import mpat.net.manager.report.check.CheckVerifyManager;
import mpat.net.res.report.check.CheckReportResult;
import mpat.ui.adapter.report.check.HosCheckVerifyDetailsAdapter;

/**
 * 检验报告详情
 */
public class CheckVerifyDetailActivity extends MBaseNormalBar {

    TextView verifyNameTv, patNameTv, deptNameTv, patSexTv,
            deptAreaTv, patAgeTv, bedNumberTv, checkDocNameSendTv, checkTypeTv, checkDocNameTv,
            checkSampleIdTv, checkConfirmDocNameTv, checkDiagnoseTv, checkSendTimeTv, checktimeTv;
    RecyclerView rl;

    private HosCheckVerifyDetailsAdapter adapter;

    private CheckVerifyManager manager;
    private String hosId;
    /**
     * Must be set before setData and doRequest, which both read it without a null check.
     */
    private CheckReportResult bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpat_activity_check_verify_detail, true);
        setBarTvText(1, "检验报告");
        setBarBack();
        setBarColor();
        verifyNameTv = findViewById(R.id.verify_name_tv);
        patNameTv = findViewById(R.id.pat_name_tv);
        deptNameTv = findViewById(R.id.dept_name_tv);
        patSexTv = findViewById(R.id.pat_sex_tv);
        deptAreaTv = findViewById(R.id.dept_area_tv);
        patAgeTv = findViewById(R.id.pat_age_tv);
        bedNumberTv = findViewById(R.id.bed_number_tv);
        checkDocNameSendTv = findViewById(R.id.check_doc_name_send_tv);
        checkTypeTv = findViewById(R.id.check_type_tv);
        checkDocNameTv = findViewById(R.id.check_doc_name_tv);
        checkSampleIdTv = findViewById(R.id.check_sample_id_tv);
        checkConfirmDocNameTv = findViewById(R.id.check_confirm_doc_name_tv);
        checkDiagnoseTv = findViewById(R.id.check_diagnose_tv);
        checkSendTimeTv = findViewById(R.id.check_send_time);
        checktimeTv = findViewById(R.id.check_time);
        rl = findViewById(R.id.rl);

        // arg0 is the hospital id; with bean.assayno it identifies the report on the server.
        hosId = getStringExtra("arg0");
        bean = (CheckReportResult) getObjectExtra("bean");

        manager = new CheckVerifyManager(this);
        rl.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HosCheckVerifyDetailsAdapter();
        rl.setAdapter(adapter);
        // setData runs before doRequest so the header shows while the item list loads.
        setData();

        doRequest();
    }

    private void setData() {
        verifyNameTv.setText(bean.assayitemname);
        // Label in lighter grey, value in darker grey.
        String[] colors = new String[]{"#999999", "#333333"};
        Spanned pat_spanned = SpanUtil.getColorSpanned(colors, new String[]{"姓名：", bean.name});
        patNameTv.setText(pat_spanned);
        // Department is the only header field here with its own "暂无" fallback; name, age, doctors
        // and sample number are shown as they come.
        Spanned dept_name = SpanUtil.getColorSpanned(colors, new String[]{"科室：", TextUtils.isEmpty(bean.getDeptname()) ? "暂无" : bean.getDeptname()});
        deptNameTv.setText(dept_name);
        Spanned pat_sex_spanned = SpanUtil.getColorSpanned(colors, new String[]{"性别：", bean.getGender()});
        patSexTv.setText(pat_sex_spanned);
        // Ward, bed and sample type are not in the bean and always show "暂无".
        Spanned dept_area_spanned = SpanUtil.getColorSpanned(colors, new String[]{"病区：", "暂无"});
        deptAreaTv.setText(dept_area_spanned);
        Spanned pat_age_spanned = SpanUtil.getColorSpanned(colors, new String[]{"年龄：", bean.age});
        patAgeTv.setText(pat_age_spanned);
        Spanned bed_number_spanned = SpanUtil.getColorSpanned(colors, new String[]{"床号：", "暂无"});
        bedNumberTv.setText(TextUtils.isEmpty(bed_number_spanned) ? "暂无" : bed_number_spanned);
        Spanned checkDocNameSend = SpanUtil.getColorSpanned(colors, new String[]{"送检医生：", bean.sjdocname});
        checkDocNameSendTv.setText(checkDocNameSend);
        Spanned check_type_spanned = SpanUtil.getColorSpanned(colors, new String[]{"标本类型：", "暂无"});

        checkTypeTv.setText(check_type_spanned);
        Spanned checkDocName = SpanUtil.getColorSpanned(colors, new String[]{"检验医生：", bean.inspectdocname});
        checkDocNameTv.setText(checkDocName);
        Spanned check_sample_id_spanned = SpanUtil.getColorSpanned(colors, new String[]{"检验样本号：", bean.assaycode});
        checkSampleIdTv.setText(check_sample_id_spanned);
        Spanned checkConfirmDocNameSpanned = SpanUtil.getColorSpanned(colors, new String[]{"审核医生：", bean.getCheckdocname()});
        checkConfirmDocNameTv.setText(checkConfirmDocNameSpanned);
        Spanned collection_spanned = SpanUtil.getColorSpanned(colors, new String[]{"采集日期：", bean.getCollectiondate()});
        Spanned sendTimeSpanned = SpanUtil.getColorSpanned(colors, new String[]{"送检日期：", bean.getCheckdate()});
        // The send-time view displays the collection-date span.
        checkSendTimeTv.setText(collection_spanned);
        Spanned check_time_spanned = SpanUtil.getColorSpanned(colors, new String[]{"检验日期：", bean.getCheckdate()});
        checktimeTv.setText(check_time_spanned);
        // The diagnosis text falls back to "暂无" when assayname is null or empty.
        checkDiagnoseTv.setText(TextUtils.isEmpty(bean.assayname) ? "暂无" : bean.assayname);
    }

    @Override
    protected void doRequest() {
        // Sets the key again on each call, so a retry sends the same assay number and hospital id.
        manager.setReportInfo(bean.assayno, hosId);
        manager.request();
    }

    @Override
    public void onBack(int type, Object result, String footer, String errorContent) {
        // 300: report items loaded
        if (type != MBaseManager.WHAT_DEAL_SUCCEED) {
            loadingFailed();
        } else {
            loadingSucceed();
            List list = (List) result;
            adapter.addData(list);
        }

        super.onBack(type, result, footer, errorContent);
    }
}
