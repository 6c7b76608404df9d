/*
 * A single text-entry screen with three modes chosen by the arg0 extra, with arg1 as the starting
 * text and arg2 as the consult id. Mode "1" only passes the trimmed text back through an
 * EditTextEvent. Mode "2" sends an illness-name update and mode "3" saves a consultation report;
 * both go over the network and finish from onBack. Each request object is created on first use and
 * reused on later submits.
 */
package brirolin.ui.activity.mdt;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import brirolin.R;
import brirolin.net.manager.ConsultObtainManager;
import brirolin.net.mdt.service.OrderReportTask;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.event.EditTextEvent;

import org.greenrobot.eventbus.EventBus;

public class MMDTMsgActivity extends MBaseNormalBar
{
    private EditText msgEt;
    private TextView msgSubmitTv;
    /**
     * Mode string read from arg0; it also decides which request onSubmit sends.
     */
    private String type;
    private ConsultObtainManager businessManager;
    private OrderReportTask reportManager;
    private String conId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brirolin_activity_mdt_msg);
        setBarBack();
        setBarColor();
        type = getStringExtra("arg0");
        msgEt = (EditText) findViewById(R.id.msg_et);
        msgSubmitTv = (TextView) findViewById(R.id.msg_submit_tv);
        msgSubmitTv.setOnClickListener(this);
        setData();
    }

    private void setData() {
        String text = getStringExtra("arg1");
        // A missing starting text becomes empty, so setSelection puts the cursor at position 0.
        if (text == null) text = "";
        switch (type) {
            case "1":
            case "2":
                setBarTvText(1, "疾病名称");
                msgEt.setText(text);
                msgEt.setSelection(text.length());
                msgSubmitTv.setText("确定");
                break;
            case "3"://编辑会诊报告
                setBarTvText(1, "会诊报告");
                msgEt.setText(text);
                msgEt.setSelection(text.length());
                msgSubmitTv.setText("保存");
                break;
        }
    }

    @Override
    protected void onClick(int id) {
        // The submit view is the only one given this listener here, so every click submits in the
        // current mode.
        onSubmit(type);
    }

    private void onSubmit(String type) {
        String msg = msgEt.getText().toString().trim();
        switch (type) {
            case "1":
                EditTextEvent event = new EditTextEvent();
                event.type = 6;
                // MMDTOrderDataActivity.onBack reads type 6 as a new illness name.
                event.setTargets(MMDTOrderDataActivity.class, MMDTTeamOrderDetailsActivity.class);
                event.text = msg;
                EventBus.getDefault().post(event);
                finish();
                break;
            case "3":
                // The consult id is read at submit time and kept in conId for the request methods.
                conId = getStringExtra("arg2");
                onReportReq();
                break;
            case "2":
                conId = getStringExtra("arg2");
                onUpdateIllness();
                break;
        }
    }

    //修改疾病名称
    private void onUpdateIllness() {
        if (businessManager == null) {
            businessManager = new ConsultObtainManager(this);
        }
        String ills = msgEt.getText().toString().trim();
        businessManager.updateIllness(conId, ills);
        // The progress dialog shows before the request and is dismissed first thing in onBack.
        dialogShow();
        businessManager.request();
    }

    //上传报告
    private void onReportReq() {
        if (reportManager == null) {
            reportManager = new OrderReportTask(this);
        }
        String ills = msgEt.getText().toString().trim();
        reportManager.setReport(conId, ills);
        dialogShow();
        reportManager.request();
    }

    @Override
    public void onBack(int what, Object object, String msg, String code) {
        dialogDismiss();
        switch (what) {
            case 600:
                // Result 600 reuses the mode "1" path, so after the server update the new name is
                // also posted to the booking screens and the screen closes.
                onSubmit("1");
                break;
            case 502:
                EditTextEvent event = new EditTextEvent();
                // Type 7 carries the saved report text to the team order details screen.
                event.type = 7;
                event.setTargets(MMDTTeamOrderDetailsActivity.class);
                event.text = msgEt.getText().toString().trim();
                EventBus.getDefault().post(event);
                finish();
                break;
        }
        // The base handler still runs for every result code.
        super.onBack(what, object, msg, code);
    }
}
