/*
 * Lets a doctor build a traditional Chinese medicine prescription, check it for mutually exclusive
 * drugs, and then open a preview of the assembled order. The drug list lives in
 * RadicPerChineseAdapter, and a data observer switches the empty view and button labels whenever
 * that list is reset. Submitting first sends the drugs, dose count and usage as an exclusion
 * check. The onBack result then either asks for confirmation or goes straight to preSubmitData,
 * which copies patient fields from the incoming PreSubmitBean into the reused RecipeOrderVO.
 * Confirmations share one HintDialog, and the DialogType field records which action onDialogBack
 * must carry out.
 */
package mivolia.ui.activity.prescribe.radication;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import mivolia.R;
import mivolia.net.prescription.PreCommSaveTask;
import mivolia.net.manager.prescription.drug.ExclusiveManager;
import mivolia.net.req.pre.drug.DrugsExclusiveReq;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.net.res.pre.drug.DrugsExclusivRes;
import mivolia.ui.activity.prescribe.details.PreviewPreDetailsActivity;
import mivolia.ui.activity.prescribe.drug.DrugChineseActivity;
import mivolia.ui.activity.prescribe.imports.ImportPrescriptionActivity;
import mivolia.ui.adapter.prescribe.radic.RadicPerChineseAdapter;
import mivolia.ui.drug.DrugItem;
import mivolia.ui.view.dialog.AddCommonPresDialog;
import mivolia.ui.view.dialog.LookApplicationDialog;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.bean.clinic.PreSubmitBean;
import modulebase.ui.bean.clinic.RecipeOrderInfo;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.utils.other.ActivityJumper;
import modulebase.util.other.ToastUtil;
import modulebase.net.manager.MBaseManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 中药配方页面（开中药处方页面）
 */
public class RadicPerChineseActivity extends MBaseNormalBar implements
        RadicPerChineseAdapter.ClickDrugListener {
    private RecyclerView editRv;
    private RadicPerChineseAdapter prescriptionsAdapter;
    private TextView drugInfoTv, submitPresTv, addMedicineTv;
    private EditText numEt, usageEt;
    /**
     * Created once in initViews and reused for every submit, so fields such as the exclusion flag
     * carry over unless a later path resets them.
     */
    private RecipeOrderVO recipeOrderVO;
    /**
     * Read from the launching intent under the key "bean"; it is dereferenced without a null
     * check, so the screen requires it.
     */
    private PreSubmitBean preSubmitBean;
    private LookApplicationDialog dialogLookApplication;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_radic_per_chinese);
        setBarColor();
        setBarBack();
        setBarTvText(1, "中药方");
        setBarTvText(2, 0xff0893ff, "查看患者资料");
        initViews();
        initData();
    }


    @Override
    protected void onClick(int id) {
        super.onClick(id);
        // Submit validates in order (non-empty list, every dosage non-zero, dose count filled,
        // usage filled) and stops at the first failure with a toast.
        if (id == R.id.submit_prescription_tv) {
            List<RecipeOrderInfo> drugData = prescriptionsAdapter.getDrugData();
            if (drugData.size() == 0) {
                ToastUtil.show("暂无药品数据");
                return;
            }
            for (RecipeOrderInfo orderInfo : drugData) {
                // compareTo is used instead of equals so that a zero with any scale, such as 0.00,
                // also counts as missing.
                if (orderInfo.dosage.compareTo(BigDecimal.ZERO) == 0) {
                    ToastUtil.show("请输入" + orderInfo.drugName + "药品数量");
                    return;
                }
            }
            if (TextUtils.isEmpty(numEt.getText().toString())) {
                ToastUtil.show("请填写贴数");
                return;
            }
            if (TextUtils.isEmpty(usageEt.getText().toString())) {
                ToastUtil.show("请填写用法");
                return;
            }

            if (exclusiveManager == null) {
                exclusiveManager = new ExclusiveManager(this);
            }
            DrugsExclusiveReq request = new DrugsExclusiveReq();
            request.drugList = prescriptionsAdapter.getDrugData();
            // The dose count is parsed as an integer from the edit text.
            request.tcmDosage = Integer.valueOf(numEt.getText().toString());
            request.tcmAdmission = usageEt.getText().toString();
            request.orderType = "CHINESE_RECIPE";
            exclusiveManager.setRequest(request);
            // The exclusion check result returns through onBack with WHAT_DEAL_SUCCEED, which
            // decides between a warning dialog and going straight to the preview.
            exclusiveManager.execute();
            dialogShow();
        } else if (id == R.id.add_medicine_tv) {
            //添加药品
            DrugItem itemData = new DrugItem();
            itemData.orders = prescriptionsAdapter.getDrugData();
            // The current drug list is wrapped in a DrugItem and handed to the Chinese drug picker
            // screen.
            ActivityJumper.startActivity(DrugChineseActivity.class, itemData, new String[0]);
        } else if (id == R.id.import_prescription_cb) {
            //导入处方
            String drugFlag = prescriptionsAdapter.getDrugData().size() > 0 ? "1" : "0";
            // Arguments are patient id, compat id, a flag that is "1" when the list already holds
            // drugs and "0" otherwise, and a fixed "1".
            ActivityJumper.startActivity(ImportPrescriptionActivity.class, new String[]{preSubmitBean.patId, preSubmitBean.compatId, drugFlag, "1"});
        } else if (id == R.id.add_common_cb) {
            //添加到常用方
            if (prescriptionsAdapter.getDrugData().size() == 0) {
                // Type 2 is information only; onDialogBack has no branch for it, so confirming
                // does nothing.
                DialogType = 2;
                dialogHint.setCancelable(true);
                dialogHint.setSingleButtonText("我知道了");
                dialogHint.setTitleMsg("提示", "您当前的处方页内没有数据，请先维护药品数据然后再添加至常用方");
                dialogHint.setGravity(Gravity.CENTER);
                dialogHint.setOnDialogBackListener(this);
                dialogHint.show();
                return;
            }

            if (dialogAddCommonPres == null) {
                dialogAddCommonPres = new AddCommonPresDialog(this);
                dialogAddCommonPres.setListener(this);
            }
            // Type 3 makes onDialogBack save the list as a common prescription, using the name the
            // dialog passes back in values[0].
            DialogType = 3;
            dialogAddCommonPres.show();
        } else if (id == R.id.clear_data_cb) {
            //清除药品数据
            if (prescriptionsAdapter.getDrugData().size() == 0) {
                ToastUtil.show("暂无药品数据");
                return;
            }
            // Type 5 makes a confirmed dialog clear the whole list.
            DialogType = 5;
            dialogHint.setCancelable(false);
            dialogHint.setBtnsText("取消", "确定");
            dialogHint.setMessage("确定删除所有药品数据吗");
            dialogHint.setGravity(Gravity.CENTER);
            dialogHint.setOnDialogBackListener(this);
            dialogHint.show();
        }
    }

    /**
     * Holds the last exclusion check response so that confirming the type 4 dialog can copy its
     * exclusionRemark.
     */
    private DrugsExclusivRes exclusivRes;
    private ExclusiveManager exclusiveManager;
    private RecyclerView.AdapterDataObserver dataSetObserver;
    private TextView emptyTv;
    /**
     * Set by onClickDrug and read both when building the delete prompt and when removing the item
     * after confirmation.
     */
    private int drugPosition;
    private HintDialog dialogHint;
    private String commPreName;
    private PreCommSaveTask preCommSaveManger;
    /**
     * Records which action the shared dialogs stand for: 1 delete one drug, 2 notice only, 3 save
     * common prescription, 4 submit despite exclusion, 5 clear all.
     */
    private int DialogType;
    private AddCommonPresDialog dialogAddCommonPres;

    private void initViews() {
        findViewById(R.id.import_prescription_cb).setOnClickListener(this);
        findViewById(R.id.add_common_cb).setOnClickListener(this);
        findViewById(R.id.clear_data_cb).setOnClickListener(this);
        emptyTv = (TextView) findViewById(R.id.empty_tv);
        submitPresTv = (TextView) findViewById(R.id.submit_prescription_tv);
        addMedicineTv = (TextView) findViewById(R.id.add_medicine_tv);
        submitPresTv.setOnClickListener(this);
        addMedicineTv.setOnClickListener(this);
        numEt = (EditText) findViewById(R.id.num_et);
        usageEt = (EditText) findViewById(R.id.usage_et);
        drugInfoTv = (TextView) findViewById(R.id.drug_info_tv);
        editRv = (RecyclerView) findViewById(R.id.edit_rv);
        editRv.setLayoutManager(new LinearLayoutManager(this));
        prescriptionsAdapter = new RadicPerChineseAdapter(this);
        editRv.setAdapter(prescriptionsAdapter);
        prescriptionsAdapter.setClickDrugListener(this);
        dialogHint = new HintDialog(this);
        recipeOrderVO = new RecipeOrderVO();
        // The registration check keeps a second register call from throwing if this object is
        // already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initObserverData();
    }

    private void initObserverData() {
        // Only onChanged is overridden, so this refresh runs on whole-set change notifications and
        // not on item-range notifications.
        dataSetObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (prescriptionsAdapter.getItemCount() > 0) {
                    addMedicineTv.setText(" + 继续添加药品");
                    // The selected state of the submit button marks it as active whenever at least
                    // one drug is listed.
                    submitPresTv.setSelected(true);
                    emptyTv.setVisibility(View.GONE);
                    editRv.setVisibility(View.VISIBLE);
                } else {
                    submitPresTv.setSelected(false);
                    addMedicineTv.setText(" + 添加药品");
                    editRv.setVisibility(View.GONE);
                    emptyTv.setVisibility(View.VISIBLE);
                }
            }
        };
        prescriptionsAdapter.registerAdapterDataObserver(dataSetObserver);
    }

    private void initData() {
        preSubmitBean = (PreSubmitBean) getObjectExtra("bean");
        // A non-null drug list means an existing prescription is being edited, so the list, dose
        // count and usage are restored and the totals recomputed.
        if (preSubmitBean.drugList != null) {
            prescriptionsAdapter.setData(preSubmitBean.drugList);
            numEt.setText("" + preSubmitBean.tcmDosage);
            usageEt.setText("" + preSubmitBean.tcmAdmission);
            calculation();
        }
    }

    @Override
    protected void option() {
        // Handles the title bar action; the dialog is created once, shown, and then given the
        // patient bean.
        if (dialogLookApplication == null) {
            dialogLookApplication = new LookApplicationDialog(this);
        }
        dialogLookApplication.show();
        dialogLookApplication.setData(preSubmitBean);
    }

    @Override
    public void onClickDrug(int position, int type) {
        this.drugPosition = position;
        // The type argument is ignored; every click from the adapter leads to the delete prompt.
        deleDurgDialog();
    }

    /**
     * 处方信息统计
     */
    @SuppressLint("SetTextI18n")
    public void calculation() {
        BigDecimal moneyTotal = new BigDecimal(0D);
        moneyTotal.setScale(2, BigDecimal.ROUND_HALF_UP);
        // Each line costs unit price times dosage, rounded up to a whole unit; the sum is divided
        // by 100, kept to two decimals rounding up, and shown as yuan. Example: price 150 and
        // dosage 2.5 give 375, and two such drugs give 750, shown as 7.50.
        List<RecipeOrderInfo> drugList = prescriptionsAdapter.getDrugData();
        int itemCount = drugList.size();
        for (RecipeOrderInfo orderinfo : drugList) {
            moneyTotal = moneyTotal.add(BigDecimal.valueOf(orderinfo.drugUnitPrice).multiply(orderinfo.dosage).setScale(0, BigDecimal.ROUND_UP));
        }
        drugInfoTv.setText("(共" + itemCount + "味、" + moneyTotal.divide(BigDecimal.valueOf(100), 2,
                BigDecimal.ROUND_UP) + "元)");
    }

    /**
     * 删除操作
     */
    private void deleDurgDialog() {
        // Sets type 1 before showing, so a confirmation removes the item at drugPosition.
        DialogType = 1;
        dialogHint.setGravity(Gravity.CENTER);
        dialogHint.setOnDialogBackListener(this);
        RecipeOrderInfo info = prescriptionsAdapter.getItem(drugPosition);
        dialogHint.setCancelable(false);
        dialogHint.setTxt("提示", "是否要删除掉  " + info.drugName, "取消", "确认");
        dialogHint.show();
    }

    @Override
    public void onDialogBack(int dialogId, int which, String... values) {
        // Only which == 2, the second (confirming) button, triggers an action; any other value
        // leaves the state unchanged.
        if (which == 2) {
            if (DialogType == 1) {
                prescriptionsAdapter.removeData(drugPosition);
                // Totals are recomputed after each list change because calculation reads the
                // adapter rather than any cached value.
                calculation();
            } else if (DialogType == 3) {
                if (preCommSaveManger == null) {
                    preCommSaveManger = new PreCommSaveTask(this);
                }
                // The name is kept so that the success toast for result 602 can mention it.
                commPreName = values[0];
                preCommSaveManger.fillSaveComment(prescriptionsAdapter.getDrugData(), commPreName, "1");
                preCommSaveManger.execute();
                dialogShow();
            } else if (DialogType == 4) {
                // These fields are set on the reused recipeOrderVO; a later conflict-free submit
                // clears them in onBack case 300.
                recipeOrderVO.exclusionFlag = true;
                // The remark comes from the stored exclusion response, which exists because type 4
                // is set only after that response arrives.
                recipeOrderVO.exclusionRemark = exclusivRes.obj.exclusionRemark;
                preSubmitData();
            } else if (DialogType == 5) {
                prescriptionsAdapter.clearAllData();
                calculation();
            }
        }
    }

    @Override
    public void onBack(int what, Object result, String msg, String other) {
        // The progress dialog is dismissed for every result before it is handled.
        dialogDismiss();
        switch (what) {
            // 查询处方排斥
            case MBaseManager.WHAT_DEAL_SUCCEED:
                exclusivRes = (DrugsExclusivRes) result;
                // A set exclusion flag shows a warning whose message is the server's exclusion
                // remark; only confirming it with "确定提交" continues to the preview.
                if (exclusivRes.obj.exclusionFlag) {
                    DialogType = 4;
                    dialogHint.setBtnsText("再修改下", "确定提交");
                    dialogHint.setGravity(Gravity.CENTER);
                    dialogHint.setButtonColors(0xff999999, 0xffe94746);
                    dialogHint.setOnDialogBackListener(this);
                    dialogHint.setContentColor(Color.RED);
                    dialogHint.setTitleMsg("您所开具的处方内有互斥药品存在，是否仍要提交?", exclusivRes.obj.exclusionRemark);
                    dialogHint.show();
                } else {
                    //提交处方，跳转到预览页面
                    recipeOrderVO.exclusionFlag = false;
                    recipeOrderVO.exclusionRemark = null;
                    preSubmitData();
                }
                break;
            // These numeric cases report results from the save and query tasks; 304 and 603 show
            // the server message and 602 confirms the common prescription save.
            case 304:
                ToastUtil.show(msg);
                dialogDismiss();
                break;
            case 603:
                ToastUtil.show(msg);
                break;
            case 602:
                ToastUtil.show("您的常用方" + commPreName + "保存成功，");
                break;
        }
        // The base class still receives every result after the local handling.
        super.onBack(what, result, msg, other);
    }

    /**
     * 提交处方，跳转到预览处方页面
     */
    private void preSubmitData() {
        // Patient and business fields are copied from the launch bean on each call, so the preview
        // always reflects that bean plus the current list and inputs.
        recipeOrderVO.bizId = preSubmitBean.bizId;
        recipeOrderVO.bizType = preSubmitBean.bizType;
        recipeOrderVO.userDoc = preSubmitBean.userDocVo;
        recipeOrderVO.compatAddress = preSubmitBean.compatAddress;
        recipeOrderVO.compatAge = preSubmitBean.compatAge;
        recipeOrderVO.compatGender = preSubmitBean.compatGender;
        recipeOrderVO.compatId = preSubmitBean.compatId;
        recipeOrderVO.compatMobile = preSubmitBean.compatMobile;
        recipeOrderVO.compatName = preSubmitBean.compatName;
        recipeOrderVO.diagnosis = preSubmitBean.diagnosis;
        recipeOrderVO.diagnosisCode = preSubmitBean.diagnosisCode;
        recipeOrderVO.orderTypeHint = preSubmitBean.orderTypeHint;
        recipeOrderVO.orderType = preSubmitBean.orderType;
        recipeOrderVO.patId = preSubmitBean.patId;

        // The adapter's list is assigned directly rather than copied into a new list.
        recipeOrderVO.drugList = prescriptionsAdapter.getDrugData();
        recipeOrderVO.tcmDosage = Integer.valueOf(numEt.getText().toString());
        recipeOrderVO.tcmAdmission = usageEt.getText().toString();
        recipeOrderVO.orderId = preSubmitBean.orderId;
        recipeOrderVO.reopenFlag = preSubmitBean.reopenFlag;
        ActivityJumper.startActivity(PreviewPreDetailsActivity.class, recipeOrderVO, new String[0]);
    }

    //药品数据变更回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DrugItem itemData) {
        // The event is ignored unless it targets this activity's class name, since other screens
        // receive the same DrugItem events.
        if (!itemData.isFor(this.getClass().getName())) return;
        switch (itemData.position) {
            // Positions 2 and 3 replace the whole list with the returned orders; position 4 only
            // recomputes the totals from the list as it stands.
            case 2:
            case 3:
                prescriptionsAdapter.setData(itemData.orders);
                calculation();
                break;
            case 4:
                calculation();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The observer and the EventBus subscription are released here so the adapter and the bus
        // no longer reference the destroyed activity.
        if (prescriptionsAdapter != null && dataSetObserver != null) {
            prescriptionsAdapter.unregisterAdapterDataObserver(dataSetObserver);
        }
        EventBus.getDefault().unregister(this);
    }
}
