package com.dalmevex.ui.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.library.baseui.utils.date.DateUtil;
import com.library.baseui.util.text.SpanUtil;
import com.dalmevex.R;
import com.dalmevex.net.manager.order.AcceptOrderRequest;
import com.dalmevex.net.manager.order.ArrangingServicesManager;
import com.dalmevex.net.manager.order.ArrivalRequest;
import com.dalmevex.net.manager.order.CancelOrderRequest;
import com.dalmevex.net.manager.order.CancelServiceRequest;
import com.dalmevex.net.manager.order.ConfirmRescheduleRequest;
import com.dalmevex.net.manager.order.DepartRequest;
import com.dalmevex.net.manager.order.FinishServiceRequest;
import com.dalmevex.net.manager.order.HomeDataRequest;
import com.dalmevex.net.manager.order.OrderDetailsManager;
import com.dalmevex.net.manager.order.StartServiceManager;
import com.dalmevex.net.manager.police.PoliceManager;
import com.dalmevex.net.res.order.ContactsRes;
import com.dalmevex.net.res.order.OrdersDetailsRes;
import com.dalmevex.net.res.order.RefuseApplyRes;
import com.dalmevex.ui.event.order.OrderEvent;
import com.dalmevex.ui.event.refresh.RefreshEvent;
import com.dalmevex.ui.activity.order.collect.CollectFeesActivity;
import com.dalmevex.ui.activity.order.consumables.ConsumablesActivity;
import com.dalmevex.ui.activity.order.nursing.NursingRecordActivity;
import com.dalmevex.ui.activity.schedule.ScheduleActivity;
import com.dalmevex.ui.adapter.order.ConsumablesAdapter;
import com.dalmevex.ui.adapter.order.CostsAdapter;
import com.dalmevex.ui.view.dialog.order.ContactPatDialog;
import com.dalmevex.ui.view.dialog.order.OrderDepartDialog;
import com.dalmevex.ui.view.dialog.order.PoliceDialog;
import com.dalmevex.ui.view.dialog.order.StartServiceDialog;
import com.dalmevex.ui.view.dialog.RefuseApplyDialog;
import com.dalmevex.ui.order.refuse.RefuseApplyPopup;
import com.dalmevex.ui.page.home.HomePage;
import com.dalmevex.ui.page.order.NurseOrderPage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mmap.navigation.NavigationLauncher;
import mmap.net.NavigationParams;
import mmap.ui.MapLocationActivity;

import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;
import modulebase.utils.other.LogUtil;
import modulebase.common.util.PrefsStore;
import modulebase.util.other.ToastUtil;
import modulebase.db.consult.NotifyManager;
import modulebase.ui.view.dialog.DateTimeDialog;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.ui.view.button.CommonButton;
import modulebase.ui.view.images.ImagesLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailsActivity extends MapLocationActivity implements ContactPatDialog.ContactPatListener, OrderDepartDialog.DepartListener, StartServiceDialog.StartServiceListener, RefuseApplyDialog.TextSelectListener{

    private LinearLayout linearLayout;
    private TextView orderStateTv;
    private TextView orderStateInfoTv;
    private TextView serviceTextTv;
    private ImageView nurseHeadIv;
    private TextView nurseNameIv;
    private TextView nurseDeptTv;
    private RelativeLayout nurseRl;
    private TextView projectNameTv;
    private TextView estimateDateTv;
    private TextView estimateDateTextTv;
    private TextView addressTv;
    private TextView patInfoTv;
    private TextView diseaseTv;
    private TextView contextTv;
    private ImageView headImageIv;
    private TextView patNameTv;
    private TextView patDateTv;
    private ImagesLayout imagesView;
    private TextView serviceFeeCountTv;
    private TextView consumablesFeeCountTv;
    private CommonButton costsPayStateCb;
    private CommonButton consumablesPayStateCb;
    private TextView gpsInfoTv;
    private LinearLayout orderOperatingLl;
    private DateTimeDialog dateTimeDialog;
    private TextView startServiceTimeTv;
    private TextView endServiceTimeTv;
    private TextView nursingInfoTv;
    private TextView nursingRemarksTv;
    private ImagesLayout nursingImagesView;
    private TextView nursingPatNameTv;
    private TextView nursingPatDateTv;
    private ImageView nursingHeadImageIv;
    private MapView queryMapView;
    private ImageView serviceCostsPayIv;
    private ImageView consumablesPayIv;
    private CommonButton commonButton6;


    private ListView costsProjectLv;
    private ListView consumablesLv;
    private CostsAdapter costsAdapter;
    private ConsumablesAdapter consumablesAdapter;


    private LinearLayout serviceInfoLl;
    private LinearLayout serviceDataLl;
    private LinearLayout serviceMapLl;
    private FrameLayout serviceConsumablesFl;
    private FrameLayout serviceCostsFl;
    private LinearLayout nursingRecordsLl;
    private RefuseApplyPopup applyPopupWindow;



    private Spanned spanned;
    private ContactPatDialog contactPatDialog;
    private OrdersDetailsRes ordersDetails;

    private OrderDepartDialog departDialog;
    private AcceptOrderRequest refuseManager;
    private CancelOrderRequest reasonRefusalManager;
    private ConfirmRescheduleRequest contactsInfoManager;
    private FinishServiceRequest orderFinishManager;
    private DepartRequest orderDepartManager;
    private StartServiceManager startServiceManager;
    private OrderDetailsManager detailsManager;
    private ArrangingServicesManager arrSerManager;
    private CancelServiceRequest orderCancelManager;
    private HomeDataRequest needLocationManager;
    private ArrivalRequest stopLocationManager;
    private PoliceManager policeManager;
    private PoliceDialog policeDialog;
    private HintDialog dialogHint;
    private RefuseApplyDialog refuseApplyDialog;
    private StartServiceDialog startServiceDialog;
    private String orderId;
    /**
     * Records which prompt last opened the shared dialogHint, so onDialogBack knows what the
     * buttons mean. The values are 0 cancel service, 1 finish service, 2 consumables used, 3
     * adjust time and 4 stop location; -1 means none has been opened yet.
     */
    private int DIALOG_TYPE = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mnurse_activity_order_details,true);
        setBarColor();
        setBarBack();
        // An empty "push" extra means the page was opened in-app, and the id and title come from
        // arg1 and arg0. A push launch uses netOrderId and serveTitle instead.
        if (TextUtils.isEmpty(getStringExtra("push"))){
            orderId=getStringExtra("arg1");
            setBarTvText(1,getStringExtra("arg0"));
        }else{
            orderId=getStringExtra("netOrderId");
            setBarTvText(1,getStringExtra("serveTitle"));
            LogUtil.log("------","页面通知id："+orderId);
        }
        initViews();
        doRequest();
        // Guards against registering twice, which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        // Only push intents reload the page. A plain intent leaves orderId as it is.
        if (TextUtils.isEmpty(getStringExtra("push"))){
            return;
        }else{
            orderId=getStringExtra("netOrderId");
            setBarTvText(1,getStringExtra("serveTitle"));
            doRequest();
        }
    }
    @Override
    protected void doRequest() {
        if (detailsManager == null) {
            detailsManager = new OrderDetailsManager(this);
        }
        detailsManager.setOrderId(orderId);
        detailsManager.request();
    }
    @Override
    public void onBack(int requestCode, Object object, String message, String extra) {
        switch (requestCode) {
            case 1030:
                // 报警失败时直接拨打110
                ToastUtil.show(message);
                ActivityJumper.callPhone("110");
                break;
            case 1034:
                policeDialog();
                break;
            case 1035:
                // Successful details load: the view is rebuilt from the new object, and the
                // loading state and progress dialog end. The notifications for this order id are
                // then passed to NotifyManager.
                ordersDetails = (OrdersDetailsRes)object;
                // Every action button and optional panel is hidden before initData runs. This is
                // needed because initData mostly switches views to VISIBLE, so without the reset a
                // reload after a status change would keep buttons from the previous status.
                allViewGone();
                initData();
                loadingSucceed();
                dialogDismiss();
                NotifyManager.handleNotify(this,orderId);
                break;
            case 1036:
                loadingFailed();
                dialogDismiss();
                break;
            case 1037:
                ToastUtil.show(message);
                dialogDismiss();
                break;
            case 1038:
                // object is a Boolean here. true reloads the details, but listeners are notified
                // either way.
                if ((Boolean) object) {
                    doRequest();
                }
                // Other screens are told the order changed even when this page does not reload.
                postEvent(1);
                break;
            case 1039:
                postEvent(3);
                doRequest();
                break;
            case 1040:
                ToastUtil.show(message);
                dialogDismiss();
                break;
            case 1041:
                postEvent(4);
                doRequest();
                break;
            case 1042:
                ToastUtil.show(message);
                dialogDismiss();
                break;
            case 1044:
                // This result leads into the consumables question and tells other screens about
                // the change with type 5.
                consumablesDialog();
                postEvent(5);
                break;
            case 1045:
                ToastUtil.show(message);
                dialogDismiss();
                break;
            case 1047:
                ToastUtil.show(message);
                dialogDismiss();
                break;
            case 1048:
                postEvent(6);
                doRequest();
                break;
            case 1050:
                // The contacts list arrives here and opens the contact dialog, which in turn
                // dismisses the progress dialog.
                contactPatDialog((List<ContactsRes>) object);
                break;
            case 1051:
                ToastUtil.show(message);
                dialogDismiss();
                break;
            case 1052:
                // The refusal reasons arrive here and fill the bottom popup.
                refuseApplyPopupWindow((List<RefuseApplyRes>) object);
                dialogDismiss();
                break;
            case 1053:
                ToastUtil.show(message);
                dialogDismiss();
                break;
            case 1054:
                ToastUtil.show(message);
                dialogDismiss();
                break;
            case 1055:
                dialogDismiss();
                doRequest();
                postEvent(1);
                break;
            case 1057:
                doRequest();
                // Reloads the details and then issues HomeDataRequest.
                needLocation();
                break;
            case 1058:
                ToastUtil.show(message);
                dialogDismiss();
                break;
            default:
                break;
        }
        // The base class still sees every result code, including the ones handled above.
        super.onBack(requestCode, object, message, extra);
    }

    private void initViews() {
        if (dialogHint == null) {
            dialogHint = new HintDialog(this);
        }
        linearLayout = (LinearLayout) findViewById(R.id.layout);
        orderStateTv = (TextView) findViewById(R.id.order_state_tv);
        orderStateInfoTv = (TextView) findViewById(R.id.order_state_info_tv);
        serviceTextTv = (TextView) findViewById(R.id.service_text_tv);
        nurseHeadIv = (ImageView) findViewById(R.id.nurse_head_iv);
        nurseNameIv = (TextView) findViewById(R.id.nurse_name_iv);
        nurseDeptTv = (TextView) findViewById(R.id.nurse_dept_tv);
        nurseRl = (RelativeLayout) findViewById(R.id.nurse_rl);
        nurseRl.setOnClickListener(this);
        projectNameTv = (TextView) findViewById(R.id.project_name_tv);
        estimateDateTv = (TextView) findViewById(R.id.estimate_date_tv);
        estimateDateTextTv = (TextView) findViewById(R.id.estimate_date_text_tv);
        addressTv = (TextView) findViewById(R.id.address_tv);
        patInfoTv = (TextView) findViewById(R.id.pat_info_tv);
        diseaseTv = (TextView) findViewById(R.id.disease_tv);
        contextTv = (TextView) findViewById(R.id.context_tv);
        headImageIv = (ImageView) findViewById(R.id.head_image_iv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        patDateTv = (TextView) findViewById(R.id.pat_date_tv);
        nursingHeadImageIv = (ImageView) findViewById(R.id.nursing_head_image_iv);
        nursingPatNameTv = (TextView) findViewById(R.id.nursing_pat_name_tv);
        nursingPatDateTv = (TextView) findViewById(R.id.nursing_pat_date_tv);
        imagesView = (ImagesLayout) findViewById(R.id.lmages_view);
        nursingImagesView = (ImagesLayout) findViewById(R.id.nursing_images_view);
        serviceFeeCountTv = (TextView) findViewById(R.id.service_fee_count_tv);
        consumablesFeeCountTv = (TextView) findViewById(R.id.consumables_fee_count_tv);
        costsPayStateCb = (CommonButton) findViewById(R.id.costs_pay_state_cb);
        consumablesPayStateCb = (CommonButton) findViewById(R.id.consumables_pay_state_cb);
        serviceCostsPayIv = (ImageView) findViewById(R.id.service_costs_pay_iv);
        consumablesPayIv = (ImageView) findViewById(R.id.consumables_pay_iv);
        gpsInfoTv = (TextView) findViewById(R.id.gps_info_tv);
        orderOperatingLl = (LinearLayout) findViewById(R.id.order_operating_ll);
        startServiceTimeTv = (TextView) findViewById(R.id.start_service_time_tv);
        endServiceTimeTv = (TextView) findViewById(R.id.end_service_time_tv);
        nursingInfoTv = (TextView) findViewById(R.id.nursing_info_tv);
        nursingRemarksTv = (TextView) findViewById(R.id.nursing_remarks_tv);
        queryMapView = (MapView) findViewById(R.id.track_query_map);
        findViewById(R.id.order_cb1).setOnClickListener(this);
        findViewById(R.id.order_cb2).setOnClickListener(this);
        findViewById(R.id.order_cb3).setOnClickListener(this);
        findViewById(R.id.order_cb4).setOnClickListener(this);
        findViewById(R.id.order_cb5).setOnClickListener(this);
        findViewById(R.id.order_cb6).setOnClickListener(this);
        findViewById(R.id.order_cb7).setOnClickListener(this);
        findViewById(R.id.order_cb8).setOnClickListener(this);
        findViewById(R.id.order_cb9).setOnClickListener(this);
        findViewById(R.id.order_cb10).setOnClickListener(this);
        findViewById(R.id.order_cb11).setOnClickListener(this);
        findViewById(R.id.order_cb12).setOnClickListener(this);
        findViewById(R.id.order_cb13).setOnClickListener(this);
        commonButton6= (CommonButton) findViewById(R.id.order_cb6);
        costsProjectLv = (ListView) findViewById(R.id.costs_project_lv);
        consumablesLv = (ListView) findViewById(R.id.consumables_lv);
        costsAdapter = new CostsAdapter(this);
        costsProjectLv.setAdapter(costsAdapter);
        consumablesAdapter = new ConsumablesAdapter(this);
        consumablesLv.setAdapter(consumablesAdapter);
        serviceInfoLl = (LinearLayout) findViewById(R.id.service_info_ll);
        serviceDataLl = (LinearLayout) findViewById(R.id.service_data_ll);
        serviceMapLl = (LinearLayout) findViewById(R.id.service_map_ll);
        serviceConsumablesFl = (FrameLayout) findViewById(R.id.service_consumables_fl);
        serviceCostsFl = (FrameLayout) findViewById(R.id.service_costs_fl);
        nursingRecordsLl = (LinearLayout) findViewById(R.id.nursing_records_ll);
        nursingRecordsLl.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        orderStateTv.setText(ordersDetails.orderState());
        serviceInfo();
        nurseInfo();
        setPatInfo();
        setCostsData();
        setConsumablesData();
        setNursingData();
        // The status switch runs after the content setters on purpose. Several branches overwrite
        // what those setters wrote, such as the date label, the date text and the colours, so
        // moving the switch earlier would lose these per-status values.
        switch (ordersDetails.appointmentStatus) {
            case "WAIT_ASSESS":
                estimateDateTextTv.setText("期望时间：");
                orderStateInfoTv.setText("请尽快为患者处理申请");
                serviceInfoLl.setVisibility(View.VISIBLE);
                serviceDataLl.setVisibility(View.VISIBLE);
                nurseRl.setVisibility(View.GONE);
                findViewById(R.id.order_cb1).setVisibility(View.VISIBLE);
                findViewById(R.id.order_cb2).setVisibility(View.VISIBLE);
                estimateDateTv.setText(DateUtil.formatDate(ordersDetails.hopeTime, DateUtil.SERVICE_TIME_FORMAT));
                break;
            case "WAIT_PAY":
                setBarTvText(2,0xFF0893FF,"联系患者");
                orderStateInfoTv.setText("请等待患者支付服务费用后再提供服务");
                serviceTextTv.setText("服务安排");
                serviceInfoLl.setVisibility(View.VISIBLE);
                serviceDataLl.setVisibility(View.VISIBLE);
                serviceCostsFl.setVisibility(View.VISIBLE);
                findViewById(R.id.order_cb3).setVisibility(View.VISIBLE);
                findViewById(R.id.order_cb4).setVisibility(View.VISIBLE);
                findViewById(R.id.order_cb5).setVisibility(View.VISIBLE);
                projectNameTv.setTextColor(getResources().getColor(R.color.mbaseHomophony1));
                estimateDateTv.setTextColor(getResources().getColor(R.color.mbaseHomophony1));
                addressTv.setTextColor(getResources().getColor(R.color.mbaseHomophony1));
                break;
            case "WAIT_SERVE":
                setBarTvText(2,0xFF0893FF,"联系患者");
                orderStateInfoTv.setText("请提前准备相关耗材，尽量准时上门服务");
                findViewById(R.id.order_cb4).setVisibility(View.VISIBLE);
                serviceTextTv.setText("服务安排");
                costsPayStateCb.setDefaultColor("#F7F8FC");
                costsPayStateCb.setText("已支付。若有医疗耗材费用会在服务后结算");
                costsPayStateCb.setTextColor(Color.parseColor("#9097A6"));
                costsPayStateCb.setCommonButtonDrawable();
                serviceInfoLl.setVisibility(View.VISIBLE);
                serviceDataLl.setVisibility(View.VISIBLE);
                serviceCostsFl.setVisibility(View.VISIBLE);
                serviceCostsPayIv.setVisibility(View.VISIBLE);
                findViewById(R.id.order_cb5).setVisibility(View.VISIBLE);
                projectNameTv.setTextColor(getResources().getColor(R.color.mbaseHomophony1));
                estimateDateTv.setTextColor(getResources().getColor(R.color.mbaseHomophony1));
                // An empty entityName gets the cancel and depart buttons. A non-empty one gets the
                // map, alarm and start-service buttons along with the live GPS notice.
                if (TextUtils.isEmpty(ordersDetails.entityName)) {
                    findViewById(R.id.order_cb3).setVisibility(View.VISIBLE);
                    findViewById(R.id.order_cb6).setVisibility(View.VISIBLE);
                    addressTv.setTextColor(getResources().getColor(R.color.mbaseHomophony1));
                    // betweenStart of 0 means the current time is inside the service window. In
                    // that case the depart button gets the active colour; before or after the
                    // window it is greyed.
                    if (ordersDetails.betweenStart == 0){
                        commonButton6.setDefaultColor(getResources().getColor(R.color.mbaseHomophony1));
                    }else{
                        commonButton6.setDefaultColor(getResources().getColor(R.color.color99));
                    }
                    commonButton6.setCommonButtonDrawable();
                } else {
                    serviceMapLl.setVisibility(View.VISIBLE);
                    findViewById(R.id.order_cb7).setVisibility(View.VISIBLE);
                    findViewById(R.id.order_cb8).setVisibility(View.VISIBLE);
                    spanned= SpanUtil.getColorSpanned(new String[]{"#333333","#FF0000"},new String[]{"系统","正实时记录您的定位，请保持gps功能打开"});
                    gpsInfoTv.setText(spanned);
                    initMapView(queryMapView);
                }
                break;
            case "GOING":
                setBarTvText(2,0xFF0893FF,"联系患者");
                estimateDateTextTv.setText("服务时间：");
                estimateDateTv.setText(DateUtil.formatDate(ordersDetails.startTime, DateUtil.SERVICE_TIME_FORMAT));
                orderStateInfoTv.setText("请注意填写服务记录。服务完成后需要结算耗材费用");
                serviceTextTv.setText("服务安排");
                costsPayStateCb.setDefaultColor("#F7F8FC");
                costsPayStateCb.setText("已支付。若有医疗耗材费用会在服务后结算");
                costsPayStateCb.setTextColor(Color.parseColor("#9097A6"));
                costsPayStateCb.setCommonButtonDrawable();
                serviceInfoLl.setVisibility(View.VISIBLE);
                serviceDataLl.setVisibility(View.VISIBLE);
                serviceCostsFl.setVisibility(View.VISIBLE);
                serviceCostsPayIv.setVisibility(View.VISIBLE);
                serviceMapLl.setVisibility(View.VISIBLE);
                projectNameTv.setTextColor(getResources().getColor(R.color.mbaseHomophony1));
                estimateDateTv.setTextColor(getResources().getColor(R.color.mbaseHomophony1));
                findViewById(R.id.order_cb7).setVisibility(View.VISIBLE);
                findViewById(R.id.order_cb9).setVisibility(View.VISIBLE);
                findViewById(R.id.order_cb10).setVisibility(View.VISIBLE);
                spanned= SpanUtil.getColorSpanned(new String[]{"#333333","#FF0000"},new String[]{"系统","正实时记录您的定位，请保持gps功能打开"});
                gpsInfoTv.setText(spanned);
                // A null recordTime means no nursing record has been written yet. In that case the
                // write-record button shows instead of the record panel; the two are never visible
                // together.
                if (ordersDetails.recordTime == null) {
                    findViewById(R.id.order_cb9).setVisibility(View.VISIBLE);
                    nursingRecordsLl.setVisibility(View.GONE);
                } else {
                    nursingRecordsLl.setVisibility(View.VISIBLE);
                    findViewById(R.id.order_cb9).setVisibility(View.GONE);
                }
                initMapView(queryMapView);
                break;
            case "WAIT_COMMENT":
            case "FINISH":
                setBarTvText(2,0xFF0893FF,"联系患者");
                spanned= SpanUtil.getColorSpanned(new String[]{"#333333","#FF0000"},new String[]{"系统","正实时记录您的定位，请保持gps功能打开"});
                gpsInfoTv.setText(spanned);
                estimateDateTextTv.setText("服务时间：");
                estimateDateTv.setText(DateUtil.formatDate(ordersDetails.startTime, DateUtil.SERVICE_TIME_FORMAT));
                serviceTextTv.setText("服务安排");
                costsPayStateCb.setDefaultColor("#F7F8FC");
                costsPayStateCb.setText("支付时间："+DateUtil.formatDate(ordersDetails.servePayTime,DateUtil.PAY_TIME_FORMAT));
                costsPayStateCb.setTextColor(Color.parseColor("#9097A6"));
                costsPayStateCb.setCommonButtonDrawable();
                serviceInfoLl.setVisibility(View.VISIBLE);
                serviceDataLl.setVisibility(View.VISIBLE);
                serviceCostsFl.setVisibility(View.VISIBLE);
                serviceCostsPayIv.setVisibility(View.VISIBLE);
                projectNameTv.setTextColor(getResources().getColor(R.color.mbaseHomophony1));
                estimateDateTv.setTextColor(getResources().getColor(R.color.mbaseHomophony1));
                // consumablePayStatus is a three-state Boolean. null means no consumables have
                // been billed, so the entry button (cb12) is shown. true means they are paid, so
                // the pay time is shown. false means unpaid, so the collect-fees button (cb11) is
                // shown.
                if (ordersDetails.consumablePayStatus == null) {
                    orderStateInfoTv.setVisibility(View.INVISIBLE);
                    findViewById(R.id.order_cb12).setVisibility(View.VISIBLE);
                } else {
                    serviceConsumablesFl.setVisibility(View.VISIBLE);
                    if (ordersDetails.consumablePayStatus) {
                        consumablesPayIv.setVisibility(View.VISIBLE);
                        consumablesPayStateCb.setDefaultColor("#F7F8FC");
                        consumablesPayStateCb.setText("支付时间："+DateUtil.formatDate(ordersDetails.consumablePayTime,DateUtil.PAY_TIME_FORMAT));
                        consumablesPayStateCb.setTextColor(Color.parseColor("#9097A6"));
                        consumablesPayStateCb.setCommonButtonDrawable();
                        orderStateInfoTv.setVisibility(View.INVISIBLE);
                    } else {
                        orderStateInfoTv.setText("请让患者支付医疗耗材费用");
                        findViewById(R.id.order_cb11).setVisibility(View.VISIBLE);
                    }
                }
                if (ordersDetails.recordTime == null) {
                    findViewById(R.id.order_cb9).setVisibility(View.VISIBLE);
                    nursingRecordsLl.setVisibility(View.GONE);
                } else {
                    nursingRecordsLl.setVisibility(View.VISIBLE);
                    findViewById(R.id.order_cb9).setVisibility(View.GONE);
                }
                // When location is closed, the alarm button, the stop-location button and the map
                // are all hidden. When it is open, they are shown and the map is initialised.
                if (!ordersDetails.openLocation){
                    findViewById(R.id.order_cb13).setVisibility(View.GONE);
                    findViewById(R.id.order_cb7).setVisibility(View.GONE);
                    serviceMapLl.setVisibility(View.GONE);
                }else{
                    findViewById(R.id.order_cb7).setVisibility(View.VISIBLE);
                    findViewById(R.id.order_cb13).setVisibility(View.VISIBLE);
                    serviceMapLl.setVisibility(View.VISIBLE);
                    initMapView(queryMapView);
                }
                // When none of the five buttons this branch can show is visible, the bottom action
                // bar is hidden and the content is stretched over it.
                if (findViewById(R.id.order_cb11).getVisibility()==View.GONE&&findViewById(R.id.order_cb12).getVisibility()==View.GONE
                        &&findViewById(R.id.order_cb13).getVisibility()==View.GONE&&findViewById(R.id.order_cb7).getVisibility()==View.GONE&&
                        findViewById(R.id.order_cb9).getVisibility()==View.GONE)
                    scrollViewParams();
                break;
            case "CANCEL":
            case "REFUSE":
                // A refusal reason takes precedence. With no reason, a "DOC" refuseUserType hides
                // the line, and any other type is shown as a patient cancellation.
                if (!TextUtils.isEmpty(ordersDetails.refuseReason)) {
                    orderStateInfoTv.setText("您已拒绝申请，原因："+ordersDetails.refuseReason);
                    orderStateInfoTv.setVisibility(View.VISIBLE);
                }else if ("DOC".equals(ordersDetails.refuseUserType)){
                    orderStateInfoTv.setVisibility(View.INVISIBLE);
                }else{
                    orderStateInfoTv.setText("患者取消");
                    orderStateInfoTv.setVisibility(View.VISIBLE);
                }
                serviceInfoLl.setVisibility(View.VISIBLE);
                serviceDataLl.setVisibility(View.VISIBLE);
                nurseRl.setVisibility(View.GONE);
                scrollViewParams();
                break;
            default:
                break;
        }
    }
    private void postEvent(int type){
        OrderEvent event=new OrderEvent();
        event.type=type;
        // Notifies the order list, the nurse order page, the home page and the schedule screen.
        // This activity is not among the targets.
        event.setTargets(OrderActivity.class,NurseOrderPage.class, HomePage.class,ScheduleActivity.class);
        EventBus.getDefault().post(event);
    }
    /**
     * Replaces the scroll content's layout params with MATCH_PARENT and zero margins, and hides
     * the action bar. Use this only where a status has no buttons to offer.
     */
    public void scrollViewParams(){
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        param.setMargins(0,0,0,0);
        linearLayout.setLayoutParams(param);
        orderOperatingLl.setVisibility(View.GONE);
    }
    @SuppressLint("SetTextI18n")
    private void setNursingData(){
        startServiceTimeTv.setText(DateUtil.formatDate(ordersDetails.startTime, "yyyy年MM月dd日 HH:mm"));
        // A null endTime means the service is still running, so a fixed placeholder is shown
        // instead of a formatted time.
        if (ordersDetails.endTime!=null){
            endServiceTimeTv.setText(DateUtil.formatDate(ordersDetails.endTime, "yyyy年MM月dd日 HH:mm"));
        }else{
            endServiceTimeTv.setText("暂未结束");
        }
        // Empty summaries and remarks become empty strings, so the labels are always followed by
        // text rather than by "null".
        String summarize = TextUtils.isEmpty(ordersDetails.recordServeSummarize) ? "" : ordersDetails.recordServeSummarize;
        String remark = TextUtils.isEmpty(ordersDetails.recordRemark) ? "" : ordersDetails.recordRemark;
        nursingInfoTv.setText("服务小结："+summarize);
        nursingRemarksTv.setText("备注："+remark);
        setNursingImage();
        ImageLoader.loadImage(this, ordersDetails.userDoc.docAvatar, R.mipmap.default_head_pat, nursingHeadImageIv);
        nursingPatNameTv.setText(""+ordersDetails.docName);
        nursingPatDateTv.setText(DateUtil.formatDate(ordersDetails.recordTime, DateUtil.RECORD_TIME_FORMAT));

    }
    private void setNursingImage(){
        // A null or empty attachment list hides the image grid. Otherwise, each file URL fills a
        // grid three columns wide.
        if (ordersDetails.recordAttas == null || ordersDetails.recordAttas.size() == 0) {
            nursingImagesView.setVisibility(View.GONE);
        } else {
            ArrayList<String> nursings=new ArrayList<>();
            for (int i = 0; i < ordersDetails.recordAttas.size(); i++) {
                nursings.add(ordersDetails.recordAttas.get(i).attaFileUrl);
            }
            nursingImagesView.setImages(activity, nursings, 3, true);
            nursingImagesView.setVisibility(View.VISIBLE);
        }

    }

    private void nurseInfo() {
        ImageLoader.loadImage(this, ordersDetails.userDoc.docAvatar, GenderUtil.getDefaultAvatar(ordersDetails.userDoc.docGender), nurseHeadIv);
        nurseNameIv.setText(ordersDetails.docName);
        nurseDeptTv.setText(ordersDetails.deptName + "  " + ordersDetails.docTitle);
    }

    private void setPatInfo() {
        diseaseTv.setText(ordersDetails.illnessName);
        contextTv.setText(ordersDetails.remark);
        setServiceImageUrl();
        ImageLoader.loadImage(this, ordersDetails.patAvatar, R.mipmap.default_head_pat, headImageIv);
        patNameTv.setText(""+ordersDetails.patName);
        patDateTv.setText(DateUtil.formatDate(ordersDetails.createTime));
    }

    @SuppressLint("SetTextI18n")
    private void serviceInfo() {
        projectNameTv.setText(ordersDetails.serveTitle);
        estimateDateTv.setText(DateUtil.formatDate(ordersDetails.serverTime, DateUtil.SERVICE_TIME_FORMAT));
        addressTv.setText(ordersDetails.consigneeAddress);
        // A missing mobile number becomes an empty string, so the literal text "null" never
        // appears at the end of the patient line.
        String mobile = TextUtils.isEmpty(ordersDetails.compatMobile) ? "" : ordersDetails.compatMobile;
        patInfoTv.setText(ordersDetails.compatName + "  " + GenderUtil.getGenderText(ordersDetails.compatGender) + "  " + ordersDetails.compatAge + "岁" + "  " + mobile);

    }

    @SuppressLint("SetTextI18n")
    private void setCostsData() {
        // With no charges, neither the adapter nor the total text is touched, so both keep
        // whatever they held before.
        if (ordersDetails.charges == null || ordersDetails.charges.size() == 0) {
        } else {
            costsAdapter.setData(ordersDetails.charges);
            // Prices are summed as BigDecimal rather than in double arithmetic. For example,
            // adding 30.00 and 15.5 gives 45.50, which keeps the larger scale.
            BigDecimal total = null;
            for (int i = 0; i < ordersDetails.charges.size(); i++) {
                BigDecimal price = new BigDecimal(ordersDetails.charges.get(i).getServePrice());
                if (total == null) {
                    total = price;
                } else {
                    total = total.add(price);
                }
            }
            serviceFeeCountTv.setText("￥" + total);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setConsumablesData() {
        // With no consumables, the list and the fee total are left as they were.
        if (ordersDetails.consumables == null || ordersDetails.consumables.size() == 0) {

        } else {
            consumablesAdapter.setData(ordersDetails.consumables);
            consumablesFeeCountTv.setText("￥" + ordersDetails.getConsumableFee());
        }
    }

    private void setServiceImageUrl() {
        // A null or empty attachment list hides the patient image grid. Otherwise, URLs are
        // collected in list order, three per row.
        if (ordersDetails.attas == null || ordersDetails.attas.size() == 0) {
            imagesView.setVisibility(View.GONE);
        } else {
            ArrayList<String> servers=new ArrayList<>();
            for (int i = 0; i < ordersDetails.attas.size(); i++) {
                servers.add(ordersDetails.attas.get(i).attaFileUrl);
            }
            imagesView.setImages(activity, servers, 3, true);
            imagesView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.order_cb1) {
            refuseApplyList();
        } else if (id == R.id.order_cb2) {
            arrangingServicesTime();
        } else if (id == R.id.order_cb3) {
            orderCancelDialog();
        } else if (id == R.id.order_cb4) {
            viewNavigation();
        } else if (id == R.id.order_cb5) {
            adjustTimeDialog();
        } else if (id == R.id.order_cb6) {
            // A positive betweenStart means the window has not opened yet, and a negative one
            // means it has passed. Only 0 lets the depart dialog open; the other two cases show a
            // single-button hint instead.
            if (ordersDetails.betweenStart>0){
                DIALOG_TYPE = -1;
                dialogHint.setSingleButton(true);
                dialogHint.setSingleButtonText("我知道了");
                dialogHint.setTitleMsg("未到服务时间",ordersDetails.getServiceDialog());
                dialogHint.setGravity(Gravity.CENTER);
                dialogHint.setButtonColors(0xFF999999, 0xFFFF4859);
                dialogHint.setOnDialogBackListener(this);
                dialogHint.show();
            }else if (ordersDetails.betweenStart<0){
                DIALOG_TYPE = -1;
                dialogHint.setSingleButton(true);
                dialogHint.setSingleButtonText("我知道了");
                dialogHint.setTitleMsg("超出服务时间",  "请尽快处理该订单,您可以重新调整时间或取消服务");
                dialogHint.setGravity(Gravity.CENTER);
                dialogHint.setButtonColors(0xFF999999, 0xFFFF4859);
                dialogHint.setOnDialogBackListener(this);
                dialogHint.show();
            }else{
                orderDepartDialog();
            }
        } else if (id == R.id.order_cb7) {
            police();
        } else if (id == R.id.order_cb8) {
            startServiceDialog();
        } else if (id == R.id.order_cb9 || id == R.id.nursing_records_ll) {
            nursingRecord();
        } else if (id == R.id.order_cb10) {
            serviceCompletionDialog();
        } else if (id == R.id.order_cb11) {
            collectFees();
        } else if (id == R.id.order_cb12) {
            // Opens consumable entry for this order, the same screen as the "used" answer to the
            // consumables prompt.
            ActivityJumper.startActivity(ConsumablesActivity.class, new String[]{ordersDetails.id});
        } else if (id == R.id.order_cb13) {
            stopLocationDialog();
        }else if(id==R.id.nurse_rl){
            // Opens the card screen that the application resolves by class name, then lets the
            // base class handle the same id.
            ActivityJumper.startActivity(application.resolveClass("MDocCardActivity"));
            super.onClick(id);
        }else{
            super.onClick(id);
        }
    }
    private void viewNavigation() {
        NavigationParams params = new NavigationParams();
        params.address =ordersDetails.consigneeAddress ;
        // Uses the last location saved in preferences as the start point. The destination is the
        // order's address and coordinates.
        params.startAddress = PrefsStore.getString(PrefsStore.KEY_LOCATION);
        params.longitude =ordersDetails.longitude;
        params.latitude = ordersDetails.latitude;
        new NavigationLauncher(this).startNavigation(params);
    }

    private void stopLocationDialog() {
        DIALOG_TYPE = 4;
        dialogHint.setBtnsText("暂不","确定");
        dialogHint.setMessage("确定停止定位");
        dialogHint.setSingleButton(false);
        dialogHint.setGravity(Gravity.CENTER);
        dialogHint.setButtonColors(0xFF999999, 0xFFFF4859);
        dialogHint.setOnDialogBackListener(this);
        dialogHint.show();
    }

    private void needLocation() {
        if (needLocationManager == null) {
            needLocationManager = new HomeDataRequest(this);
        }
        needLocationManager.request();
    }

    private void stopLocation() {
        // A new request object is created for each stop, bound to the current order id, with the
        // progress dialog shown until the result returns.
        stopLocationManager = new ArrivalRequest(this);
        stopLocationManager.setOrderId(ordersDetails.id);
        stopLocationManager.request();
        dialogShow();
    }

    private void refuseApplyList() {
        refuseManager = new AcceptOrderRequest(this);
        refuseManager.request();
        dialogShow();
    }

    /**
     * Maps popup actions to a refusal. Action 1 refuses with an empty reason, 3 asks for a typed
     * reason, and 4 uses the chosen entry's dicValue.
     */
    class RefuseReasonListener implements RefuseApplyPopup.RefuseActionListener{

        @Override
        public void onAction(int action, RefuseApplyRes res) {
            switch (action) {
                // 确认拒绝申请
                case 1:
                    reasonRefusalData("");
                    break;
                // 添加新原因拒绝申请
                case 3:
                    refuseApplyDialog();
                    break;
                // 拒绝申请
                case 4:
                    String text=res.dicValue;
                    reasonRefusalData(text);
                    break;
                default:
                    break;
            }
        }
    }
    private void refuseApplyPopupWindow(List<RefuseApplyRes> res) {
        // The popup and its listener are built once and reused. Only the reason list is replaced
        // on each open.
        if (applyPopupWindow == null) {
            applyPopupWindow = new RefuseApplyPopup(this);
            applyPopupWindow.setListener(new RefuseReasonListener());
        }
        applyPopupWindow.updateData(res);
        applyPopupWindow.showAtGravity(getWindow().getDecorView(), Gravity.BOTTOM);
    }

    public void refuseApplyDialog() {
        if (refuseApplyDialog == null) {
            refuseApplyDialog = new RefuseApplyDialog(this);
            refuseApplyDialog.setListener(this);
        }
        refuseApplyDialog.show();
    }

    /**
     * 拒绝申请
     */
    public void reasonRefusalData(String reason) {
        if (reasonRefusalManager == null) {
            reasonRefusalManager = new CancelOrderRequest(this);
        }
        // The order id is read from the loaded details, so this must run only after a successful
        // load.
        reasonRefusalManager.setParams(ordersDetails.id,reason);
        reasonRefusalManager.request();
        dialogShow();
    }

    /**
     * 拒绝申请回调
     */
    @Override
    public void onTextSelect(String text) {
        reasonRefusalData(text);
    }

    @Override
    public void onCancel() {
        // Returning from the free-text reason dialog without a choice reopens the reason popup.
        // applyPopupWindow exists at this point because that dialog is only reached from the
        // popup.
        applyPopupWindow.showAtGravity(getWindow().getDecorView(), Gravity.BOTTOM);
    }

    private void adjustTimeDialog() {
        DIALOG_TYPE = 3;
        dialogHint.setSingleButton(false);
        dialogHint.setBtnsText("调整安排", "联系患者");
        dialogHint.setMessage("调整安排前请与患者沟通协商\n以确保患者在该时间段内有空");
        dialogHint.setGravity(Gravity.CENTER);
        dialogHint.setButtonColors(0xFF999999, 0xFFFF4859);
        dialogHint.setOnDialogBackListener(this);
        dialogHint.show();
    }

    private void arrangingServicesTime() {
        if (dateTimeDialog == null) {
            dateTimeDialog = new DateTimeDialog();
            dateTimeDialog.initDateDialog(this);
            dateTimeDialog.initTimeDialog(this);
            dateTimeDialog.setListener(new DateTimeSelectListener());
        }
        dateTimeDialog.showDateDialog();
    }
    class DateTimeSelectListener implements DateTimeDialog.Listener{

        String selectedDate;
        String selectedTime;
        @SuppressLint("WrongConstant")
        @Override
        public void onDateSelect(int inY, int inM, int inD, String outDate) {
            // Pads the month and day to two digits; the Integer 0 concatenates as the text "0".
            // For example, month 3 and day 7 give "-03-07" after the year.
            selectedDate = inY + "-" + (inM < 10 ? 0 : "") + inM + "-" + (inD < 10 ? 0 : "") + inD;
            Calendar calendar = Calendar.getInstance();
            //年
            calendar.set(Calendar.YEAR, inY);
            //月
            calendar.set(Calendar.MONTH, inM);
            //日
            calendar.set(Calendar.DAY_OF_MONTH, inD);
            // Cleared so that a time from an earlier pick is not paired with the newly chosen
            // date. The time picker opens next and supplies the time.
            selectedTime = null;
            // 选完日期后继续选择时间
            dateTimeDialog.showTimeDialog();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTimeSelect(int inH, int inM, String outTime) {
            String hour = "" + inH;
            String minute = "" + inM;
            // Pads the hour and minute to two digits. For example, 9 and 5 give "09:05", which is
            // appended to the date with a single space.
            selectedTime = (inH > 9 ? hour : "0" + hour) + ":" + (inM > 9 ? minute : "0" + inM);
            arrangingServicesData(selectedDate + " " + selectedTime);

        }
    }

    private void arrangingServicesData(String time) {
        if (arrSerManager == null) {
            arrSerManager = new ArrangingServicesManager(this);
        }
        arrSerManager.setParams(ordersDetails.id, time);
        arrSerManager.request();
        dialogShow();
    }

    private void police() {
        if (policeManager == null) {
            policeManager = new PoliceManager(this);
        }
        policeManager.setOrderId(ordersDetails.id);
        policeManager.request();
    }

    @Override
    public void onContactPat(String phone) {
        ActivityJumper.callPhone(phone);
    }

    private void policeDialog() {
        if (policeDialog == null) {
            policeDialog = new PoliceDialog(this);
        }
        // Shown before the location text is set, the same order the other dialogs here use for
        // show and setData.
        policeDialog.show();
        policeDialog.setLocation(PrefsStore.getString(PrefsStore.KEY_LOCATION));
        // Ends the progress state once the dialog is up.
        dialogDismiss();
    }

    private void collectFees() {
        // Passes the order id and the consumable fee as text, in that order, to the collect-fees
        // screen.
        ActivityJumper.startActivity(CollectFeesActivity.class, new String[]{ordersDetails.id, String.valueOf(ordersDetails.consumableFee)});
    }

    private void serviceCompletionDialog() {
        DIALOG_TYPE = 1;
        dialogHint.setSingleButton(false);
        dialogHint.setBtnsText("取消", "服务已完成");
        dialogHint.setMessage("是否已经完成本次服务？");
        dialogHint.setGravity(Gravity.CENTER);
        dialogHint.setButtonColors(0xFF999999, 0xFFFF4859);
        dialogHint.setOnDialogBackListener(this);
        dialogHint.show();
    }

    private void nursingRecord() {
        // Hands the whole details object to the record screen with no extra string arguments.
        ActivityJumper.startActivity(NursingRecordActivity.class, ordersDetails, new String[0]);
    }

    private void startServiceDialog() {
        if (startServiceDialog == null) {
           startServiceDialog = new StartServiceDialog(this);
            startServiceDialog.setListener(this);
        }
       startServiceDialog.show();
    }

    private void orderDepartDialog() {
        if (departDialog == null) {
            departDialog = new OrderDepartDialog(this);
            departDialog.setListener(this);
        }
        // The depart dialog receives the whole details object after it is shown.
        departDialog.show();
        departDialog.setOrder(ordersDetails);
    }


    private void orderCancel() {
        if (orderCancelManager == null) {
            orderCancelManager = new CancelServiceRequest(this);
        }
        orderCancelManager.setOrderId(ordersDetails.id);
        orderCancelManager.request();
    }

    private void orderCancelDialog() {
        DIALOG_TYPE = 0;
        dialogHint.setSingleButton(false);
        dialogHint.setBtnsText("暂不", "确定");
        dialogHint.setMessage("确定取消服务");
        dialogHint.setGravity(Gravity.CENTER);
        dialogHint.setButtonColors(0xFF999999, 0xFFFF4859);
        dialogHint.setOnDialogBackListener(this);
        dialogHint.show();
    }

    @Override
    public void onDialogBack(int id, int which, String... param) {
        // which 1 is the left button and which 2 is the right, matching the order given to
        // setBtnsText. For example, type 3 has left "调整安排", which opens the date picker, and
        // right "联系患者", which loads the contacts.
        if (DIALOG_TYPE == 2) {
            dialogHint.setCancelable(true);
        }
        if (which == 1) {
            // For the consumables prompt, the left "未使用" choice only reloads the order. The right
            // "使用了" choice opens ConsumablesActivity to record the items used.
            if (DIALOG_TYPE == 2) {
                doRequest();
            } else if (DIALOG_TYPE == 3) {
                arrangingServicesTime();
            }
        } else if (which == 2) {
            if (DIALOG_TYPE == 0) {
                orderCancel();
            } else if (DIALOG_TYPE == 1) {
                finishService();
            } else if (DIALOG_TYPE == 2) {
                ActivityJumper.startActivity(ConsumablesActivity.class, new String[]{ordersDetails.id});
            } else if (DIALOG_TYPE == 3) {
                contactPats();
            }
            // This check is kept separate from the chain above and only runs for the stop-location
            // prompt.
            if (DIALOG_TYPE == 4) {
                stopLocation();
            }
        }
    }

    private void contactPats() {
        if (contactsInfoManager == null) {
            contactsInfoManager = new ConfirmRescheduleRequest(this);
        }
        contactsInfoManager.setOrderId(ordersDetails.id);
        contactsInfoManager.request();
        dialogShow();
    }

    @Override
    protected void option() {
        contactPats();
    }

    private void contactPatDialog(List<ContactsRes> contacts) {
        if (contactPatDialog == null) {
            contactPatDialog = new ContactPatDialog(this);
            contactPatDialog.setListener(this);
        }
        // Data is set after show(), and the progress dialog started by contactPats is closed here.
        contactPatDialog.show();
        contactPatDialog.setData(contacts);
        dialogDismiss();
    }

    private void finishService() {
        if (orderFinishManager == null) {
            orderFinishManager = new FinishServiceRequest(this);
        }
        orderFinishManager.setOrderId(ordersDetails.id);
        orderFinishManager.request();
        dialogShow();
    }

    private void consumablesDialog() {
        // Opened from onBack code 1044. The answer decides whether the consumables screen opens or
        // the order is simply reloaded.
        DIALOG_TYPE = 2;
        dialogHint.setBtnsText("未使用","使用了");
        dialogHint.setMessage("服务过程中是否使用了需要支付的医疗耗材？");
        dialogHint.setGravity(Gravity.CENTER);
        dialogHint.setButtonColors(0xFF999999, 0xFFFF4859);
        dialogHint.setOnDialogBackListener(this);
        // The consumables prompt cannot be dismissed by back or by tapping outside, so the nurse
        // must answer either "used" or "not used".
        dialogHint.setCancelable(false);
        dialogHint.show();
    }

    @Override
    public void onDepart() {
        if (orderDepartManager == null) {
            orderDepartManager = new DepartRequest(this);
        }
        orderDepartManager.setOrderId(ordersDetails.id);
        orderDepartManager.request();
        dialogShow();
    }

    @Override
    public void onStartService() {
        if (startServiceManager == null) {
            startServiceManager = new StartServiceManager(this);
        }
        startServiceManager.setOrderId(ordersDetails.id);
        startServiceManager.request();
        dialogShow();
    }

    /**
     * Resets all thirteen action buttons, the optional panels and both paid marks to GONE before
     * each rebuild, and undoes what a status may have hidden (state info, nurse row, action bar).
     */
    private void allViewGone() {
        orderStateInfoTv.setVisibility(View.VISIBLE);
        nurseRl.setVisibility(View.VISIBLE);
        orderOperatingLl.setVisibility(View.VISIBLE);
        ((FrameLayout.LayoutParams) linearLayout.getLayoutParams()).bottomMargin = orderOperatingLl.getLayoutParams().height;
        linearLayout.requestLayout();
        findViewById(R.id.order_cb1).setVisibility(View.GONE);
        findViewById(R.id.order_cb2).setVisibility(View.GONE);
        findViewById(R.id.order_cb3).setVisibility(View.GONE);
        findViewById(R.id.order_cb4).setVisibility(View.GONE);
        findViewById(R.id.order_cb5).setVisibility(View.GONE);
        findViewById(R.id.order_cb6).setVisibility(View.GONE);
        findViewById(R.id.order_cb7).setVisibility(View.GONE);
        findViewById(R.id.order_cb8).setVisibility(View.GONE);
        findViewById(R.id.order_cb9).setVisibility(View.GONE);
        findViewById(R.id.order_cb10).setVisibility(View.GONE);
        findViewById(R.id.order_cb11).setVisibility(View.GONE);
        findViewById(R.id.order_cb12).setVisibility(View.GONE);
        findViewById(R.id.order_cb13).setVisibility(View.GONE);
        serviceInfoLl.setVisibility(View.GONE);
        serviceDataLl.setVisibility(View.GONE);
        serviceMapLl.setVisibility(View.GONE);
        serviceConsumablesFl.setVisibility(View.GONE);
        serviceCostsFl.setVisibility(View.GONE);
        nursingRecordsLl.setVisibility(View.GONE);
        consumablesPayIv.setVisibility(View.GONE);
        serviceCostsPayIv.setVisibility(View.GONE);
    }

    /**
     * 收到发给本页面的订单事件时刷新订单数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderEvent event) {
        // Events not addressed to this page are ignored. Matching events trigger a fresh details
        // load.
        if (!event.isFor(this))return;
        doRequest();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent event) {
        // As with order events, only refresh events meant for this page cause a reload.
        if (!event.isFor(this)) return;
        doRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here, after super.onDestroy, to pair with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
