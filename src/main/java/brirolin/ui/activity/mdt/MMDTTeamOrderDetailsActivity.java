/*
 * Shows one team consultation order and lets the doctor edit the illness name or their own report,
 * enter the video room, or end the consultation. The order is loaded by the consult id from the
 * "arg0" extra, and every network task reports back through onBack by action code: 502 delivers
 * the MdtConRes that setData renders, 54564 the video room and 905 the ended consultation. Edits
 * made in MMDTMsgActivity return as EditTextEvents over EventBus. Ending a consultation posts a
 * ConsultTimeItem so the team order list reloads. mtdConRes stays null until the first load
 * succeeds.
 */
package brirolin.ui.activity.mdt;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.utils.date.DateUtil;

import java.util.ArrayList;
import java.util.List;

import brirolin.R;
import brirolin.net.mdt.service.OrderDetailsTask;
import brirolin.net.mdt.service.VideoConsultActionTask;
import brirolin.net.res.consult.ConsultInfo;
import brirolin.net.res.mdt.ConsultReport;
import brirolin.net.res.mdt.MdtConRes;
import brirolin.ui.model.ConsultTimeItem;

import modulebase.net.manager.video.VideoEnterManager;
import modulebase.net.res.video.VideoInfo;
import modulebase.ui.event.EditTextEvent;
import modulebase.ui.activity.MBasePhotosMoreActivity;
import modulebase.ui.view.dialog.HintDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;

/**
 * 功能:mdt订单--团队会诊详情
 */
public class MMDTTeamOrderDetailsActivity extends MBasePhotosMoreActivity {

    /**
     * Created on the first tap of the enter button and reused after that.
     */
    private VideoEnterManager videoEnterManager;//进入视频

    private OrderDetailsTask detailsManager;//订单内容
    /**
     * Created on the first confirmed end request and reused for later ones.
     */
    private VideoConsultActionTask stateUpdateManager;//更新状态

    private TextView patMsgTv, illNameTv, orderTimeTv, illMsgTv;//患者信息
    private View illSpaceView;
    private TextView orderReportTv, orderInTv;//会诊与报告操作
    private TextView orderReportMsgTv;//报告内容
    private View orderReportLl;

    /**
     * Holds the last loaded order. Case 905 and the EditTextEvent subscriber change it in place
     * instead of reloading it.
     */
    private MdtConRes mtdConRes;//会诊信息
    /**
     * Holds the current doctor's report text. setData fills it from the report list, an edit event
     * replaces it, and it is passed to MMDTMsgActivity as the starting text when the report is
     * edited.
     */
    private String reportMsg = "";//报告内容
    private HintDialog dialogHint;//提示框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brirolin_activity_mdt_team_order_details, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "团队会诊");

        orderReportTv = findViewById(R.id.order_report_tv);
        orderInTv = findViewById(R.id.order_in_tv);
        findViewById(R.id.ill_edit_tv).setOnClickListener(this);
        orderReportTv.setOnClickListener(this);
        orderInTv.setOnClickListener(this);

        patMsgTv = findViewById(R.id.pat_msg_tv);
        illNameTv = findViewById(R.id.ill_name_tv);
        orderTimeTv = findViewById(R.id.order_time_tv);
        illMsgTv = findViewById(R.id.ill_msg_tv);
        illSpaceView = findViewById(R.id.ill_space_view);
        orderReportMsgTv = findViewById(R.id.order_report_msg_tv);
        orderReportLl = findViewById(R.id.order_report_ll);

        initPhotoView4(true);

        String consultId = getStringExtra("arg0");//订单id

        detailsManager = new OrderDetailsTask(this);
        detailsManager.setConsultId(consultId);
        // onBack's case 502 casts the loaded result to MdtConRes and renders it.
        doRequest();

        // Registered here for EditTextEvent and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        detailsManager.execute();
    }

    /**
     * 设置详情
     */
    private void setData() {
        // Runs after the first load and again after case 905. Each run must bring every view into
        // line with mtdConRes, which is why the report block is hidden first and then shown again
        // further down.
        ConsultInfo consultInfo = mtdConRes.consultInfo;

        //患者信息
        String patMsg = "患者资料：" + consultInfo.consulterName + "  " + GenderUtil.getGenderText(consultInfo.consulterGender) + "  " + consultInfo.consulterAge;
        patMsgTv.setText(patMsg);

        //日期
        String time = DateUtil.formatDate(consultInfo.consultTime, DateUtil.DATE_TIME_FORMAT);
        orderTimeTv.setText(time);

        //疾病名称
        String illName = consultInfo.illnessName;
        // Without this fallback a null name would be shown as the text "null".
        if (TextUtils.isEmpty(illName)) {
            illName = "";
        }
        illNameTv.setText("疾病名称：" + illName);

        //疾病描述
        illMsgTv.setText(consultInfo.consultContent);
        //空视图
        if (TextUtils.isEmpty(consultInfo.consultContent) && mtdConRes.attaList.size() > 0) {
            illSpaceView.setVisibility(View.VISIBLE);
        }

        //图片
        setImageShow(mtdConRes.attaList);

        orderReportLl.setVisibility(View.GONE);
        List<ConsultReport> consultReports = mtdConRes.consultReportList;
        // A null report list counts as empty, so the search below runs zero times.
        if (consultReports == null) {
            consultReports = new ArrayList<>();
        }
        //查询报告
        String docId = application.getUserDoc().id;
        for (int i = 0; i < consultReports.size(); i++) {
            ConsultReport consultReport = consultReports.get(i);
            // Takes the first report written by the logged-in doctor. If reportStatus is Boolean
            // true, the report button is hidden. A null status counts as false. If no report
            // matches, reportMsg keeps its previous value.
            if (docId.equals(consultReport.docId)) {
                reportMsg = consultReport.reportContent;
                if (consultReport.reportStatus != null && consultReport.reportStatus) {
                    orderReportTv.setVisibility(View.GONE);
                }
                break;
            }
        }

        //报告
        String reportText = reportMsg;
        if (TextUtils.isEmpty(reportText)) {
            // An empty report is shown as the placeholder "--" rather than as a blank line.
            reportText = "--";
        }
        orderReportMsgTv.setText(reportText);
        orderReportLl.setVisibility(View.VISIBLE);

        //订单状态
        String status = consultInfo.consultStatus;
        // Status "4" or "6" clears the bar text in slot 2 and hides the enter button. Case 905
        // sets status "6" before it calls setData, so an ended order switches to this branch
        // without a reload.
        switch (status) {
            case "4":
            case "6":
                //结束会诊
                setBarTvText(2, "");
                orderInTv.setVisibility(View.GONE);
                break;
            default:
                setBarTvText(2, -16215041, "结束会诊");
                break;
        }

    }

    @Override
    protected void option() {
        // Opens the end-consultation confirmation.
        setOrderSate();
    }

    @Override
    protected void onClick(int viewId) {
        // Taps before the first successful load are ignored, because every branch reads mtdConRes.
        if (mtdConRes == null) {
            return;
        }

        if (viewId == R.id.ill_edit_tv) {//编辑疾病名称
            ConsultInfo consultInfo = mtdConRes.consultInfo;
            // The first element picks the edit type for MMDTMsgActivity. The subscriber below
            // applies type 6 events to the illness name and type 7 events to the report.
            ActivityJumper.startActivity(MMDTMsgActivity.class, new String[]{"2", consultInfo.illnessName, consultInfo.id});
        } else if (viewId == R.id.order_report_tv) {//会诊报告
            ConsultInfo consultInfo = mtdConRes.consultInfo;
            ActivityJumper.startActivity(MMDTMsgActivity.class, new String[]{"3", reportMsg, consultInfo.id});
        } else if (viewId == R.id.order_in_tv) {//进入会诊
            videoRoom();
        }
    }

    /**
     * 设置订单状态--结束会诊
     */
    private void setOrderSate() {
        // The dialog is built once and reused. Its message and button texts are set again on every
        // show.
        if (dialogHint == null) {
            dialogHint = new HintDialog(this);
            dialogHint.setOnDialogBackListener(this);
            dialogHint.setGravity(Gravity.CENTER);
        }
        dialogHint.setMessage("确定要结束本次会诊吗？");
        dialogHint.setBtnsText("取消", "结束");
        dialogHint.show();
    }

    @Override
    public void onDialogBack(int index, int value, String... strValue) {
        // Any value other than 2 is ignored, so the end request is sent only when the dialog
        // reports 2.
        if (value != 2) {
            return;
        }

        if (stateUpdateManager == null) {
            stateUpdateManager = new VideoConsultActionTask(this);
        }

        String consultId = mtdConRes.consultInfo.id;
        // The consult id must be set before execute. Success comes back as action 905.
        stateUpdateManager.completeVideo(consultId);

        // The progress dialog shown here is closed by dialogDismiss in onBack.
        dialogShow();
        stateUpdateManager.execute();
    }

    /**
     * 进入视频
     */
    private void videoRoom() {
        if (mtdConRes == null) {
            return;
        }
        ConsultInfo consultInfo = mtdConRes.consultInfo;
        if (videoEnterManager == null) {
            videoEnterManager = new VideoEnterManager(this);
        }
        videoEnterManager.setConsultId(consultInfo.id);
        dialogShow();
        videoEnterManager.execute();
    }

    @Override
    public void onBack(int action, Object result, String error, String errorCode) {
        switch (action) {
            case 503:
                loadingFailed();
                break;
            case 54564:
                VideoInfo videoInfo = (VideoInfo) result;
                // A null result leaves the doctor on this screen.
                if (videoInfo == null) {
                    break;
                }
                // Opens the activity resolved from the name "RTCActivity", passing the doctor id
                // and the room number.
                ActivityJumper.startActivity(application.resolveClass("RTCActivity"), new String[]{application.getUserDoc().id, videoInfo.room.roomNo});
                break;
            case 69777:
                if (TextUtils.isEmpty(error)) {
                    // The default message replaces only the local error value, which is then
                    // passed on to super.onBack.
                    error = "进入视频失败";
                }
                break;
            case 502:
                // The result must be stored before setData runs, because setData and every click
                // handler read mtdConRes.
                mtdConRes = (MdtConRes) result;
                setData();
                loadingSucceed();
                break;
            case 905:
                ConsultInfo consultInfo = mtdConRes.consultInfo;
                ConsultTimeItem timeItem = new ConsultTimeItem();
                // Changes the cached status instead of reloading the order. ConsultTimeItem uses
                // count 2 as the signal that MMDTTeamOrdersActivity answers by reloading both of
                // its pages.
                consultInfo.consultStatus = "6";
                timeItem.count = 2;
                timeItem.title = consultInfo.id;
                timeItem.targetClass = MMDTTeamOrdersActivity.class;
                EventBus.getDefault().post(timeItem);
                setData();
                break;
        }
        dialogDismiss();
        super.onBack(action, result, error, errorCode);
    }

    /**
     * 疾病名称与报告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EditTextEvent event) {
        // Skips events that are meant for other screens.
        if (!event.isFor(this)) {
            return;
        }
        switch (event.type) {
            case 6:
                //疾病名称
                ConsultInfo consultInfo = mtdConRes.consultInfo;
                // The cached order is updated so that a later setData or edit starts from the new
                // name.
                consultInfo.illnessName = event.text;
                String illName = consultInfo.illnessName;
                illNameTv.setText("疾病名称：" + illName);
                break;
            case 7:
                //报告
                reportMsg = event.text;
                String reportText = reportMsg;
                if (TextUtils.isEmpty(reportText)) {
                    reportText = "--";
                }
                orderReportMsgTv.setText(reportText);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no events reach the finished screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
