package com.dalmevex.ui.page.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.list.library.listener.OnItemClickListener;
import com.dalmevex.R;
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
import com.dalmevex.net.manager.order.OrdersManager;
import com.dalmevex.net.manager.order.StartServiceManager;
import com.dalmevex.net.res.index.NurseAppointment;
import com.dalmevex.net.res.order.ContactsRes;
import com.dalmevex.net.res.order.OrdersDetailsRes;
import com.dalmevex.net.res.order.RefuseApplyRes;
import com.dalmevex.ui.activity.order.OrderActivity;
import com.dalmevex.ui.activity.order.OrderDetailsActivity;
import com.dalmevex.ui.activity.order.collect.CollectFeesActivity;
import com.dalmevex.ui.activity.order.consumables.ConsumablesActivity;
import com.dalmevex.ui.activity.order.nursing.NursingRecordActivity;
import com.dalmevex.ui.event.order.CountEvent;
import com.dalmevex.ui.event.order.OrderEvent;
import com.dalmevex.ui.adapter.order.NetOrderAdapter;
import com.dalmevex.ui.view.dialog.RefuseApplyDialog;
import com.dalmevex.ui.view.dialog.order.ContactPatDialog;
import com.dalmevex.ui.view.dialog.order.OrderDepartDialog;
import com.dalmevex.ui.view.dialog.order.PoliceDialog;
import com.dalmevex.ui.view.dialog.order.StartServiceDialog;
import com.dalmevex.ui.order.refuse.RefuseApplyPopup;

import java.util.Calendar;
import java.util.List;

import modulebase.utils.other.ActivityJumper;
import modulebase.common.util.PrefsStore;
import modulebase.util.other.ToastUtil;
import modulebase.ui.view.dialog.DateTimeDialog;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.ui.pages.MBaseViewPage;

import mmap.navigation.NavigationLauncher;
import mmap.net.NavigationParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**订单列表页面*/
public class NurseOrderPage extends MBaseViewPage implements SwipeRefreshLayout.OnRefreshListener,           //刷新
        OnItemClickListener, NetOrderAdapter.OrderListener,
        ContactPatDialog.ContactPatListener, OrderDepartDialog.DepartListener,
        StartServiceDialog.StartServiceListener, RefuseApplyDialog.TextSelectListener {

    private Context context;
    private SwipeRefreshLayout refreshLayout;
    private NetOrderAdapter orderAdapter;
    private int type;//指定订单类型

    private HintDialog dialogHint;
    private int DIALOG_TYPE=-1;
    private OrdersManager ordersManager;
    private OrdersDetailsRes ordersDetailsRes;
    private CancelServiceRequest orderCancelManager;//取消订单
    private DepartRequest orderDepartManager;//出发
    private FinishServiceRequest orderFinishManager;//完成服务
    private StartServiceManager startServiceManager;//开始服务
    private ArrangingServicesManager arrSerManager;//安排服务
    private PoliceManager policeManager;//警告
    private PoliceDialog policeDialog;

    private ConfirmRescheduleRequest contactsInfoManager;//联系患者
    private ContactPatDialog contactPatDialog;

    private DateTimeDialog dateTimeDialog;//调整安排
    private StartServiceDialog startServiceDialog;
    private OrderDepartDialog departDialog;
    private CancelOrderRequest reasonRefusalManager;//拒绝申请
    private RefuseApplyDialog refuseApplyDialog;
    private AcceptOrderRequest refuseManager;
    private RefuseApplyPopup applyPopupWindow;

    private HomeDataRequest needLocationManager;
    private ArrivalRequest stopLocationManager;

    public NurseOrderPage(Context context, int type) {
        super(context,true);
        this.type=type;
        this.context=context;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mnurse_page_order);
        initView();
        doRequest();
    }

    private void initView() {
        dialogHint=new HintDialog(context);
        orderAdapter=new NetOrderAdapter(context);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.view_sl);
        refreshLayout.setColorSchemeColors(context.getResources().getColor(R.color.mbaseHomophony1));
        refreshLayout.setOnRefreshListener(this);
        RecyclerView orderRecyclerView = (RecyclerView) findViewById(R.id.view_rv);
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        orderRecyclerView.setAdapter(orderAdapter);
        orderAdapter.setOnOrderListener(this);
        orderAdapter.setOnItemClickListener(this);

        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void doRequest() {
        if(ordersManager==null){
            ordersManager=new OrdersManager(this);
        }
        ordersManager.setType(type);
        ordersManager.execute();
    }
    /** http返回数据和错误回调 */
    @Override
    public void onBack(int id, Object obj, String msg, String other) {
        if(refreshLayout!=null&&refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
        dialogDismiss();

        switch (id){

            case 1035://订单列表
                List<OrdersDetailsRes> list=(List)obj;
                if(list!=null){
                    orderAdapter.setData(list);
                }
                readCountEvent();

                if(orderAdapter.getItemCount()==0){
                    loadingSucceed(true,"没有查询到您的订单",true);
                }else {
                    loadingSucceed();
                }
                break;

            case 1036://订单列表
                loadingFailed();
                break;


            case 1038:
                if((boolean)obj){
                    onRefresh();
                }
                break;

            case 1037:
                ToastUtil.show(msg);
                break;


            case 1039:
                postEvent(3);
                onRefresh();
                break;

            case 1040:
                ToastUtil.show(msg);
                break;


            case 1041:
                postEvent(4);
                onRefresh();
                break;

            case 1042:
                ToastUtil.show(msg);
                break;


            case 1044:
                postEvent(5);
                consumablesDialog();
                break;

            case 1045:
                ToastUtil.show(msg);
                break;


            case 1048:
                postEvent(1);
                onRefresh();
                break;
            case 1047:
                ToastUtil.show(msg);
                break;


            case 1050://联系患者
                List<ContactsRes> contactsRes=(List)obj;
                contactPatDialog(contactsRes);
                break;

            case 1051:
                ToastUtil.show(msg);
                break;


            case 1030://警告
                ToastUtil.show(msg);
                ActivityJumper.callPhone("110");
                break;

            case 1034://警告
                policeDialog();
                break;


            case 1052://拒绝订单理由
                List<RefuseApplyRes> refuseApplyRes=(List)obj;
                refuseApplyPopupWindow(refuseApplyRes);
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
                onRefresh();
                postEvent(1);
                break;


            case 1057:
                doRequest();
                needLocation();
                break;

            case 1058:
                ToastUtil.show(msg);
                dialogDismiss();
                break;
        }
        super.onBack(id,obj,msg,other);
    }

    /** 更新条目消息阅读数量 */
    private void readCountEvent(){
        if(type==0||type==2){
            CountEvent event=new CountEvent();
            event.type=type;
            event.count=orderAdapter.getItemCount();
            event.setTargets(new Class[]{OrderActivity.class});
            EventBus.getDefault().post(event);
        }
    }
    /** 事件总线,更新订单列表 */
    private void postEvent(int position){
        OrderEvent event=new OrderEvent();
        event.type=position;
        event.targetClass = OrderActivity.class;
        EventBus.getDefault().post(event);
    }

    /**条目点击事件 */
    @Override
    public void onItemClickListener(View v, int position) {
        NurseAppointment item = (NurseAppointment) orderAdapter.getItem(position);
        ActivityJumper.startActivity(OrderDetailsActivity.class,new String[]{item.serveTitle,item.id});
    }
    /**条目点击事件 */
    @Override
    public void setOnOrderClick(int position, OrdersDetailsRes result) {
        ordersDetailsRes=result;
        switch (position){

            case 1:
                refuseApplyList();
                break;

            case 3:
                orderCancelDialog();
                break;

            case 2:
                arrangingServicesTime();
                break;

            case 4:
                adjustTimeDialog();
                break;

            case 6:
                if(ordersDetailsRes.betweenStart>0){
                    DIALOG_TYPE=-1;
                    dialogHint.setSingleButton(true);
                    dialogHint.setSingleButtonText("我知道了");
                    dialogHint.setTitleMsg("未到服务时间",ordersDetailsRes.getServiceDialog());
                    dialogHint.setGravity(Gravity.CENTER);
                    dialogHint.setButtonColors(0xFF999999,0xFFFF4859);
                    dialogHint.setOnDialogBackListener(this);
                    dialogHint.show();
                    return;
                }
                if(ordersDetailsRes.betweenStart<0){
                    DIALOG_TYPE=-1;
                    dialogHint.setSingleButton(true);
                    dialogHint.setSingleButtonText("我知道了");
                    dialogHint.setTitleMsg("超出服务时间","请尽快处理该订单,您可以重新调整时间或取消服务");
                    dialogHint.setGravity(Gravity.CENTER);
                    dialogHint.setButtonColors(0xFF999999,0xFFFF4859);
                    dialogHint.setOnDialogBackListener(this);
                    dialogHint.show();
                    return;
                }
                orderDepartDialog();
                break;

            case 7:
                serviceCompletionDialog();
                break;

            case 12:
                startServiceDialog();
                break;

            case 11:
                nursingRecord();
                break;

            case 10:
                police();
                break;

            case 9:
                collectFees();
                break;

            case 8:
                stopLocationDialog();
                break;

            case 5:
                viewNavigation();
                break;
        }
    }
    //查看概览
    private void viewNavigation() {
        /** 转入导航  */
        NavigationParams params=new NavigationParams();
        params.address= NurseOrderPage.this.ordersDetailsRes.consigneeAddress;
        params.startAddress= PrefsStore.getString(PrefsStore.KEY_LOCATION);
        params.longitude= NurseOrderPage.this.ordersDetailsRes.longitude;
        params.latitude= NurseOrderPage.this.ordersDetailsRes.latitude;
        new NavigationLauncher((Activity) context).startNavigation(params);
    }
    //停止定位
    private void stopLocationDialog() {
        DIALOG_TYPE=4;
        dialogHint.setBtnsText("暂不","确定");
        dialogHint.setMessage("确定停止定位");
        dialogHint.setSingleButton(false);
        dialogHint.setGravity(Gravity.CENTER);
        dialogHint.setButtonColors(0xFF999999,0xFFFF4859);
        dialogHint.setOnDialogBackListener(this);
        dialogHint.show();
    }
    //拒绝订单
    private void refuseApplyList() {
        refuseManager=new AcceptOrderRequest(this);
        refuseManager.execute();
        dialogShow();
    }
    //拒绝订单理由
    private void refuseApplyPopupWindow(List<RefuseApplyRes> list){
        if (applyPopupWindow==null) {
            applyPopupWindow=new RefuseApplyPopup((Activity) context);
            applyPopupWindow.setListener(new RefuseApplyListener());
        }
        applyPopupWindow.updateData(list);
        applyPopupWindow.showAtGravity(getView(), Gravity.BOTTOM);
    }
    //需要定位接口
    private void needLocation() {
        if(needLocationManager==null){
            needLocationManager=new HomeDataRequest(this);
        }
        needLocationManager.execute();
    }
    //停止定位
    private void stopLocation() {
        stopLocationManager=new ArrivalRequest(this);
        stopLocationManager.setOrderId(ordersDetailsRes.id);
        stopLocationManager.execute();
    }
    //填写拒绝理由
    class RefuseApplyListener implements RefuseApplyPopup.RefuseActionListener{
        @Override
        public void onAction(int action, RefuseApplyRes object) {
            switch (action){
                case 1:
                    reasonRefusalData("");
                    break;
                case 3:
                    refuseApplyDialog();
                    break;
                case 4:
                    String dicValue = object.dicValue;
                    reasonRefusalData(dicValue);
                    break;
            }
        }
    }
    public void refuseApplyDialog(){
        if(refuseApplyDialog==null){
            refuseApplyDialog=new RefuseApplyDialog(context);
            refuseApplyDialog.setListener(this);
        }
        refuseApplyDialog.show();
    }
    public void reasonRefusalData(String text){
        if(reasonRefusalManager==null){
            reasonRefusalManager=new CancelOrderRequest(this);
        }
            reasonRefusalManager.setParams(ordersDetailsRes.id,text);
            reasonRefusalManager.execute();
        dialogShow();
    }
    @Override
    public void onTextSelect(String text) {
        reasonRefusalData(text);
    }
    @Override
    public void onCancel() {
        applyPopupWindow.showAtGravity(getView(), Gravity.BOTTOM);
    }

    //调整窗体
    private void adjustTimeDialog(){
        DIALOG_TYPE=3;
        dialogHint.setSingleButton(false);
        dialogHint.setBtnsText("调整安排","联系患者");
        dialogHint.setMessage("调整安排前请与患者沟通协商\n以确保患者在该时间段内有空");
        dialogHint.setGravity(Gravity.CENTER);
        dialogHint.setButtonColors(0xFF999999,0xFFFF4859);
        dialogHint.setOnDialogBackListener(this);
        dialogHint.show();
    }
    //安排时间
    private void arrangingServicesTime() {
        if(dateTimeDialog==null){
            dateTimeDialog = new DateTimeDialog();
            dateTimeDialog.initDateDialog(context);//时间选择器
            dateTimeDialog.initTimeDialog(context);
            dateTimeDialog.setListener(new DateTimeListener());
        }
        dateTimeDialog.showDateDialog();
    }

    class DateTimeListener implements DateTimeDialog.Listener {
        String time;
        String date;
        @SuppressLint("WrongConstant")
        @Override
        public void onDateSelect(int year, int month, int day, String week) {
            date=year+"-"+(month<10? 0:"")+month+"-"+(day<10?0:"")+day;
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);
            time=null;
            dateTimeDialog.showTimeDialog();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTimeSelect(int hour, int minute, String ampView) {
            String hours=""+hour;
            String minutes=""+minute;
            hours=hour<=9?"0"+hour:hours;
            minutes=minute<=9?"0"+minute:minutes;
            time=hours+":"+minutes;
            arrangingServicesData(date+" "+time);
        }
    }
    //获取结果
    private void arrangingServicesData(String time){
        if(arrSerManager==null){
            arrSerManager=new ArrangingServicesManager(this);
        }
        arrSerManager.setParams(ordersDetailsRes.id,time);
        arrSerManager.execute();
        dialogShow();
    }


    /**联系患者  */
    @Override
    public void onContactPat(String phone) {
        ActivityJumper.callPhone(phone);
    }
    //警告
    private void policeDialog() {
        if(policeDialog==null){
            policeDialog =new PoliceDialog(context);
        }
        policeDialog.show();
        String location = PrefsStore.getString(PrefsStore.KEY_LOCATION);
         policeDialog.setLocation(location);
    }
    //警告
    private void police() {
        if(policeManager==null){
            policeManager =new PoliceManager(this);
        }
        policeManager.setOrderId(ordersDetailsRes.id);
        policeManager.execute();
    }
    //收费
    private void collectFees(){
        ActivityJumper.startActivity(CollectFeesActivity.class,new String[]{ordersDetailsRes.id,ordersDetailsRes.consumableFee+""});
    }
    //完成服务
    private void serviceCompletionDialog(){
        DIALOG_TYPE=1;
        dialogHint.setSingleButton(false);
        dialogHint.setBtnsText("取消","服务已完成");
        dialogHint.setMessage("是否已经完成本次服务？");
        dialogHint.setGravity(Gravity.CENTER);
        dialogHint.setButtonColors(0xFF999999,0xFFFF4859);
        dialogHint.setOnDialogBackListener(this);
        dialogHint.show();
    }
    // 护理记录
    private void nursingRecord(){
        ActivityJumper.startActivity(NursingRecordActivity.class,ordersDetailsRes);
    }
    /** 开始服务 */
    private void startServiceDialog() {
        if(startServiceDialog==null){
            startServiceDialog =new StartServiceDialog(context);
            startServiceDialog.setListener(this);
        }
        startServiceDialog.show();
    }
    /** 确认出诊 */
    private void orderDepartDialog() {
        if(departDialog==null){
            departDialog =new OrderDepartDialog(context);
            departDialog.setListener(this);
        }
        departDialog.show();
        departDialog.setOrder(ordersDetailsRes);
    }
    /** 取消订单 */
    private void orderCancel(){
        if(orderCancelManager==null){
            orderCancelManager=new CancelServiceRequest(this);
        }
        orderCancelManager.setOrderId(ordersDetailsRes.id);
        orderCancelManager.execute();
    }
    //取消订单
    private void orderCancelDialog(){
        DIALOG_TYPE=0;
        dialogHint.setBtnsText("暂不","确定");
        dialogHint.setMessage("确定取消服务");
        dialogHint.setGravity(Gravity.CENTER);
        dialogHint.setButtonColors(0xFF999999,0xFFFF4859);
        dialogHint.setOnDialogBackListener(this);
        dialogHint.show();
    }

    @Override
    public void onDialogBack(int requestCode, int action, String... args) {
        if(DIALOG_TYPE==2){
            dialogHint.setCancelable(true);
        }
        if(action==1){
            if(DIALOG_TYPE==2){//自动回到列表页获取数据
                doRequest();
            }else if(DIALOG_TYPE==3){
                arrangingServicesTime();
            }
        }else if(action==2){
            if(DIALOG_TYPE==0){
                orderCancel();
            }else if(DIALOG_TYPE==1){
                finishService();
            }else if(DIALOG_TYPE==2){
                ActivityJumper.startActivity(ConsumablesActivity.class,new String[]{ordersDetailsRes.id});
            }else if(DIALOG_TYPE==3){
                contactPats();
            }
            if(DIALOG_TYPE==4){
                stopLocation();
            }
        }
    }
    private void contactPats(){
        if(contactsInfoManager==null){
            contactsInfoManager =new ConfirmRescheduleRequest(this);
        }
        contactsInfoManager.setOrderId(ordersDetailsRes.id);
        contactsInfoManager.execute();
        dialogShow();
    }
    private void contactPatDialog(List<ContactsRes> list){
        if(contactPatDialog==null){
            contactPatDialog=new ContactPatDialog(context);
        }
        contactPatDialog.setListener(this);
        contactPatDialog.show();
        contactPatDialog.setData(list);
    }
    /** 完成服务 */
    private void finishService() {
        if(orderFinishManager==null){
            orderFinishManager =new FinishServiceRequest(this);
        }
        orderFinishManager.setOrderId(ordersDetailsRes.id);
        orderFinishManager.execute();
        dialogShow();
    }
    //使用耗材
    private void consumablesDialog(){
        DIALOG_TYPE=2;
        dialogHint.setBtnsText("未使用","使用了");
        dialogHint.setMessage("服务过程中是否使用了需要支付的医疗耗材？");
        dialogHint.setGravity(Gravity.CENTER);
        dialogHint.setButtonColors(0xFF999999,0xFFFF4859);
        dialogHint.setOnDialogBackListener(this);
        dialogHint.setCancelable(false);
        dialogHint.show();
    }
    /**确认出发 */
    @Override
    public void onDepart() {
        if(orderDepartManager==null){
            orderDepartManager =new DepartRequest(this);
        }
        orderDepartManager.setOrderId(ordersDetailsRes.id);
        orderDepartManager.execute();
        dialogShow();
    }
    /**开始服务 */
    @Override
    public void onStartService() {
        if(startServiceManager ==null){
            startServiceManager =new StartServiceManager(this);
        }
        startServiceManager.setOrderId(ordersDetailsRes.id);
        startServiceManager.execute();
        dialogShow();
    }
    /** net列表刷新 */
    @Override
    public void onRefresh() {
        ordersManager.reload();
        ordersManager.execute();
    }
    /** 刷新当前列表,通过移动其他列表事件进行 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderEvent event){
        if(!event.isFor(this))return;
        onRefresh();
    }
    @Override
    public void onDestory() {
        super.onDestory();
        EventBus.getDefault().unregister(this);
    }

}
