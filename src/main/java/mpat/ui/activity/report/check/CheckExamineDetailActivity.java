/*
 * Read-only detail page for one examination report passed in as a TestReportResult under the
 * "bean" extra; it has no network request. The report's getTitle becomes the bar title. bingData
 * writes each field into labelled, colored text, and getTextEmpty puts "暂无" (none yet) where a
 * field is blank. Two section headings switch wording when the report is a pathology one.
 */
package mpat.ui.activity.report.check;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.util.text.SpanUtil;

import modulebase.ui.action.MBaseNormalBar;

import mpat.R;
import mpat.net.res.report.check.TestReportResult;

/**
 * 检查报告详情
 */
public class CheckExamineDetailActivity extends MBaseNormalBar {

    TextView examineHosNameTv, patNameTv, patSexTv, patAgeTv, examineSendDateTv, examineDateTv,
            examineResultTv, examineResultDescribeTv, checkDocNameSendTv, checkDocNameTv, checkConfirmDocNameTv;

    private TextView checkResultTitle1Tv, checkResultTitle2Tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpat_activity_check_examine_detail);
        setBarBack();
        setBarColor();
        examineHosNameTv = findViewById(R.id.examine_hos_name_tv);
        patNameTv = findViewById(R.id.pat_name_tv);
        checkDocNameSendTv = findViewById(R.id.check_doc_name_send_tv);
        patSexTv = findViewById(R.id.pat_sex_tv);
        checkDocNameTv = findViewById(R.id.check_doc_name_tv);
        patAgeTv = findViewById(R.id.pat_age_tv);
        checkConfirmDocNameTv = findViewById(R.id.check_confirm_doc_name_tv);
        examineSendDateTv = findViewById(R.id.examine_send_date_tv);
        examineDateTv = findViewById(R.id.examine_date_tv);
        examineResultTv = findViewById(R.id.examine_result_tv);
        examineResultDescribeTv = findViewById(R.id.examine_result_describe_tv);
        checkResultTitle1Tv = findViewById(R.id.check_result_title_1_tv);
        checkResultTitle2Tv = findViewById(R.id.check_result_title_2_tv);
        // The extra must be present and a TestReportResult; a missing one makes getTitle throw.
        TestReportResult testReport = (TestReportResult) getObjectExtra("bean");
        setBarTvText(1, testReport.getTitle());
        bingData(testReport);
    }

    private void bingData(TestReportResult testReport) {

        examineHosNameTv.setText(getTextEmpty(testReport.inspectitemname));
        // Both entries are the same grey, so each label and its value share one color. SpanUtil
        // pairs colors[i] with the i-th text piece.
        String[] colors = new String[]{"#666666", "#666666"};
        Spanned name = SpanUtil.getColorSpanned(colors, new String[]{"姓名：", getTextEmpty(testReport.name)});
        patNameTv.setText(name);
        Spanned sex = SpanUtil.getColorSpanned(colors, new String[]{"性别：", testReport.getGender()});
        patSexTv.setText(sex);
        Spanned age = SpanUtil.getColorSpanned(colors, new String[]{"年龄：", getTextEmpty(testReport.age)});
        patAgeTv.setText(age);
        Spanned checkDocNameSend = SpanUtil.getColorSpanned(colors, new String[]{"送检医生：", getTextEmpty(testReport.sjdocname)});
        checkDocNameSendTv.setText(checkDocNameSend);
        // The inspecting-doctor line gets an empty value and is hidden at once.
        Spanned checkDocName = SpanUtil.getColorSpanned(colors, new String[]{"检验医生：", ""});
        checkDocNameTv.setText(checkDocName);
        checkDocNameTv.setVisibility(View.GONE);
        // Plain text rather than a span, so it keeps the view's own color.
        checkConfirmDocNameTv.setText("审核医生：" + getTextEmpty(testReport.checkdocname));
        Spanned examineSendDate = SpanUtil.getColorSpanned(colors, new String[]{"送检时间：", testReport.getSjdate()});
        examineSendDateTv.setText(examineSendDate);
        Spanned examineDate = SpanUtil.getColorSpanned(colors, new String[]{"检查时间：", getTextEmpty(testReport.inspectdate)});
        examineDateTv.setText(examineDate);
        // isBingli switches both headings together: gross findings and pathology diagnosis,
        // instead of result and result description.
        checkResultTitle1Tv.setText(testReport.isBingli() ? "肉眼所见" : "检查结果");
        checkResultTitle2Tv.setText(testReport.isBingli() ? "病理诊断" : "检查结果描述");
        examineResultTv.setText(getTextEmpty(testReport.inspectresult));
        examineResultDescribeTv.setText(getTextEmpty(testReport.inspectdes));
    }

    /**
     * Returns the "暂无" placeholder for null or empty input; for example, a null age shows "年龄：暂无".
     */
    private String getTextEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            return "暂无";
        }
        return str;
    }
}
