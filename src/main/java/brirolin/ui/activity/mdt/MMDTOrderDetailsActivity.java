/*
 * Shows one consultation order, whose id comes from the "arg0" extra, and lets the doctor end it,
 * cancel it, enter its video room or check its reports. OrderDetailsTask loads the order; onBack
 * code 502 stores the MdtConRes and setData draws the time, patient line, status, buttons,
 * service, team members and reports. The cancel and end actions go through a shared HintDialog:
 * dType records which one was asked for, and onDialogBack sends it through VideoConsultActionTask.
 * Code 905 then changes the status locally, posts a ConsultTimeItem addressed to MMDTOrderActivity
 * and redraws. The activity is registered with EventBus from onCreate to onDestroy, so an
 * EditTextEvent of type 8 can mark every report as approved.
 */
package brirolin.ui.activity.mdt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.utils.string.MoneyUtil;
import com.library.baseui.utils.date.DateUtil;

import java.util.List;

import brirolin.R;
import brirolin.net.mdt.service.OrderDetailsTask;
import brirolin.net.mdt.service.VideoConsultActionTask;
import brirolin.net.res.consult.ConsultInfo;
import brirolin.net.res.mdt.ConsultReport;
import brirolin.net.res.mdt.MdtConRes;
import brirolin.ui.adapter.mdt.MdtOrderReportAdapter;
import brirolin.ui.adapter.mdt.MdtTeamDocAllAdapter;
import brirolin.ui.model.ConsultTimeItem;

import modulebase.net.manager.video.VideoEnterManager;
import modulebase.net.res.mdt.TeamServiceRes;
import modulebase.net.res.video.VideoInfo;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.event.EditTextEvent;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;
import modulebase.util.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MMDTOrderDetailsActivity extends MBaseNormalBar {


    private View orderBtnsLl;
    private TextView orderCancelTv;
    private TextView orderReportTv;
    private TextView orderSubmitTv;
    private TextView orderInTv;

    private RelativeLayout orderStateLl;
    private TextView orderStateTv;
    private TextView orderTimeTv;

    private LinearLayout teamLl;
    private ImageView teamIv;
    private TextView teamNameTv;
    private TextView teamPriceTv;

    private TextView patMsgTv;

    private LinearLayout docsLl;
    private MdtTeamDocAllAdapter adapter;

    private LinearLayout orderReportLl;
    private TextView orderReportMsgTv;
    private MdtOrderReportAdapter reportAdapter;

    private OrderDetailsTask detailsManager;
    /**
     * Stays null until the details response (code 502) arrives or onNewIntent brings a "bean"
     * extra; videoRoom returns early while it is null.
     */
    private MdtConRes mtdConRes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brirolin_activity_mdt_order_details, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "订单详情");

        orderBtnsLl = findViewById(R.id.order_btns_ll);
        orderCancelTv = (TextView) findViewById(R.id.order_cancel_tv);
        orderReportTv = (TextView) findViewById(R.id.order_report_tv);
        orderSubmitTv = (TextView) findViewById(R.id.order_submit_tv);
        orderInTv = (TextView) findViewById(R.id.order_in_tv);

        orderStateLl = (RelativeLayout) findViewById(R.id.order_state_ll);
        orderStateTv = (TextView) findViewById(R.id.order_state_tv);
        orderTimeTv = (TextView) findViewById(R.id.order_time_tv);

        teamLl = (LinearLayout) findViewById(R.id.team_ll);
        teamIv = (ImageView) findViewById(R.id.team_iv);
        teamNameTv = (TextView) findViewById(R.id.team_name_tv);
        teamPriceTv = (TextView) findViewById(R.id.team_price_tv);

        patMsgTv = (TextView) findViewById(R.id.pat_msg_tv);

        docsLl = (LinearLayout) findViewById(R.id.docs_ll);
        RecyclerView docsRequestRc = (RecyclerView) findViewById(R.id.docs_rc);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // Team members scroll sideways in one row.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        docsRequestRc.setLayoutManager(mLayoutManager);
        docsRequestRc.setHasFixedSize(true);
        adapter = new MdtTeamDocAllAdapter(this, docsRequestRc);
        docsRequestRc.setAdapter(adapter);

        RecyclerView reportRc = (RecyclerView) findViewById(R.id.order_reports_rc);
        reportAdapter = new MdtOrderReportAdapter();
        reportAdapter.setReportMsgLines(2);
        reportAdapter.setRecyclerView(reportRc);
        reportAdapter.setRecyclerViewType(this, 1);
        reportRc.setAdapter(reportAdapter);

        orderReportLl = (LinearLayout) findViewById(R.id.order_report_ll);
        orderReportMsgTv = (TextView) findViewById(R.id.order_report_msg_tv);

        // The activity itself is the click listener, so taps arrive in onClick(int) keyed by view
        // id.
        orderSubmitTv.setOnClickListener(this);
        orderCancelTv.setOnClickListener(this);
        orderReportTv.setOnClickListener(this);
        orderInTv.setOnClickListener(this);

        // The first load starts here, before the EventBus registration below.
        String id = getStringExtra("arg0");
        detailsManager = new OrderDetailsTask(this);
        detailsManager.setConsultId(id);
        doRequest();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        // refreshIntent runs first so getObjectExtra reads the new intent's "bean" and not the old
        // one. With a bean, only the time label is redrawn.
        MdtConRes dataRes = (MdtConRes) getObjectExtra("bean");
        if (dataRes != null) {
            mtdConRes = dataRes;

            ConsultInfo consultInfo = mtdConRes.consultInfo;
            String consultTime = consultInfo.consultTime == null ? "--"
                    : DateUtil.formatDate(consultInfo.consultTime, DateUtil.FORMAT_DATE_TIME);
            consultTime = "会诊时间：" + consultTime;
            orderTimeTv.setText(consultTime);

            // Count 1 is used for a time change here; onBack uses 2 after ending the consultation
            // and 3 after cancelling it.
            ConsultTimeItem timeItem=new  ConsultTimeItem();
            timeItem.count=1;
            timeItem.title=consultInfo.id;
            timeItem.targetClass= MMDTOrderActivity.class;
            timeItem.createTime=consultInfo.consultTime;
            EventBus.getDefault().post(timeItem);
        }
    }

    @Override
    protected void doRequest() {
        detailsManager.doRequest();
    }

    private void setData() {
        ConsultInfo consultInfo = mtdConRes.consultInfo;
        String consultTime = consultInfo.consultTime == null ? "--"
                : DateUtil.formatDate(consultInfo.consultTime, DateUtil.FORMAT_DATE_TIME);
        consultTime = "会诊时间：" + consultTime;
        orderTimeTv.setText(consultTime);

        // For example, a name, the gender text and an age, each separated by two spaces.
        String msg = consultInfo.consulterName + "  " +
                GenderUtil.getGenderText(consultInfo.consulterGender) + "  " + consultInfo.consulterAge;
        patMsgTv.setText(msg);

        String consultState = consultInfo.consultStatus;
        String btnName;
        // The button row starts hidden and is shown again only for status "4" or "6" and for the
        // default case.
        orderBtnsLl.setVisibility(View.GONE);
        switch (consultState) {
            // Status "-1" is cancelled: the report section is hidden and the bar's second text is
            // cleared.
            case "-1":
                orderStateTv.setText("会诊状态：已取消");
                btnName = "";
                orderReportLl.setVisibility(View.GONE);
                setBarTvText(2, btnName);
                break;
            // Both "4" and "6" count as ended, and code 905 sets "6" after an end. Of the row,
            // only the report button stays visible.
            case "4":
            case "6":
                orderStateTv.setText("会诊状态：已结束");
                orderCancelTv.setVisibility(View.GONE);
                orderSubmitTv.setVisibility(View.GONE);
                orderInTv.setVisibility(View.GONE);
                orderBtnsLl.setVisibility(View.VISIBLE);
                btnName = "";
                setBarTvText(2, btnName);
                break;
            // Any other status, unknown ones included, is shown as not started, with a blue "结束会诊"
            // bar action that leads to option() and the end dialog.
            default:
                setBarTvText(2, 0xff0893ff, "结束会诊");
                orderStateTv.setText("会诊状态：未开始");
                orderBtnsLl.setVisibility(View.VISIBLE);
                break;
        }

        setSreviceData();
        adapter.setData(mtdConRes.teamMemberList);

        // The report list is replaced with whatever list the response holds.
        orderReportMsgTv.setText("");
        List<ConsultReport> reports = mtdConRes.consultReportList;
        reportAdapter.setData(reports);
    }

    private void setSreviceData() {
        TeamServiceRes res = mtdConRes.serveBaseInfo;
        // A missing serveBaseInfo is replaced with an empty TeamServiceRes, so the three fields
        // below fall back to its defaults.
        res = res == null ? new TeamServiceRes() : res;

        teamNameTv.setText(res.serveName);
        // The price is stored in hundredths: "12345" shows as 123.45. Text that does not parse
        // uses the 0. fallback and shows "0.0".
        double priceD = MoneyUtil.parseDouble(res.servePrice, 0.) / 100.;
        teamPriceTv.setText(priceD + "");
        ImageLoader.loadImage(this, res.serveIcon, R.mipmap.default_team_head, teamIv);
    }

    @Override
    protected void option() {
        setOrderSate(2);
    }

    @Override
    protected void onClick(int vId) {
        if (vId == R.id.order_in_tv) {
            videoRoom();
        } else if (vId == R.id.order_submit_tv) {
            ActivityJumper.startActivity(MMDTOrderDataActivity.class, mtdConRes);
        } else if (vId == R.id.order_report_tv) {
            // The check screen opens only when the report list has at least one child view.
            if (reportAdapter.getChildCount() == 0) {
                ToastUtil.show("没有可审核的报告");
            } else {
                ActivityJumper.startActivity(MMDTReportCheckActivity.class, mtdConRes);
            }
        } else if (vId == R.id.order_cancel_tv) {
            setOrderSate(1);
        }
    }

    //--取消，确认进行的类型
    private int dType;
    /**
     * Created once and reused; each setOrderSate call resets its message and button texts. A type
     * other than 1 or 2 would show the previous texts.
     */
    private HintDialog dialogHint;

    private void setOrderSate(int type) {
        dType = type;
        if (dialogHint == null) {
            dialogHint = new HintDialog(this);
            dialogHint.setOnDialogBackListener(this);
            dialogHint.setGravity(Gravity.CENTER);
        }
        switch (type) {
            case 1:
                dialogHint.setMessage("确定要取消本次会诊吗？");
                dialogHint.setBtnsText("暂不取消", "取消并退款");
                break;
            case 2:
                dialogHint.setMessage("确定要结束本次会诊吗？");
                dialogHint.setBtnsText("取消", "结束");
                break;
        }
        dialogHint.show();
    }

    private VideoConsultActionTask stateUpdateManager;

    @Override
    public void onDialogBack(int dialog, int type, String... strData) {
        if (type != 2) return;

        if (stateUpdateManager == null) {
            stateUpdateManager = new VideoConsultActionTask(this);
        }

        String id = mtdConRes.consultInfo.id;
        // dType picks cancel (1) or complete (2). The reply comes back as code 905, which reads
        // dType again to set the local status.
        switch (dType) {
            case 1:
                stateUpdateManager.cancelVideo(id);
                break;
            case 2:
                stateUpdateManager.completeVideo(id);
                break;
        }
        dialogShow();
        stateUpdateManager.doRequest();
    }

    //--进入视频
    private VideoEnterManager videoEnterManager;

    /**
     * Reuses a single VideoEnterManager and sets the consult id on each tap. The answer comes back
     * as code 54564 with the room, or code 69777 on failure.
     */
    private void videoRoom() {
        if (mtdConRes == null) return;

        ConsultInfo consultInfo = mtdConRes.consultInfo;
        if (videoEnterManager == null) {
            videoEnterManager = new VideoEnterManager(this);
        }
        videoEnterManager.setConsultId(consultInfo.id);
        dialogShow();
        videoEnterManager.doRequest();
    }

    @Override
    public void onBack(int what, Object data, String error, String servertime) {
        switch (what) {
            // The details request failed.
            case 503:
                loadingFailed();
                break;
            case 502:
                mtdConRes = (MdtConRes) data;
                setData();
                loadingSucceed();
                break;
            case 905:
                // The status is updated locally instead of reloading. For example, after an end,
                // dType 2 sets "6" and count 2, and setData then shows the ended layout. After a
                // cancel, dType 1 sets "-1" and count 3.
                ConsultInfo consultInfo = mtdConRes.consultInfo;
                ConsultTimeItem timeItem=new  ConsultTimeItem();
                if (dType == 1) {
                    consultInfo.consultStatus = "-1";
                    timeItem.count=3;
                }
                if (dType == 2){
                    consultInfo.consultStatus = "6";
                    timeItem.count=2;
                }
                timeItem.title=consultInfo.id;
                timeItem.targetClass= MMDTOrderActivity.class;
                EventBus.getDefault().post(timeItem);
                setData();
                break;
            case 54564:
                VideoInfo videoInfo = (VideoInfo) data;
                if (videoInfo == null) break;

                // The video activity is looked up by name, then started with the current doctor's
                // id and the room number.
                Class<?> jumpClass = application.resolveClass("RTCActivity");
                ActivityJumper.startActivity(jumpClass, application.getUserDoc().id, videoInfo.room.roomNo);
                break;
            case 69777:
                // An empty error is replaced with a default message before the base class handles
                // it.
                error = TextUtils.isEmpty(error) ? "进入视频失败" : error;
                break;
        }

        // The loading dialog is dismissed for every code, whichever request it belonged to.
        dialogDismiss();
        super.onBack(what, data, error, servertime);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EditTextEvent event) {
        // Events not addressed to this activity are ignored.
        if (!event.isFor(this)) return;

        // Type 8 is posted by MMDTReportCheckActivity after a successful check. Each report is
        // marked approved in place, and a null or empty list is left alone.
        if (event.type == 8) {
            List<ConsultReport> datas = mtdConRes.consultReportList;
            if (datas == null || datas.size() == 0) return;

            //---所有结果都审核通过
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).reportStatus = true;
            }
            reportAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
