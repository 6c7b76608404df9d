/*
 * Drives a screen where a doctor builds a western-medicine prescription, with the drug list held
 * in RadicPerWesternAdapter. On start it asks DrugUsageManager for usage options; on submit it
 * asks ExclusiveManager for a drug-exclusion check and, if confirmed, copies patient and order
 * fields from the PreSubmitBean into a RecipeOrderVO before opening the preview screen. Network
 * results all arrive in onBack(int, …) keyed by code. A single HintDialog is shared by several
 * prompts, and the DialogType field tells onDialogBack which action its confirm button means.
 * Drug-list changes come back through EventBus events and popup callbacks; registrations made in
 * onCreate are undone in onDestroy.
 */
package mivolia.ui.activity.prescribe.radication;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import mivolia.R;
import mivolia.net.prescription.PreCommSaveTask;
import mivolia.net.manager.prescription.drug.DrugUsageManager;
import mivolia.net.manager.prescription.drug.ExclusiveManager;
import mivolia.net.req.pre.drug.DrugsExclusiveReq;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.net.res.pre.drug.DrugsExclusivRes;
import mivolia.net.res.pre.drug.DurgUsageRes;
import mivolia.ui.activity.prescribe.PreSignatureActivity;
import mivolia.ui.activity.prescribe.details.PreviewPreDetailsActivity;
import mivolia.ui.activity.prescribe.drug.DrugWesternActivity;
import mivolia.ui.activity.prescribe.imports.ImportPrescriptionActivity;
import mivolia.ui.adapter.prescribe.radic.RadicPerWesternAdapter;
import mivolia.ui.drug.DrugItem;
import mivolia.ui.view.dialog.AddCommonPresDialog;
import mivolia.ui.view.dialog.LookApplicationDialog;
import mivolia.ui.prescription.popup.drug.WesternDrugPopup;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.bean.clinic.PreSubmitBean;
import modulebase.ui.bean.clinic.RecipeOrderInfo;
import modulebase.ui.event.OrderChangeEvent;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.utils.other.ActivityJumper;
import modulebase.util.other.ToastUtil;
import modulebase.net.manager.MBaseManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description：新增处方-西药方
 */
public class RadicPerWesternActivity extends MBaseNormalBar{

    private RecyclerView editRv;
    private RadicPerWesternAdapter perWesternAdapter;
    private TextView addMedicineTv,submitPresTv,emptyTv;
    private WesternDrugPopup drugsWindow;

    private HintDialog dialogHint;
    /**
     * Must be set before each dialog is shown: 1 confirms a single deletion, 2 is the empty-list
     * notice, 3 saves a common prescription, 4 confirms submitting despite an exclusion, and 5
     * clears all drugs.
     */
    private int DialogType;
    /**
     * Holds the name entered in the save dialog so the success toast for code 602 can repeat it.
     */
    private String commPreName;

    private DrugUsageManager manager;
    private RecyclerView.AdapterDataObserver dataSetObserver;//数据监听
    private PreSubmitBean preSubmitBean;//预登记
    /**
     * Created once in initViews and reused for every submission; the exclusion flag and remark are
     * set just before preSubmitData fills in the remaining fields.
     */
    private RecipeOrderVO recipeOrderVO;
    /**
     * Kept from the exclusion response so that confirming the DialogType 4 prompt can copy its
     * remark into the order.
     */
    private DrugsExclusivRes exclusivRes;//互斥结果
    /**
     * Usage options, which stay null until the usage response arrives; a null response is stored
     * as an empty DurgUsageRes instead.
     */
    private DurgUsageRes res;
    private ExclusiveManager exclusiveManager;
    private LookApplicationDialog dialogLookApplication;//查看申请单

    private AddCommonPresDialog dialogAddCommonPres;//常用方保存
    private PreCommSaveTask preCommSaveManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_radic_per_western,true);
        setBarColor();
        setBarBack();
        setBarTvText(1,"西药方");
        setBarTvText(2,0xFF0893FF,"查看患者资料");

        // This may be null; initViews checks it before loading its drug list.
        preSubmitBean = (PreSubmitBean) getObjectExtra("bean");

        initViews();
        doRequest();
        // Registered after the views and adapter exist, so the subscriber methods below can update
        // the adapter.
        EventBus.getDefault().register(this);
    }

    private void initViews(){
        editRv=(RecyclerView)findViewById(R.id.edit_lv);
        editRv.setLayoutManager(new LinearLayoutManager(this));
        perWesternAdapter=new RadicPerWesternAdapter(this);
        emptyTv=(TextView)findViewById(R.id.empty_tv);

        submitPresTv=(TextView)findViewById(R.id.submit_prescription_tv);
        addMedicineTv=(TextView)findViewById(R.id.add_medicine_tv);
        findViewById(R.id.clear_data_cb).setOnClickListener(this);
        findViewById(R.id.import_prescription_cb).setOnClickListener(this);
        findViewById(R.id.add_common_cb).setOnClickListener(this);
        submitPresTv.setOnClickListener(this);
        addMedicineTv.setOnClickListener(this);
        manager=new DrugUsageManager(this);
        dialogHint=new HintDialog(this);

        recipeOrderVO=new RecipeOrderVO();

        // The observer is registered before setData and setAdapter, so change notifications from
        // the initial drug list also reach it.
        initObserverData();
        if (preSubmitBean!=null){
            perWesternAdapter.setData(preSubmitBean.drugList);
        }
        editRv.setAdapter(perWesternAdapter);
    }

    private void initObserverData(){
        dataSetObserver=new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A non-empty list enables the submit look and shows the list; after clearAllData
                // the count is 0, so the empty text is shown and the list is hidden.
                if (perWesternAdapter.getItemCount()>0){
                    addMedicineTv.setText(" + 继续添加药品");
                    submitPresTv.setSelected(true);
                    emptyTv.setVisibility(View.GONE);
                    editRv.setVisibility(View.VISIBLE);
                }else {
                    submitPresTv.setSelected(false);
                    addMedicineTv.setText(" + 添加药品");
                    emptyTv.setVisibility(View.VISIBLE);
                    editRv.setVisibility(View.GONE);
                }
            }
        };
        perWesternAdapter.registerAdapterDataObserver(dataSetObserver);
    }

    @Override
    protected void doRequest() {
        // Its result comes back through onBack as code 89843 (usage loaded) or 97247 (load
        // failed).
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // Every response ends the loading dialog that dialogShow started, whichever code it
        // carries.
        dialogDismiss();
        switch (what){
            case MBaseManager.WHAT_DEAL_SUCCEED://处方互斥判定

                exclusivRes=(DrugsExclusivRes)obj;
                // When exclusions exist, the doctor chooses to revise or submit; confirming is
                // handled in onDialogBack under DialogType 4.
                if (exclusivRes.obj.exclusionFlag){
                    DialogType=4;
                    dialogHint.setBtnsText("再修改下","确定提交");
                    dialogHint.setGravity(Gravity.CENTER);
                    dialogHint.setButtonColors(0xFF999999,0xFFE94746);
                    dialogHint.setOnDialogBackListener(this);
                    dialogHint.setContentColor(0xFFFF0000);
                    dialogHint.setSingleButton(false);
                    dialogHint.setTitleMsg("您所开具的处方内有互斥药品存在，是否仍要提交?",exclusivRes.obj.exclusionRemark);
                    dialogHint.show();
                }else {
                    // The flag and remark are reset because recipeOrderVO is reused, so a previous
                    // submission's exclusion must not carry over.
                    recipeOrderVO.exclusionFlag=false;
                    recipeOrderVO.exclusionRemark=null;
                    preSubmitData();
                }
                break;
            case 600://跳转签名
                // This local variable shadows the field; it is the order returned by the response,
                // and its two ids open the signature screen.
                RecipeOrderVO recipeOrderVO = (RecipeOrderVO) obj;
                ActivityJumper.startActivity(PreSignatureActivity.class,recipeOrderVO.openUniqueid,recipeOrderVO.id);
                break;
            case 602://常用方保存
                ToastUtil.show("您的常用方"+commPreName+"保存成功，");
                break;
            case 603://常用方保存失败
                ToastUtil.show(msg);
                break;

            case 304:
                ToastUtil.show(msg);
                break;

            case 89843://用法使用说明
                DurgUsageRes res=(DurgUsageRes) obj;
                // A null response is replaced with an empty object so later readers such as the
                // add-drug screen and the popup get a non-null value.
                this.res=res==null?new DurgUsageRes():res;
                loadingSucceed();
                break;

            case 97247:
                loadingFailed();
                break;

        }
        // The base handler still runs for every code, including ones not handled above.
        super.onBack(what, obj, msg, other);
    }

    /**
     * description：预提交上传数据
     */
    private void preSubmitData(){
        // Patient, diagnosis and order fields come from preSubmitBean; the drug list is read from
        // the adapter at the moment of submission.
        recipeOrderVO.bizId=preSubmitBean.bizId;
        recipeOrderVO.bizType=preSubmitBean.bizType;
        recipeOrderVO.userDoc=preSubmitBean.userDocVo;
        recipeOrderVO.compatAddress=preSubmitBean.compatAddress;
        recipeOrderVO.compatAge=preSubmitBean.compatAge;
        recipeOrderVO.compatGender=preSubmitBean.compatGender;
        recipeOrderVO.compatId=preSubmitBean.compatId;
        recipeOrderVO.compatMobile=preSubmitBean.compatMobile;
        recipeOrderVO.compatName=preSubmitBean.compatName;
        recipeOrderVO.diagnosis=preSubmitBean.diagnosis;
        recipeOrderVO.diagnosisCode=preSubmitBean.diagnosisCode;
        recipeOrderVO.orderTypeHint=preSubmitBean.orderTypeHint;
        recipeOrderVO.orderType=preSubmitBean.orderType;
        recipeOrderVO.patId=preSubmitBean.patId;

        recipeOrderVO.drugList=perWesternAdapter.getDrugData();
        recipeOrderVO.orderId=preSubmitBean.orderId;
        recipeOrderVO.reopenFlag=preSubmitBean.reopenFlag;
        ActivityJumper.startActivity(PreviewPreDetailsActivity.class,recipeOrderVO);
    }

    /**
     * description：处方编辑回调-删除药品，编辑药品
     */
    public void onDrugUpdate(int id, int position) {
        // id 1 asks for confirmation before deleting and does not use position; id 2 opens the
        // usage editor for the item at position.
        switch (id){
            case 1://删除药品
                onDrugDelete();
                break;
            case 2://编辑用法
                onDurgUseCompile(perWesternAdapter.getItem(position));
                break;
        }
    }

    @Override
    protected void onClick(int viewId) {
        if (viewId==R.id.submit_prescription_tv){//处方提交
            // With no drugs there is nothing to check or submit, so no request is made.
            if (perWesternAdapter.getDrugData().size()==0){
                ToastUtil.show("暂无药品数据");
                return;
            }
            // The manager is created on first submit and reused afterwards, with a fresh request
            // built each time.
            if (exclusiveManager==null){
                exclusiveManager = new ExclusiveManager(this);
            }
            DrugsExclusiveReq req = new DrugsExclusiveReq();
            req.drugList=perWesternAdapter.getDrugData();
            req.orderType="WESTERN_RECIPE";

            exclusiveManager.setRequest(req);
            exclusiveManager.request();
            // The loading dialog is closed in onBack when the exclusion result arrives.
            dialogShow();
        }else if (viewId==R.id.import_prescription_cb){//导入处方
            String importFlag;
            // importFlag tells the import screen whether the current list already has drugs: "1"
            // when it does, "0" when it is empty.
            importFlag = perWesternAdapter.getDrugData().size()>0?"1":"0";
            ActivityJumper.startActivity(ImportPrescriptionActivity.class,
                    preSubmitBean.patId,preSubmitBean.compatId,importFlag,"2");
        }else if (viewId==R.id.add_common_cb){//添加至常用方
            if (perWesternAdapter.getDrugData().size()==0){
                // DialogType 2 has no branch in onDialogBack, so pressing the dialog's button only
                // closes it.
                DialogType=2;
                dialogHint.setSingleButton(true);
                dialogHint.setSingleButtonText("我知道了");
                dialogHint.setTitleMsg("提示","您当前的处方页内没有数据，请先维护药品数据然后再添加至常用方");
                dialogHint.setGravity(Gravity.CENTER);
                dialogHint.setOnDialogBackListener(this);
                dialogHint.show();
                return;
            }
            if (dialogAddCommonPres==null){
                dialogAddCommonPres = new AddCommonPresDialog(this);
                dialogAddCommonPres.setListener(this);
            }
            // The actual save happens in onDialogBack, using the name the dialog returns.
            DialogType=3;
            dialogAddCommonPres.show();
        }else if (viewId==R.id.add_medicine_tv){//处方添加药品
            DrugItem drugItem = new DrugItem();
            // The add-drug screen receives the current list and usage options; it answers with a
            // DrugItem event whose position 3 replaces the whole list.
            drugItem.orders=perWesternAdapter.getDrugData();
            drugItem.usage=res;
            ActivityJumper.startActivity(DrugWesternActivity.class,drugItem);
        }else  if (viewId==R.id.clear_data_cb){//删除所有药品
            if (perWesternAdapter.getDrugData().size()==0){
                ToastUtil.show("暂无药品数据");
                return;
            }
            // Clearing runs only after the user confirms, through DialogType 5 in onDialogBack.
            DialogType=5;
            dialogHint.setSingleButton(false);
            dialogHint.setBtnsText("取消","确定");
            dialogHint.setMessage("确定删除所有药品数据吗");
            dialogHint.setGravity(Gravity.CENTER);
            dialogHint.setOnDialogBackListener(this);
            dialogHint.show();
        }
    }

    @Override
    protected void option() {
        if (dialogLookApplication==null){
            dialogLookApplication = new LookApplicationDialog(this);
        }
        dialogLookApplication.show();
        // Data is set after show on every open, so the dialog reflects the current preSubmitBean.
        dialogLookApplication.setData(preSubmitBean);
    }

    @Override
    public void onDialogBack(int viewId, int position, String... strings) {
        // Position 2 is treated as the confirm button; any other position leaves the list and
        // order unchanged.
        if (position!=2)
            return;
        if (DialogType==1){
            perWesternAdapter.onDrugDelete();
        }
        if (DialogType==3){//常用方保存
            if (preCommSaveManger==null){
                preCommSaveManger = new PreCommSaveTask(this);
            }
            // strings[0] is the name entered in AddCommonPresDialog; the save request is sent with
            // the current drug list and the type "2".
            commPreName = strings[0];
            preCommSaveManger.fillSaveComment(perWesternAdapter.getDrugData(),commPreName,"2");
            preCommSaveManger.request();
            dialogShow();
            // The method returns here, so the checks for dialog types 4 and 5 are skipped after a
            // save.
            return;
        }
        //互斥提交
        if (DialogType==4){
            // Submitting despite exclusions records the flag and the server's remark on the order
            // before the preview opens.
            recipeOrderVO.exclusionFlag=true;
            recipeOrderVO.exclusionRemark=exclusivRes.obj.exclusionRemark;
            preSubmitData();
        }
        if (DialogType==5){
            perWesternAdapter.clearAllData();
        }
    }

    //删除单个药品
    private void onDrugDelete(){
        dialogHint.setOnDialogBackListener(this);
        dialogHint.setGravity(Gravity.CENTER);
        dialogHint.setSingleButton(false);
        DialogType=1;
        dialogHint.setTitleMsg("提示","您确定删除此药品？");
        dialogHint.setBtnsText("取消","删除");
        dialogHint.show();
    }

    /**
     * description：编辑用法，数量
     */
    private void onDurgUseCompile(RecipeOrderInfo entity){
        // The popup is built once, and setUsage runs only at that moment with whatever res holds
        // then.
        if (drugsWindow==null){
            drugsWindow = new WesternDrugPopup(this);
            drugsWindow.setListener(this);
            drugsWindow.setUsage(res);
        }
        // Each edit reloads the popup with the chosen entity before showing it.
        drugsWindow.setOrderInfo(entity);
        drugsWindow.fillData();
        drugsWindow.showInActivity(Gravity.BOTTOM);
    }

    /**
     * description：模块之间调用--用法编辑-获取用法
     */
    @Override
    public void onPopupBack(int viewId, int position, Object obj) {
        // The popup returns the edited order, and the adapter applies it to its matching entry.
        RecipeOrderInfo info=(RecipeOrderInfo) obj;
        perWesternAdapter.onDrugUpdate(info);
    }

    /**
     * description：模块跳转-添加西药返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DrugItem event){
        // Events addressed to other screens are ignored; only position 3 replaces the list with
        // the orders returned.
        if (!event.isFor(getClass().getName()))
            return;
        if (event.position==3){
            perWesternAdapter.setData(event.orders);
        }
    }

    /**
     * description：选药返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderChangeEvent event){
        if (!event.isFor(this))
            return;

        // Only type 1 (a drug picked) is handled, and it appends one order to the list.
        if (event.type!=1){//选药
            return;
        }
        RecipeOrderInfo info=event.order;
        perWesternAdapter.addData(info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The observer is removed here, and the EventBus registration from onCreate is released so
        // the bus stops delivering events to this finished screen.
        if (perWesternAdapter!=null&&dataSetObserver!=null){
            perWesternAdapter.unregisterAdapterDataObserver(dataSetObserver);
        }
        EventBus.getDefault().unregister(this);
    }
}
