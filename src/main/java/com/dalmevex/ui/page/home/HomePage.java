/*
 * Builds the home screen for the signed-in doctor: a header, service tags, notices, unread badges
 * and a list of the day's appointments, with taps on those appointments turned into dialogs and
 * order requests. Requests are built with this page passed in, and their replies are handled in
 * onBack(int, Object, String, String), where the request code picks the reaction: draw the index,
 * show a toast, open the next dialog or call doRequest to reload. setOnOrderClick stores the
 * tapped order in currentOrder, and the request senders read its id from there, so an order must
 * be chosen before any of them runs. Both HintDialogs report to onDialogBack, and pendingAction,
 * set just before each prompt is shown, tells it which prompt answered. EventBus handlers on the
 * main thread refresh the list, badges, consult icons, doctor header and permission bar, and
 * onDestory unregisters them.
 */
package com.dalmevex.ui.page.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.listener.OnItemClickListener;
import com.dalmevex.R;
import com.dalmevex.net.manager.home.NurseIndexManager;
import com.dalmevex.net.manager.police.PoliceManager;
import com.dalmevex.net.manager.order.AcceptOrderRequest;
import com.dalmevex.net.manager.order.ArrangingServicesManager;
import com.dalmevex.net.manager.order.ArrivalRequest;
import com.dalmevex.net.manager.order.CancelOrderRequest;
import com.dalmevex.net.manager.order.CancelServiceRequest;
import com.dalmevex.net.manager.order.ConfirmRescheduleRequest;
import com.dalmevex.net.manager.order.DepartRequest;
import com.dalmevex.net.manager.order.FinishServiceRequest;
import com.dalmevex.net.manager.order.HomeDataRequest;
import com.dalmevex.net.manager.order.StartServiceManager;
import com.dalmevex.net.res.index.NurseAppointment;
import com.dalmevex.net.res.index.NurseServe;
import com.dalmevex.net.res.index.UserNurseIndexVO;
import com.dalmevex.net.res.order.ContactsRes;
import com.dalmevex.net.res.order.OrdersDetailsRes;
import com.dalmevex.net.res.order.RefuseApplyRes;
import com.dalmevex.ui.activity.order.OrderActivity;
import com.dalmevex.ui.activity.order.OrderDetailsActivity;
import com.dalmevex.ui.activity.order.collect.CollectFeesActivity;
import com.dalmevex.ui.activity.order.consumables.ConsumablesActivity;
import com.dalmevex.ui.activity.order.nursing.NursingRecordActivity;
import com.dalmevex.ui.activity.schedule.ScheduleActivity;
import com.dalmevex.ui.activity.service.MyServiceActivity;
import com.dalmevex.ui.adapter.order.NetOrderAdapter;
import com.dalmevex.ui.event.home.HomeRefreshEvent;
import com.dalmevex.ui.event.order.OrderEvent;
import com.dalmevex.ui.event.permission.PermissionResultEvent;
import com.dalmevex.ui.page.LocationTracePage;
import com.dalmevex.ui.view.dialog.RefuseApplyDialog;
import com.dalmevex.ui.view.dialog.order.ContactPatDialog;
import com.dalmevex.ui.view.dialog.order.OrderDepartDialog;
import com.dalmevex.ui.view.dialog.order.PoliceDialog;
import com.dalmevex.ui.view.dialog.order.StartServiceDialog;
import com.dalmevex.ui.order.refuse.RefuseApplyPopup;

import java.util.Calendar;
import java.util.List;

import mmap.navigation.NavigationLauncher;
import mmap.net.NavigationParams;

import modulebase.db.entity.NewMsg;
import modulebase.db.message.MessageManager;
import modulebase.net.res.user.Doc;
import modulebase.ui.event.PageJumpEvent;
import modulebase.ui.view.marqueeview.UPMarqueeView;
import modulebase.ui.view.taglayout.TagContainerLayout;
import modulebase.ui.view.dialog.DateTimeDialog;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;
import modulebase.common.utils.PermissionManager;
import modulebase.common.util.PrefsStore;
import modulebase.util.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */

public class HomePage extends LocationTracePage implements View.OnClickListener, OnItemClickListener, NetOrderAdapter.OrderListener, ContactPatDialog.ContactPatListener, OrderDepartDialog.DepartListener, StartServiceDialog.StartServiceListener, RefuseApplyDialog.TextSelectListener {
    /**
     * Pull-to-refresh container; onBack stops its spinner as soon as any reply arrives, whatever
     * the request code.
     */
    private SwipeRefreshLayout refreshLayout;
    private TagContainerLayout tagLayout;
    private TextView nullTagTv;
    private ImageView nullTagIv;
    private TextView docNameTv, docScoreTv;
    private ImageView docHeadIv;
    private UPMarqueeView noticeView;
    private ImageView consultIv, videoConsultIv;
    private TextView consultCountTv, videoConsultCountTv, orderCountTv;
    private Doc doctor;
    /**
     * Guard for onDataRefresh only, cleared by replies 1024 and 1025; doRequest calls from events
     * and other replies do not check it.
     */
    private boolean refreshing;

    private RecyclerView recyclerView;
    /**
     * Holds today's appointments from the index reply; the page is both its row-click listener and
     * its order-action listener.
     */
    private NetOrderAdapter orderAdapter;

    public HomePage(Context context) {
        super(context);
    }

    /**
     * The layout must be set before startTracking, because that method looks up every view by id
     * and would get null views without it.
     */
    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        setContentView(R.layout.mnurse_page_home);
        startTracking();
    }

    /**
     * Binds every view, routes the clickable ones to onClick, builds the appointment list and the
     * shared actionDialog, then sends the home-data request.
     */
    private void startTracking() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr);
        refreshLayout.setColorSchemeColors(context.getResources().getColor(R.color.mbaseHomophony1));
        refreshLayout.setOnRefreshListener(new RefreshListener());

        nullTagTv = (TextView) findViewById(R.id.null_tag_tv);
        nullTagIv = (ImageView) findViewById(R.id.null_tag_iv);
        docHeadIv = (ImageView) findViewById(R.id.home_doc_head_iv);
        docNameTv = (TextView) findViewById(R.id.home_doc_name_tv);
        docScoreTv = (TextView) findViewById(R.id.home_doc_score_tv);
        tagLayout = (TagContainerLayout) findViewById(R.id.tag_fl);
        noticeView = (UPMarqueeView) findViewById(R.id.home_hos_notice_uv);

        videoConsultIv = (ImageView) findViewById(R.id.home_video_consult_iv);
        consultIv = (ImageView) findViewById(R.id.home_consult_iv);
        videoConsultCountTv = (TextView) findViewById(R.id.home_video_consult_count_tv);
        consultCountTv = (TextView) findViewById(R.id.home_consult_count_tv);
        orderCountTv = (TextView) findViewById(R.id.home_order_count_tv);

        findViewById(R.id.home_hos_notice_uv).setOnClickListener(this);
        findViewById(R.id.home_hos_helper_iv).setOnClickListener(this);
        findViewById(R.id.home_doc_setting_iv).setOnClickListener(this);
        findViewById(R.id.page_home_order_ll).setOnClickListener(this);
        findViewById(R.id.page_home_consult_ll).setOnClickListener(this);
        findViewById(R.id.page_home_video_consult_ll).setOnClickListener(this);
        findViewById(R.id.page_home_schedule_tv).setOnClickListener(this);
        findViewById(R.id.page_home_card_ll).setOnClickListener(this);
        findViewById(R.id.call_police_fl).setOnClickListener(this);
        findViewById(R.id.permissions_ll).setOnClickListener(this);
        findViewById(R.id.home_doc_evaluation_tv).setOnClickListener(this);
        // The permission bar starts hidden and becomes visible only when a PermissionResultEvent
        // of type 1 reports a non-zero result.
        findViewById(R.id.permissions_ll).setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.rc);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure lets the list size itself to its rows, and with nested scrolling turned off
        // the list does not pass scroll deltas to a nested-scrolling parent.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        orderAdapter = new NetOrderAdapter(context);
        orderAdapter.setOnOrderListener(this);
        orderAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(orderAdapter);

        // Created here, before any order can be tapped, because the order-action prompts use
        // actionDialog without a null check; each prompt sets pendingAction and its own texts
        // before showing it.
        actionDialog = new HintDialog(context);

        // HomeDataRequest is sent only here and on reply 1057; the index itself is requested
        // through onDataRefresh and doRequest.
        loadHomeData();
    }

    @Override
    public void onDataRefresh() {
        // The flag is set until the index reply (1024 or 1025) arrives; meanwhile later calls
        // return at once and neither the doctor header nor the home data is reloaded.
        if (refreshing) return;
        refreshing = true;

        // Despite its name, this reloads the doctor's avatar, name and default gender icon from
        // application.getUserDoc() before the index request is sent.
        stopTracking();
        doRequest();
    }

    /**
     * Created on first use and then reused for every later index request.
     */
    private NurseIndexManager homeRequest;

    /**
     * Sends the index request without looking at refreshing, so events and order replies can
     * reload while a pull-to-refresh is still pending; the answer is handled under codes 1024 and
     * 1025.
     */
    @Override
    public void doRequest() {
        if (homeRequest == null) homeRequest = new NurseIndexManager(this);
        homeRequest.request();
    }

    /**
     * Single reply handler: requestCode picks the reaction, result carries a payload whose type
     * depends on the code, and msg is the text shown in toasts. Codes not listed still stop the
     * spinner, run dialogDismiss and reach the superclass.
     */
    @Override
    public void onBack(int requestCode, Object result, String msg, String url) {
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);

        switch (requestCode) {
            // 刷新首页
            case 1024:
                UserNurseIndexVO index = (UserNurseIndexVO) result;
                // Clearing the flag here lets onDataRefresh run again on the next pull.
                refreshing = false;

                // 保存消息数
                MessageManager.saveMessage("" + index.countPicConsultUnread, "" + index.noReadOutpatientMessage, "" + index.countMessage, "" + index.countVideoConsultUnread, "" + index.countWaitServe, "" + index.countContinuationConsultUnread, "" + index.noHandleRecipeCount, "" + index.prescriptionUnread, index.picConsultStatus, index.videoConsultStatus, index.appointmentOutpatientStatus, index.continuationConsultStatus);
                // Cached under KEY_NURSE_INDEX so that refreshHome(null) can redraw from the last
                // successful reply.
                PrefsStore.saveData(index, PrefsStore.KEY_NURSE_INDEX);

                refreshHome(index);
                break;
            case 1025:
                // A failed load also clears the flag, so a failure does not block the next
                // pull-to-refresh.
                loadingFailed();
                refreshing = false;
                break;

            case 1030:
                ToastUtil.show(msg);
                // Shows the reply's message and then dials 110 straight away.
                ActivityJumper.callPhone("110");
                break;

            case 1034:
                // Opens the dialog and then fills in the last location string saved under
                // KEY_LOCATION.
                showConsumablesDialog();
                break;

            case 1037:
                ToastUtil.show(msg);
                break;

            case 1038:
                // The payload is cast to a boolean, and the index is reloaded only when it is
                // true.
                if ((boolean) result)
                    doRequest();
                break;

            // This code only reloads the index.
            case 1039:
                doRequest();
                break;

            case 1040:
                ToastUtil.show(msg);
                break;

            case 1041:
                doRequest();
                break;

            case 1042:
                ToastUtil.show(msg);
                break;

            case 1044:
                // Asks whether paid consumables were used; the answer returns through onDialogBack
                // with pendingAction set to ACTION_CONSUMABLES.
                showConsumablesConfirm();
                break;

            case 1045:
                ToastUtil.show(msg);
                break;

            case 1047:
                ToastUtil.show(msg);
                break;

            case 1048:
                doRequest();
                break;

            case 1050:
                // The payload is a contact list; choosing a contact calls onContactPat, which
                // dials that number.
                showContactsDialog((List<ContactsRes>) result);
                break;

            case 1051:
                ToastUtil.show(msg);
                break;

            case 1052:
                // Opens the refusal-reason popup with the list from the reply; the choice made
                // there goes to RefuseListener.
                showRefuseDialog((List<RefuseApplyRes>) result);
                dialogDismiss();
                break;

            case 1053:
                ToastUtil.show(msg);
                dialogDismiss();
                break;

            case 1054:
                ToastUtil.show(msg);
                dialogDismiss();
                break;

            case 1055:
                dialogDismiss();
                doRequest();
                break;

            case 1057:
                doRequest();
                // Reloads both the index and the home data.
                loadHomeData();
                break;

            case 1058:
                ToastUtil.show(msg);
                dialogDismiss();
                break;
        }

        // Runs after every code, listed or not, so each reply ends with dialogDismiss before the
        // superclass sees it.
        dialogDismiss();
        super.onBack(requestCode, result, msg, url);
    }

    /**
     * Draws an index onto the page: score, service tags, notices and today's appointments. If the
     * index is missing from both the argument and the cache, it returns early and loadingSucceed
     * is not called.
     */
    private void refreshHome(UserNurseIndexVO vo) {
        if (vo == null) vo = (UserNurseIndexVO) PrefsStore.getData(PrefsStore.KEY_NURSE_INDEX);

        if (vo == null) return;
        loadingSucceed();

        docScoreTv.setText(vo.getDocScore());

        showServices(vo.nurseServes);

        // 更新公告
        if (vo.informationNewsList == null || vo.informationNewsList.size() == 0) {
            // A null or empty notice list hides the whole notice row instead of showing an empty
            // marquee.
            findViewById(R.id.home_notice_rl).setVisibility(View.GONE);
        } else {
            noticeView.setData(vo.informationNewsList);
            findViewById(R.id.home_notice_rl).setVisibility(View.VISIBLE);
        }

        orderAdapter.setData((List) vo.todayAppointments);
        // Visibility follows the adapter's count after setData, so the empty text takes the list's
        // place when there are no rows.
        if (orderAdapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.empty_tv).setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.empty_tv).setVisibility(View.GONE);
        }

        loadingSucceed();
    }

    /**
     * With no services it shows the not-enabled hint and hides the tag icon; otherwise it rebuilds
     * the tag row and makes it open the service screen.
     */
    private void showServices(List<NurseServe> items) {
        if (items == null || items.size() == 0) {
            nullTagTv.setText("暂未开通护理服务，如需开通请联系医助");
            nullTagIv.setVisibility(View.GONE);
        } else {
            nullTagIv.setVisibility(View.VISIBLE);

            // 更新服务
            if (tagLayout.getTags().size() != 0) tagLayout.removeAllTags();
            // Old tags are cleared first so that a refresh does not append duplicates, and blank
            // serveName entries are skipped, so three services with one blank name give two tags.
            for (int i = 0; i < items.size(); i++)
                if (!TextUtils.isEmpty(items.get(i).serveName))
                    tagLayout.addTag(items.get(i).serveName);

            // Each refresh replaces the listener; it opens the service screen on ACTION_DOWN and
            // returns false, so the touch is not consumed and the tag layout still gets it.
            tagLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                        ActivityJumper.startActivity(MyServiceActivity.class);
                    return false;
                }
            });
        }
    }

    private void stopTracking() {
        doctor = application.getUserDoc();
        ImageLoader.loadImage(context, doctor.docAvatar, GenderUtil.getDefaultAvatar(doctor.docGender), docHeadIv);
        docNameTv.setText(doctor.docName);
    }

    /**
     * Dispatches on the clicked view's id, and each branch opens one screen or starts one action;
     * several screens are looked up by class name through application.resolveClass.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_hos_notice_uv) {
            // 医院公告
            ActivityJumper.startActivity(application.resolveClass("MDocPlatformNoticeActivity"));
            return;
        }
        if (v.getId() == R.id.home_doc_evaluation_tv) {
            // 评价管理
            ActivityJumper.startActivity(application.resolveClass("DocEvaluatesActivity"));
            return;
        }
        if (v.getId() == R.id.page_home_order_ll) {
            // 工单
            ActivityJumper.startActivity(OrderActivity.class);
            return;
        }
        if (v.getId() == R.id.page_home_video_consult_ll) {
            // 视频咨询
            if (!MessageManager.getLatest().isVideoConsultOpen()) {
                // When video consultation is off, the shared tipDialog asks first, and
                // pendingAction = VIDEO tells onDialogBack which prompt is answering.
                if (tipDialog == null)
                    tipDialog = new HintDialog(context);
                pendingAction = VIDEO;
                tipDialog.setBtnsText("暂不开通", "去开通");
                tipDialog.setMessage("您当前没有开通视话咨询。\n是否前往开通？");
                tipDialog.setGravity(Gravity.CENTER);
                tipDialog.setButtonColors(0xff999999, 0xff0893ff);
                tipDialog.setOnDialogBackListener(this);
                tipDialog.show();
                return;
            }

            // This branch has no return, but every later check compares a different id, so nothing
            // else runs for this view.
            ActivityJumper.startActivity(application.resolveClass("MDocConsultVideoPagerActivity"));
        }

        if (v.getId() == R.id.page_home_consult_ll) {
            // 图文咨询
            if (!MessageManager.getLatest().isPicConsultOpen()) {
                // Same prompt as the video branch, with pendingAction = CONSULT so that
                // onDialogBack opens the picture consult screen or settings.
                if (tipDialog == null)
                    tipDialog = new HintDialog(context);
                pendingAction = CONSULT;
                tipDialog.setBtnsText("暂不开通", "去开通");
                tipDialog.setMessage("您当前没有开通图文问诊。\n是否前往开通？");
                tipDialog.setGravity(Gravity.CENTER);
                tipDialog.setButtonColors(0xff999999, 0xff0893ff);
                tipDialog.setOnDialogBackListener(this);
                tipDialog.show();
                return;
            }
            ActivityJumper.startActivity(application.resolveClass("MDocConsultPagerActivtity"));
            return;
        }
        if (v.getId() == R.id.page_home_schedule_tv) {
            // 排班
            ActivityJumper.startActivity(ScheduleActivity.class);
            return;
        }
        if (v.getId() == R.id.page_home_card_ll) {
            // 卡
            ActivityJumper.startActivity(application.resolveClass("MDocCardActivity"));
            return;
        }
        if (v.getId() == R.id.call_police_fl) {
            // 报警
            callPolice(1);
            return;
        }
        if (v.getId() == R.id.home_doc_setting_iv) {
            // 设置
            ActivityJumper.startActivity(application.resolveClass("MDocSettingActivity"));
            return;
        }
        if (v.getId() == R.id.home_hos_helper_iv) {
            // 医助
            ActivityJumper.startActivity(application.resolveClass("MDocHosHelperActivity"));
            return;
        }
        if (v.getId() == R.id.permissions_ll) {
            // 权限
            PermissionManager.getInstance().showPermissionDialog(1, activity, "您需要手动去授权，无此权限，无法进行实时定位");
            return;
        }
    }

    /**
     * Created the first time it is needed and shared by the consult and video prompts.
     */
    private HintDialog tipDialog;

    /**
     * These values are negative so that they stay apart from the ACTION_ constants, because
     * pendingAction holds both kinds.
     */
    private static final int CONSULT = -1, VIDEO = -2;

    /**
     * Chooses the lit or dimmed icon for each consult type from the open flags in the given
     * message snapshot.
     */
    private void updateConsultIcons(NewMsg newMsg) {
        int icon = newMsg.isPicConsultOpen() ? R.drawable.mnurse_page_home_consult_true : R.drawable.mnurse_page_home_consult_false;
        consultIv.setImageResource(icon);

        int icon2 = newMsg.isVideoConsultOpen() ? R.drawable.mnurse_page_home_video_consult_true : R.drawable.mnurse_page_home_video_consult_false;
        videoConsultIv.setImageResource(icon2);
    }

    /**
     * Rows are read back as NurseAppointment; the detail screen receives the service title and the
     * order id, in that order.
     */
    @Override
    public void onItemClickListener(View v, int position) {
        NurseAppointment appointment = (NurseAppointment) orderAdapter.getItem(position);
        ActivityJumper.startActivity(OrderDetailsActivity.class, new String[]{appointment.serveTitle, appointment.id});
    }

    // ====================订单事件开始====================
    private OrdersDetailsRes currentOrder;

    /**
     * Stores the tapped order before dispatching, because the helpers below read currentOrder
     * instead of taking it as an argument. Action values outside 1 to 12 do nothing.
     */
    @Override
    public void setOnOrderClick(int action, OrdersDetailsRes order) {
        this.currentOrder = order;

        switch (action) {
            case 1:
                // 接单
                acceptOrder();
                break;
            case 2:
                // 调整安排
                showTimePicker();
                break;
            case 3:
                // 取消服务
                showCancelServiceDialog();
                break;
            case 4:
                // 出发
                showDepartDialog();
                break;
            case 5:
                // 导航
                openNavigation();
                break;
            case 6:
                // 到服务位置
                if (currentOrder.betweenStart > 0) {
                    // 未到服务时间
                    pendingAction = ACTION_NONE;
                    actionDialog.setSingleButton(true);
                    actionDialog.setSingleButtonText("我知道了");
                    actionDialog.setTitleMsg("未到服务时间", currentOrder.getServiceDialog());
                    actionDialog.setGravity(Gravity.CENTER);
                    actionDialog.setButtonColors(0xff999999, 0xffff4859);
                    actionDialog.setOnDialogBackListener(this);
                    actionDialog.show();
                    return;
                } else if (currentOrder.betweenStart < 0) {
                    // 超出服务时间
                    pendingAction = ACTION_NONE;
                    actionDialog.setSingleButton(true);
                    actionDialog.setSingleButtonText("我知道了");
                    actionDialog.setTitleMsg("超出服务时间", "请尽快处理该订单,您可以重新调整时间或取消服务");
                    actionDialog.setGravity(Gravity.CENTER);
                    actionDialog.setButtonColors(0xff999999, 0xffff4859);
                    actionDialog.setOnDialogBackListener(this);
                    actionDialog.show();
                    return;
                }

                // betweenStart decides the case: 30 shows the not-yet dialog, -5 shows the overdue
                // dialog, and only 0 reaches the arrival dialog.
                showConsultDialog();
                break;
            case 7:
                // 结束服务
                showFinishDialog();
                break;
            case 8:
                showLocationStopDialog();
                break;
            case 9:
                // 医疗耗材
                collectFees();
                break;
            case 10:
                // 110
                callPolice(0);
                break;
            case 11:
                // 护理记录
                openNursingRecord();
                break;
            case 12:
                // 开始服务
                showContacts();
                break;
        }
    }

    /**
     * The order's address and coordinates are the destination, and the start point is the location
     * string last saved under KEY_LOCATION.
     */
    private void openNavigation() {
        NavigationParams params = new NavigationParams();
        params.address = currentOrder.consigneeAddress;// 终点地址
        params.startAddress = PrefsStore.getString(PrefsStore.KEY_LOCATION);// 起点地址
        params.longitude = currentOrder.longitude;
        params.latitude = currentOrder.latitude;
        new NavigationLauncher(activity).startNavigation(params);
    }

    private void showLocationStopDialog() {
        // Answering with code 2 sends the arrival request through loadArrivalRequest; code 1 does
        // nothing for this prompt.
        pendingAction = ACTION_LOCATION;
        actionDialog.setBtnsText("暂不", "确定");
        actionDialog.setMessage("确定停止定位");
        actionDialog.setSingleButton(false);
        actionDialog.setGravity(Gravity.CENTER);
        actionDialog.setButtonColors(0xff999999, 0xffff4859);
        actionDialog.setOnDialogBackListener(this);
        actionDialog.show();
    }

    private HomeDataRequest homeDataRequest;

    private void loadHomeData() {
        if (homeDataRequest == null)
            homeDataRequest = new HomeDataRequest(this);
        homeDataRequest.request();
    }

    private ArrivalRequest arrivalRequest;

    /**
     * Unlike most senders, this builds a new ArrivalRequest on every call; it sends the current
     * order's id and then shows the progress dialog.
     */
    private void loadArrivalRequest() {
        arrivalRequest = new ArrivalRequest(this);
        arrivalRequest.setOrderId(currentOrder.id);
        arrivalRequest.request();
        dialogShow();
    }

    private AcceptOrderRequest acceptOrderRequest;

    /**
     * 接单
     */
    private void acceptOrder() {
        // Builds a new request on each call and shows the progress dialog after sending.
        acceptOrderRequest = new AcceptOrderRequest(this);
        acceptOrderRequest.request();
        dialogShow();
    }

    private RefuseApplyPopup refuseDialog;

    /**
     * The popup is built once; each call swaps in the latest reasons before showing it at the
     * bottom of the screen.
     */
    private void showRefuseDialog(List<RefuseApplyRes> refuses) {
        if (refuseDialog == null) {
            refuseDialog = new RefuseApplyPopup(activity);
            refuseDialog.setListener(new RefuseListener());
        }
        refuseDialog.updateData(refuses);
        refuseDialog.showInActivity(Gravity.BOTTOM);
    }

    /**
     * Maps popup actions to cancellation: 1 sends an empty reason, 3 opens free-text entry, and 4
     * sends the chosen tag's dicValue. Other action values do nothing.
     */
    class RefuseListener implements RefuseApplyPopup.RefuseActionListener {

        @Override
        public void onAction(int action, RefuseApplyRes refuseText) {
            switch (action) {
                case 1:
                    sendReason("");
                    break;
                case 3:
                    // 其它
                    showCancelReasonDialog();
                    break;
                case 4:
                    // 标签
                    String text = refuseText.dicValue;
                    sendReason(text);
                    break;
            }
        }
    }

    private RefuseApplyDialog cancelReasonDialog;

    /**
     * The page is this dialog's listener, so onTextSelect submits the typed text and onCancel goes
     * back to the reason popup.
     */
    private void showCancelReasonDialog() {
        if (cancelReasonDialog == null) {
            cancelReasonDialog = new RefuseApplyDialog(activity);
            cancelReasonDialog.setListener(this);
        }

        cancelReasonDialog.show();
    }

    private CancelOrderRequest cancelOrderRequest;

    /**
     * Reuses one CancelOrderRequest and resets the order id and reason on each call, so the empty
     * reason from action 1 is still sent.
     */
    private void sendReason(String reason) {
        if (cancelOrderRequest == null)
            cancelOrderRequest = new CancelOrderRequest(this);
        cancelOrderRequest.setParams(currentOrder.id, reason);
        cancelOrderRequest.request();
        dialogShow();
    }

    @Override
    public void onTextSelect(String filterText) {
        // 填完后提交申请
        sendReason(filterText);
    }

    /**
     * refuseDialog is set at this point because the free-text dialog is only opened from that
     * popup's listener.
     */
    @Override
    public void onCancel() {
        // 返回到拒单列表
        refuseDialog.showInActivity(Gravity.BOTTOM);
    }

    private HintDialog actionDialog;
    /**
     * Written just before each prompt is shown and read in onDialogBack, so it names the prompt
     * shown most recently.
     */
    private int pendingAction = -1;

    private static final int ACTION_CANCEL = 0;
    private static final int ACTION_FINISH = 1;
    private static final int ACTION_CONSUMABLES = 2;
    private static final int ACTION_STARTED = 3;
    private static final int ACTION_LOCATION = 4;
    private static final int ACTION_NONE = -3;

    /**
     * 出发对话提示框
     */
    private void showDepartDialog() {
        // This prompt offers rescheduling: code 1 opens the time picker and code 2 calls
        // rescheduleOrder.
        pendingAction = ACTION_STARTED;
        actionDialog.setSingleButton(false);
        actionDialog.setBtnsText("调整安排", "联系患者");
        actionDialog.setMessage("调整安排前请与患者沟通协商\n以确保患者在该时间段内有空");
        actionDialog.setGravity(Gravity.CENTER);
        actionDialog.setButtonColors(0xff999999, 0xffff4859);
        actionDialog.setOnDialogBackListener(this);
        actionDialog.show();
    }

    private DateTimeDialog timePicker;

    /**
     * 选择时间
     */
    private void showTimePicker() {
        // Built once with both a date dialog and a time dialog; the date is picked first, and the
        // listener then opens the time dialog.
        if (timePicker == null) {
            timePicker = new DateTimeDialog();

            timePicker.initDateDialog(activity);
            timePicker.initTimeDialog(activity);
            timePicker.setListener(new DateTimeListener());
        }

        timePicker.showDateDialog();
    }

    /**
     * 时间选择
     */
    class DateTimeListener implements DateTimeDialog.Listener {
        /**
         * dateText is kept between the two callbacks so that onTimeSelect can join it with the
         * chosen time.
         */
        String dateText, timeText;

        @SuppressLint("WrongConstant")
        @Override
        public void onDateSelect(int year, int month, int day, String dateString) {
            // 选择日期
            dateText = year + "-" + (month < 10 ? 0 : "") + (month) + "-" + (day < 10 ? 0 : "") + (day);

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);

            timeText = null;
            timePicker.showTimeDialog();
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onTimeSelect(int hour, int minute, String hourString) {
            // 选择时间
            String start = hour + "";
            String stop = minute + "";

            // Hour and minute are padded the same way: 9 and 5 give "09:05", and 14 and 30 give
            // "14:30".
            String open = hour > 9 ? start : "0" + hour;
            String close = minute > 9 ? stop : "0" + minute;

            timeText = open + ":" + close;
            // The request gets the date and time joined by a space, such as "…-03-07 09:05".
            sendModifyRequest(dateText + " " + timeText);
        }
    }

    private void sendModifyRequest(String modifyTime) {
        // Created once; each call sets the current order's id and the new time before sending,
        // then shows the progress dialog.
        if (modifyRequest == null)
            modifyRequest = new ArrangingServicesManager(this);
        modifyRequest.setParams(currentOrder.id, modifyTime);
        modifyRequest.request();
        dialogShow();
    }

    @Override
    public void onContactPat(String phoneNumber) {
        // 联系患者
        ActivityJumper.callPhone(phoneNumber);
    }

    private void showConsumablesDialog() {
        // The dialog object is reused across calls, and the location is set after it is shown.
        if (consumablesDialog == null)
            consumablesDialog = new PoliceDialog(activity);
        consumablesDialog.show();
        consumablesDialog.setLocation(PrefsStore.getString(PrefsStore.KEY_LOCATION));
    }

    private void showConsumablesConfirm() {
        // Made non-cancelable so it can only be closed with a button; onDialogBack makes
        // actionDialog cancelable again for the next prompt.
        pendingAction = ACTION_CONSUMABLES;
        actionDialog.setBtnsText("未使用", "使用了");
        actionDialog.setMessage("服务过程中是否使用了需要支付的医疗耗材？");
        actionDialog.setGravity(Gravity.CENTER);
        actionDialog.setButtonColors(0xff999999, 0xffff4859);
        actionDialog.setOnDialogBackListener(this);
        actionDialog.setCancelable(false);
        actionDialog.show();
    }

    private PoliceDialog consumablesDialog;
    private ContactPatDialog contactsDialog;
    private PoliceManager contactRequest;
    private ConfirmRescheduleRequest rescheduleRequest;
    private CancelServiceRequest cancelServiceRequest;
    private DepartRequest departRequest;
    private StartServiceManager startServiceRequest;
    private FinishServiceRequest finishServiceRequest;
    private ArrangingServicesManager modifyRequest;

    /**
     * 结单
     */
    private void finishService() {
        if (finishServiceRequest == null)
            finishServiceRequest = new FinishServiceRequest(this);
        finishServiceRequest.setOrderId(currentOrder.id);
        finishServiceRequest.request();
        dialogShow();
    }

    /**
     * 拨打报警电话
     */
    private void callPolice(int type) {
        // Reuses one request. Type 1 marks it as the page alarm and any other type attaches
        // currentOrder's id, so action 10 needs a selected order. No progress dialog is shown.
        if (contactRequest == null)
            contactRequest = new PoliceManager(this);
        if (type == 1)
            contactRequest.setNurseAlarm();
        else
            contactRequest.setOrderId(currentOrder.id);
        contactRequest.request();
    }

    /**
     * 收费
     */
    private void collectFees() {
        // The consumable fee is passed as a string after the order id.
        ActivityJumper.startActivity(CollectFeesActivity.class, new String[]{currentOrder.id, String.valueOf(currentOrder.consumableFee)});
    }

    /**
     * 确认服务完成
     */
    private void showFinishDialog() {
        pendingAction = ACTION_FINISH;
        actionDialog.setSingleButton(false);
        actionDialog.setBtnsText("取消", "服务已完成");
        actionDialog.setMessage("是否已经完成本次服务？");
        actionDialog.setGravity(Gravity.CENTER);
        actionDialog.setButtonColors(0xff999999, 0xffff4859);
        actionDialog.setOnDialogBackListener(this);
        actionDialog.show();
    }

    /**
     * 护理记录
     */
    private void openNursingRecord() {
        // Passes the whole order object with an empty string array.
        ActivityJumper.startActivity(NursingRecordActivity.class, currentOrder, new String[0]);
    }

    private StartServiceDialog collectDialog;

    /**
     * 开始服务对话框
     */
    private void showContacts() {
        // Shows the start-service dialog, whose confirmation comes back in onStartService.
        if (collectDialog == null) {
            collectDialog = new StartServiceDialog(activity);
            collectDialog.setListener(this);
        }
        collectDialog.show();
    }

    private OrderDepartDialog locationDialog;

    /**
     * 到达服务位置
     */
    private void showConsultDialog() {
        // Shows the arrival dialog and then gives it currentOrder; confirming it calls onDepart,
        // which sends DepartRequest.
        if (locationDialog == null) {
            locationDialog = new OrderDepartDialog(activity);
            locationDialog.setListener(this);
        }
        locationDialog.show();
        locationDialog.setOrder(currentOrder);
    }

    /**
     * 取消服务
     */
    private void cancelService() {
        // Unlike most senders, this shows no progress dialog.
        if (cancelServiceRequest == null)
            cancelServiceRequest = new CancelServiceRequest(this);
        cancelServiceRequest.setOrderId(currentOrder.id);
        cancelServiceRequest.request();
    }

    /**
     * 取消服务对话提示框
     */
    private void showCancelServiceDialog() {
        pendingAction = ACTION_CANCEL;
        actionDialog.setSingleButton(false);
        actionDialog.setBtnsText("暂不", "确定");
        actionDialog.setMessage("确定取消服务");
        actionDialog.setGravity(Gravity.CENTER);
        actionDialog.setButtonColors(0xff999999, 0xffff4859);
        actionDialog.setOnDialogBackListener(this);
        actionDialog.show();
    }

    @Override
    public void onDialogBack(int clickId, int code, String... results) {
        actionDialog.setCancelable(true);
        if (code == 1) {

            if (pendingAction == CONSULT) {
                ActivityJumper.startActivity(application.resolveClass("MDocConsultPagerActivtity"));
                return;
            }

            if (pendingAction == VIDEO) {
                ActivityJumper.startActivity(application.resolveClass("MDocConsultVideoPagerActivity"));
                return;
            }

            if (pendingAction == ACTION_CONSUMABLES) {
                // 是否使用耗材：未使用
                doRequest();
                return;
            }

            if (pendingAction == ACTION_STARTED) {
                // 调整安排：选择时间
                showTimePicker();
                return;
            }

            return;
        }

        if (code == 2) {
            if (pendingAction == CONSULT || pendingAction == VIDEO) {
                // 设置
                ActivityJumper.startActivity(application.resolveClass("MDocSettingActivity"));
                return;
            }

            if (pendingAction == ACTION_CANCEL) {
                // 取消服务
                cancelService();
                return;
            }

            if (pendingAction == ACTION_FINISH) {
                // 结单：确定本次服务完成
                finishService();
                return;
            }
            if (pendingAction == ACTION_CONSUMABLES) {
                // 是否使用耗材：使用了
                ActivityJumper.startActivity(ConsumablesActivity.class, new String[]{currentOrder.id});
                // The index is reloaded right after the consumables screen is opened.
                doRequest();
                return;
            }

            if (pendingAction == ACTION_STARTED) {
                // 调整安排：联系患者
                rescheduleOrder();
                return;
            }

            if (pendingAction == ACTION_LOCATION) {
                // 停止定位
                loadArrivalRequest();
                return;
            }
        }
    }

    /**
     * 获取联系人
     */
    private void rescheduleOrder() {
        // Created once; each call sets the current order's id before sending and then shows the
        // progress dialog.
        if (rescheduleRequest == null) {
            rescheduleRequest = new ConfirmRescheduleRequest(this);
        }
        rescheduleRequest.setOrderId(currentOrder.id);
        rescheduleRequest.request();
        dialogShow();
    }

    /**
     * 显示联系人
     */
    private void showContactsDialog(List<ContactsRes> patient) {
        // The listener is attached again on every call, and the contact list is set after the
        // dialog is shown.
        if (contactsDialog == null)
            contactsDialog = new ContactPatDialog(activity);
        contactsDialog.setListener(this);
        contactsDialog.show();
        contactsDialog.setData(patient);
    }

    @Override
    public void onDepart() {
        // 出发
        if (departRequest == null)
            departRequest = new DepartRequest(this);
        departRequest.setOrderId(currentOrder.id);
        departRequest.request();
        dialogShow();
    }

    @Override
    public void onStartService() {
        // 开始服务
        if (startServiceRequest == null) {
            startServiceRequest = new StartServiceManager(this);
        }
        startServiceRequest.setOrderId(currentOrder.id);
        startServiceRequest.request();
        dialogShow();
    }
    // ====================订单事件结束====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PermissionResultEvent event) {
        // Only events addressed to this page are handled; for type 1, a result of 0 hides the
        // permission bar and any other result shows it.
        if (!event.isFor(this))
            return;

        // 权限设置
        if (event.type == 1) {
            if (event.result == 0) {
                findViewById(R.id.permissions_ll).setVisibility(View.GONE);
            } else {
                findViewById(R.id.permissions_ll).setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderEvent event) {
        // Reloads through doRequest, so the refreshing guard is not checked here.
        if (!event.isFor(this))
            return;

        // 刷新订单
        doRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(HomeRefreshEvent event) {
        // Same reload path as the order event, also without the refreshing guard.
        if (!event.isFor(this))
            return;

        // 刷新首页
        doRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PageJumpEvent event) {
        // Filters by this class's name instead of by instance; type 0 refreshes the badges and
        // icons, and type 1 refreshes only the icons.
        if (!event.isFor(getClass().getName()))
            return;

        switch (event.type) {
            case 0:
                NewMsg newMsg = MessageManager.getLatest();

                orderCountTv.setText(newMsg.getOrderCount() + "");
                // A zero count hides the badge with INVISIBLE, which keeps its layout space, so
                // the row does not shift when counts change.
                orderCountTv.setVisibility(newMsg.getOrderCount() != 0 ? View.VISIBLE : View.INVISIBLE);

                consultCountTv.setText(newMsg.getPicConsultUnread() + "");
                consultCountTv.setVisibility(newMsg.getPicConsultUnread() != 0 ? View.VISIBLE : View.INVISIBLE);

                videoConsultCountTv.setText(newMsg.getVideoConsultUnread() + "");
                videoConsultCountTv.setVisibility(newMsg.getVideoConsultUnread() != 0 ? View.VISIBLE : View.INVISIBLE);

                updateConsultIcons(newMsg);
                break;
            case 1:
                updateConsultIcons(MessageManager.getLatest());
                break;
            case 2:
            case 3:
                // Types 2 and 3 both reload the doctor header from application.getUserDoc().
                refreshDoctorInfoAgain();
                break;
        }
    }

    /**
     * Takes the same steps as stopTracking: it reads the current user again and reloads the
     * avatar, the gender-based placeholder and the name.
     */
    private void refreshDoctorInfoAgain() {
        doctor = application.getUserDoc();
        ImageLoader.loadImage(context, doctor.docAvatar, GenderUtil.getDefaultAvatar(doctor.docGender), docHeadIv);
        docNameTv.setText(doctor.docName);
    }

    @Override
    public void onDestory() {
        super.onDestory();
        EventBus.getDefault().unregister(this);
    }

}
