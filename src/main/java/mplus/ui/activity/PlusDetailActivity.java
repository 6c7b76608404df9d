/*
 * Shows one extra-slot application and lets the doctor approve or refuse it while it is pending.
 * onCreate reads the id, prepares both managers and loads the details. onBack handles 800 and 801
 * from the detail request and 900 from the audit. After a successful audit the returned
 * application is shown, which hides the buttons once its status is no longer 0. A PlusEvent then
 * tells PlusManagerActivity to reload its list.
 */
package mplus.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import modulebase.R;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ToastUtil;
import modulebase.utils.other.GenderUtil;
import mplus.net.manager.PlusAuditManager;
import mplus.net.manager.PlusDetailManager;
import mplus.net.res.plus.AppOutpatDTO;
import mplus.ui.event.PlusEvent;

/**
 * 加号申请详情：extra "consultId" 为申请id；待处理时可同意或拒绝
 */
public class PlusDetailActivity extends MBaseNormalBar {
    private TextView patNameTv, patInfoTv, statusTv, outpatTimeTv, applyReasonTv, createTimeTv;
    private View auditLl;
    private String id;
    private PlusDetailManager detailManager;
    private PlusAuditManager auditManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plus_activity_detail, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "加号详情");
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        patInfoTv = (TextView) findViewById(R.id.pat_info_tv);
        statusTv = (TextView) findViewById(R.id.status_tv);
        outpatTimeTv = (TextView) findViewById(R.id.outpat_time_tv);
        applyReasonTv = (TextView) findViewById(R.id.apply_reason_tv);
        createTimeTv = (TextView) findViewById(R.id.create_time_tv);
        auditLl = findViewById(R.id.audit_ll);
        findViewById(R.id.agree_tv).setOnClickListener(this);
        findViewById(R.id.refuse_tv).setOnClickListener(this);
        // The key consultId matches the one PlusManagerActivity puts in its intent.
        id = getStringExtra("consultId");
        detailManager = new PlusDetailManager(this);
        detailManager.setId(id);
        auditManager = new PlusAuditManager(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        detailManager.request();
    }

    @Override
    protected void onClick(int viewId) {
        if (viewId == R.id.agree_tv) {
            audit("1");
        } else if (viewId == R.id.refuse_tv) {
            audit("2");
        }
    }

    private void audit(String status) {
        auditManager.setData(id, status);
        // The progress dialog shown here is closed in onBack, which dismisses it for every result
        // code.
        dialogShow();
        auditManager.request();
    }

    private void setData(AppOutpatDTO outpat) {
        patNameTv.setText(outpat.patName);
        // This reads as the gender text, two spaces, then the age followed by 岁.
        patInfoTv.setText(GenderUtil.getGenderText(outpat.patGender) + "  " + outpat.patAge + "岁");
        statusTv.setText(outpat.getStatusText());
        outpatTimeTv.setText("就诊时间：" + outpat.outpatTime);
        applyReasonTv.setText("申请说明：" + outpat.applyReason);
        createTimeTv.setText("申请时间：" + outpat.createTime);
        // The audit buttons show only for status 0, so a processed application cannot be audited
        // again from this screen.
        auditLl.setVisibility(outpat.isPending() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 800:
                setData((AppOutpatDTO) obj);
                loadingSucceed();
                break;
            case 801:
                loadingFailed();
                break;
            case 900:
                AppOutpatDTO outpat = (AppOutpatDTO) obj;
                setData(outpat);
                ToastUtil.show("处理成功");
                PlusEvent event = new PlusEvent();
                event.type = 1;
                event.outpat = outpat;
                // Only PlusManagerActivity is targeted, and on receipt it reloads its list from
                // the first page.
                event.setActivityClasses(PlusManagerActivity.class);
                EventBus.getDefault().post(event);
                break;
        }
        // 901 has no case of its own: a failed audit only closes the dialog and is then passed on
        // to super.onBack.
        dialogDismiss();
        super.onBack(what, obj, msg, other);
    }
}
