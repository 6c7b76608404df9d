/*
 * Shows one submitted examination order, read-only. The "arg1" extra (CHECK or INSPECT) sets the
 * label prefix, the title and the specimen rows before loading. The "arg0" extra is the order id
 * that ExamDetailsTask fetches. On success the response fills the fields; on failure an error
 * toast and the failed-loading state are shown.
 */
package mivolia.ui.activity.exa;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.utils.date.DateUtil;

import mivolia.R;
import mivolia.net.examination.ExamDetailsTask;
import mivolia.net.res.exa.ExamDataRes;

import modulebase.util.other.ToastUtil;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 检查检验开单详情
 */

public class ExaminationDetailsActivity extends MBaseNormalBar {

    private TextView exaTypeTv,exaPrjTv,patNameTv,patPhoneTv,patNumberTv,patCardIdTv,specimenTv,diagnosisTv,medicalSymptomTv;
    private TextView remarkTv,billingTv,billingDateTv,exaTypeTestTv,exaPrjTextTv,specimenTextTv;

    private ExamDetailsTask detailsManager;
    private String exaType;
    private ExamDataRes examDataRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_exa_details,true);
        setBarColor();
        setBarBack();

        initViews();
        doRequest();
    }

    private void initViews() {
        exaTypeTestTv = (TextView) findViewById(R.id.exa_type_test_tv);
        exaPrjTextTv = (TextView) findViewById(R.id.exa_prj_text_tv);
        specimenTextTv = (TextView) findViewById(R.id.specimen_text_tv);

        exaTypeTv = (TextView) findViewById(R.id.exa_type_tv);
        exaPrjTv = (TextView) findViewById(R.id.exa_prj_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        patPhoneTv = (TextView) findViewById(R.id.pat_phone_tv);
        patNumberTv = (TextView) findViewById(R.id.pat_number_tv);
        patCardIdTv = (TextView) findViewById(R.id.pat_card_id_tv);
        specimenTv = (TextView) findViewById(R.id.specimen_tv);
        diagnosisTv = (TextView) findViewById(R.id.diagnosis_tv);
        medicalSymptomTv = (TextView) findViewById(R.id.medical_symptom_tv);
        remarkTv = (TextView) findViewById(R.id.remark_tv);
        billingTv = (TextView) findViewById(R.id.billing_tv);
        billingDateTv = (TextView) findViewById(R.id.billing_date_tv);
        // Must run after the specimen views are found, because CHECK hides them.
        getExaType(getStringExtra("arg1"));
    }

    @Override
    protected void doRequest() {
        // Created once and reused, so a retry sends the same id again.
        if (detailsManager==null){
            detailsManager = new ExamDetailsTask(this);
        }
        detailsManager.setId(getStringExtra("arg0"));
        detailsManager.request();
    }

    @Override
    public void onBack(int what, Object object, String error, String status) {
        // Code 4455 is the failure with an error text, and 4563 carries the ExamDataRes.
        switch (what){
            case 4455:
                ToastUtil.show(error);
                loadingFailed();
                break;
            case 4563:
                examDataRes = (ExamDataRes) object;
                initData();
                loadingSucceed();
                break;
        }
        super.onBack(what, object, error, status);
    }

    /**
     *
     * @param type:  CHECK 是检查； INSPECT 是检验
     */
    private void getExaType(String type){
        // CHECK hides both the specimen label and its value; INSPECT keeps them.
        if ("CHECK".equals(type)){
            exaType = "检查";
            specimenTextTv.setVisibility(View.GONE);
            specimenTv.setVisibility(View.GONE);
        }
        if ("INSPECT".equals(type)){
            exaType = "检验";
        }
        setBarTvText(1,exaType+"详情");

    }

    private void initData() {
        // The prefix comes from getExaType; for INSPECT these read "检验类型" and "检验项目".
        exaTypeTestTv.setText(exaType +"类型");
        exaPrjTextTv.setText(exaType + "项目");
        // Patient fields are set as they come, while the remaining fields go through emptyText.
        patNameTv.setText(examDataRes.commpatName);
        patPhoneTv.setText(examDataRes.commpatPhone);
        patCardIdTv.setText(examDataRes.commpatIdcard);
        exaTypeTv.setText(emptyText(examDataRes.inspectionTypeName));
        exaPrjTv.setText(emptyText(examDataRes.inspectionItemName));
        specimenTv.setText(emptyText(examDataRes.sampleType));
        diagnosisTv.setText(emptyText(examDataRes.diagnosis));
        medicalSymptomTv.setText(emptyText(examDataRes.symptom));
        remarkTv.setText(emptyText(examDataRes.remark));
        // The doctor's name comes from the logged-in user, not from the response.
        billingTv.setText("开单医生：" + application.getUserDoc().docName);
        String data = examDataRes.createTime;
        // createTime is reformatted with DateUtil.DATE_TIME_FORMAT.
        billingDateTv.setText("开单时间：" + DateUtil.formatDate(data, DateUtil.DATE_TIME_FORMAT));
    }

    private String emptyText(String s){
        // Null or empty text shows "未填写", so no row is left blank.
        if (TextUtils.isEmpty(s)) {
            return "未填写";
        }
        return s;
    }
}
