/*
 * Creates or edits a commonly used prescription: a "bean" extra means editing an existing one,
 * otherwise a new one whose kind comes from "arg0". Drugs are picked in separate activities and
 * come back through EventBus. The bar's save button runs option(), which validates the name and
 * the drug list and then starts a save or modify network task. Task results arrive in onBack(tag,
 * …), which posts a UsedRecipeItem to refresh UsedPrescribePage. One shared HintDialog serves
 * every prompt, and the DialogType field tells onDialogBack which prompt was answered. A cloned
 * snapshot of the original drugs lets back navigation detect unsaved edits.
 */
package mivolia.ui.activity.prescribe.commonly;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.activity.BaseCompatActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import mivolia.R;
import mivolia.net.prescription.PreCommDelTask;
import mivolia.net.prescription.PreCommModifyTask;
import mivolia.net.prescription.PreCommSaveTask;
import mivolia.net.manager.prescription.drug.DrugUsageManager;
import mivolia.net.res.pre.RecipeUsedOrder;
import mivolia.net.res.pre.drug.DurgUsageRes;
import mivolia.ui.activity.prescribe.drug.DrugChineseActivity;
import mivolia.ui.activity.prescribe.drug.DrugWesternActivity;
import mivolia.ui.adapter.prescribe.common.PreChineseCommonAdapter;
import mivolia.ui.adapter.prescribe.radic.RadicPerWesternAdapter;
import mivolia.ui.drug.DrugItem;
import mivolia.ui.drug.UsedRecipeItem;
import mivolia.ui.used.UsedPrescribePage;
import mivolia.ui.prescription.popup.drug.WesternDrugPopup;
import mivolia.ui.utils.CommonOrderUtils;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.bean.clinic.RecipeOrderInfo;
import modulebase.ui.event.OrderChangeEvent;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.utils.other.ActivityJumper;
import modulebase.util.other.ToastUtil;

import mpat.ui.utils.PinyinUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑常用方
 */
public class CommonEditPreActivity extends MBaseNormalBar implements PreChineseCommonAdapter.ClickDrugListener {
    private TextView drugInfoTv;
    private TextView addDrugsTv;
    private TextView delPreTv;
    private LinearLayout perInfoLl;
    private EditText preNameEt, prePinyinEt;

    private WesternDrugPopup drugsWindow;
    // 数据接口
    private PreCommSaveTask commSaveManger;
    private PreCommModifyTask commModifyManager;
    private PreCommDelTask commDelManager;
    private DrugUsageManager drugUsageManager;
    /**
     * Drug usage data loaded for western prescriptions via the tag 89843 callback; it is passed to
     * DrugWesternActivity and to the drug popup, and stays null until that callback runs.
     */
    private DurgUsageRes res;
    private HintDialog dialogHint;
    /**
     * Set before or right after each prompt is shown: 1 delete, 2 empty drug list, 3 missing name,
     * 4 unsaved changes; onDialogBack acts only on 1 and 4.
     */
    private int DialogType;// 弹窗类型

    // 适配器
    private PreChineseCommonAdapter perChineseAdapter;
    private RadicPerWesternAdapter perWesternAdapter;
    private RecyclerView editRv;
    /**
     * Values at load time, compared with the trimmed field text in onBackPressed to detect edits.
     */
    private String oldUsedPinYin, oldusedName;
    private RecipeUsedOrder usedOrder;
    /**
     * "1" selects the Chinese adapter and any other value the western one; for an existing
     * prescription it is recomputed from usedType.
     */
    private String preType;
    // 拼音代码
    private String pinyinCode;
    /**
     * Snapshot of the drugs as loaded; onBackPressed compares it with the adapter's current list.
     */
    private List<RecipeOrderInfo> orderInfos = new ArrayList<>();
    private int drugPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_common_edit);
        setBarBack();
        setBarTvText(1, "我的常用方");
        setBarTvText(2, -16215041, "保存处方");
        setBarColor();
        initViews();
        initData();
    }

    private void initViews() {
        perInfoLl = (LinearLayout) findViewById(R.id.per_info_ll);
        preNameEt = (EditText) findViewById(R.id.pre_name_et);
        prePinyinEt = (EditText) findViewById(R.id.pre_pinyin_et);
        addDrugsTv = (TextView) findViewById(R.id.add_drugs_tv);
        drugInfoTv = (TextView) findViewById(R.id.drug_info_tv);
        editRv = (RecyclerView) findViewById(R.id.edit_rv);
        delPreTv = (TextView) findViewById(R.id.del_pre_tv);
        preNameEt.addTextChangedListener(new BaseCompatActivity.SimpleTextWatcher());
        delPreTv.setOnClickListener(this);
        addDrugsTv.setOnClickListener(this);
        editRv.setNestedScrollingEnabled(false);
        editRv.setHasFixedSize(false);
        editRv.setFocusable(false);
        perChineseAdapter = new PreChineseCommonAdapter(this);
        perChineseAdapter.setClickDrugListener(this);
        perWesternAdapter = new RadicPerWesternAdapter(this);
        editRv.setLayoutManager(new LinearLayoutManager(this));
        // A single dialog is reconfigured (buttons, message, colours, listener) each time it is
        // shown, so each prompt sets all of those itself.
        dialogHint = new HintDialog(this);
        // The guard avoids registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }

    private void initData() {
        preType = getStringExtra("arg0");
        usedOrder = (RecipeUsedOrder) getObjectExtra("bean");
        if (usedOrder != null) {
            delPreTv.setVisibility(View.VISIBLE);
            perInfoLl.setVisibility(View.VISIBLE);
            oldusedName = usedOrder.usedName;
            oldUsedPinYin = usedOrder.usedCode;
            preNameEt.setText(oldusedName);
            prePinyinEt.setText(oldUsedPinYin);
            // Overrides whatever "arg0" said: "CHINESE_USED" maps to "1", anything else to "2".
            preType = "CHINESE_USED".equals(usedOrder.usedType) ? "1" : "2";
            if ("1".equals(preType)) {
                editRv.setAdapter(perChineseAdapter);
                perChineseAdapter.setData(usedOrder.usedOrderInfoList);
                calculation();
            } else {
                editRv.setAdapter(perWesternAdapter);
                perWesternAdapter.setData(usedOrder.usedOrderInfoList);
            }

            // The snapshot is taken only when editing, so for a new prescription orderInfos stays
            // empty.
            perDataCopy(usedOrder.usedOrderInfoList);
        }
        // Runs for both new and existing prescriptions; for the western kind it also hides the
        // count text and requests usage data, answered in onBack with tag 89843.
        if ("1".equals(preType)) {
            editRv.setAdapter(perChineseAdapter);
        } else {
            editRv.setAdapter(perWesternAdapter);
            drugInfoTv.setVisibility(View.GONE);
            drugUsageManager = new DrugUsageManager(this);
            drugUsageManager.request();
        }
    }

    private void perDataCopy(List<RecipeOrderInfo> recipeOrderInfo) {
        // Stores the clone() of each original item, not the item itself, as the comparison
        // baseline.
        for (RecipeOrderInfo recipeOrderInfo2 : recipeOrderInfo) {
            orderInfos.add((RecipeOrderInfo) recipeOrderInfo2.clone());
        }
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change to the name overwrites the pinyin field with the converted text, replacing
        // anything typed there by hand.
        pinyinCode = PinyinUtils.convert(PinyinUtils.convert(s.toString()));
        prePinyinEt.setText(pinyinCode);
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.add_drugs_tv) {
            DrugItem drugItem = new DrugItem();
            if ("1".equals(preType)) {
                // The picker receives the current list; Chinese drugs come back as a DrugItem with
                // position 2, western ones as an OrderChangeEvent.
                drugItem.orders = perChineseAdapter.getDrugData();
                ActivityJumper.startActivity(DrugChineseActivity.class, drugItem, "1");
            } else {
                drugItem.orders = perWesternAdapter.getDrugData();
                // The picker gets res as currently loaded, which is null until the usage request
                // has answered.
                drugItem.usage = res;
                ActivityJumper.startActivity(DrugWesternActivity.class, drugItem);
            }
        } else if (id == R.id.del_pre_tv) {
            dialogHint.setMessage("是否要删除本常用方？");
            dialogHint.setBtnsText("取消", "确定");
            dialogHint.setGravity(Gravity.CENTER);
            dialogHint.setSingleButton(false);
            dialogHint.setButtonColors(0xff999999, 0xffe94746);
            dialogHint.setOnDialogBackListener(this);
            dialogHint.show();
            DialogType = 1;
        }
    }

    /**
     * 弹窗点击回调
     */
    @Override
    public void onDialogBack(int tag, int status, String... values) {
        // Status 1 on the unsaved-changes prompt leaves without saving; status 2 deletes or saves
        // depending on DialogType; prompts 2 and 3 need no action.
        if (status == 1 && DialogType == 4) {
            finish();
        }
        if (status == 2) {
            if (DialogType == 1) { // 删除方
                delPre();
            }
            if (DialogType == 4) {//编辑方
                modifyPrdData();
            }
        }
    }

    private void delPre() {
        if (commDelManager == null) {
            commDelManager = new PreCommDelTask(this);
        }
        commDelManager.setId(usedOrder.id);
        commDelManager.request();
        // The progress dialog opened here is closed by dialogDismiss at the start of onBack.
        dialogShow();
    }

    @Override
    public void onBackPressed() {
        if (usedOrder != null) {
            // Leaves directly only if the trimmed name, the pinyin and the drug list all equal the
            // loaded values; otherwise it asks whether to save. New prescriptions never prompt.
            if (preNameEt.getText().toString().trim().equals(oldusedName)
                    && prePinyinEt.getText().toString().trim().equals(oldUsedPinYin)
                    && CommonOrderUtils.isSameOrders(orderInfos, "1".equals(preType) ? perChineseAdapter.getDrugData() : perWesternAdapter.getDrugData())) {
                super.onBackPressed();
            } else {
                DialogType = 4;
                dialogHint.setBtnsText("不保存", "保存");
                dialogHint.setMessage("是否保存此次编辑结果");
                dialogHint.setSingleButton(false);
                dialogHint.setGravity(Gravity.CENTER);
                dialogHint.setButtonColors(0xff999999, 0xffff4859);
                dialogHint.setOnDialogBackListener(this);
                dialogHint.show();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void option() {
        if (TextUtils.isEmpty(preNameEt.getText().toString().trim())) {// 起个名字
            DialogType = 3;
            dialogHint.setSingleButton(true);
            dialogHint.setSingleButtonText("我知道了");
            dialogHint.setMessage("请给常用方起个名字");
            dialogHint.setGravity(Gravity.CENTER);
            dialogHint.setButtonColors(0xff999999, 0xffff4859);
            dialogHint.setOnDialogBackListener(this);
            dialogHint.show();
        } else {
            // The count comes from whichever adapter matches preType.
            int totle = "1".equals(preType) ? perChineseAdapter.getDrugData().size() : perWesternAdapter.getDrugData().size();
            if (totle == 0) {//药品为空
                DialogType = 2;
                dialogHint.setSingleButton(true);
                dialogHint.setSingleButtonText("我知道了");
                dialogHint.setTitleMsg("提示", "您当前的处方页内没有数据，请先维护药品数据然后再添加至常用方");
                dialogHint.setGravity(Gravity.CENTER);
                dialogHint.setOnDialogBackListener(CommonEditPreActivity.this);
                dialogHint.show();
            } else {
                // Whether usedOrder exists decides between creating a new prescription and
                // updating the existing one.
                if (usedOrder == null) {
                    savePrdData();
                } else {// 编辑
                    modifyPrdData();
                }
            }
        }
    }

    /**
     * 保存
     */
    private void savePrdData() {
        if (commSaveManger == null) {
            commSaveManger = new PreCommSaveTask(this);
        }
        // Saving sends the drugs, the untrimmed name and the type, but no pinyin code;
        // modifyPrdData passes the pinyin field as well.
        commSaveManger.fillSaveComment("1".equals(preType) ? perChineseAdapter.getDrugData() : perWesternAdapter.getDrugData()
                , preNameEt.getText().toString(), preType);
        commSaveManger.request();
    }

    /**
     * 修改编辑
     */
    private void modifyPrdData() {
        if (commModifyManager == null) {
            commModifyManager = new PreCommModifyTask(this);
        }
        commModifyManager.fillModifyComment(usedOrder.id, preNameEt.getText().toString(), preType, prePinyinEt.getText().toString(),
                "1".equals(preType) ? perChineseAdapter.getDrugData() : perWesternAdapter.getDrugData());
        commModifyManager.request();
        // Unlike savePrdData, this shows the progress dialog while the request runs.
        dialogShow();
    }

    @Override
    public void onClickDrug(int drugPosition, int type) {
        this.drugPosition = drugPosition;
        // The type argument is ignored; the item at drugPosition is removed and the totals are
        // recomputed.
        perChineseAdapter.removeData(drugPosition);
        calculation();
    }

    /**
     * 中药方剂计算
     */
    @SuppressLint("SetTextI18n")
    public void calculation() {
        BigDecimal amount = new BigDecimal(0.0);
        amount.setScale(2, BigDecimal.ROUND_HALF_UP);
        List<RecipeOrderInfo> drugList = perChineseAdapter.getDrugData();
        int num = drugList.size();
        for (RecipeOrderInfo bean : drugList) {
            // Each line is price times dosage, rounded up to a whole number before summing. For
            // example, 12 × 2.5 = 30 and 7 × 1.5 = 10.5 → 11, so the sum is 41.
            amount = amount.add(BigDecimal.valueOf(bean.drugUnitPrice).multiply(bean.dosage).setScale(0, BigDecimal.ROUND_UP));
        }
        // The sum is divided by 100 and rounded up to two decimals, so 41 becomes "(共2味、0.41元)".
        drugInfoTv.setText("(共" + num + "味、" + amount.divide(BigDecimal.valueOf(100L), 2, BigDecimal.ROUND_UP) + "元)");
        if (num == 0) {
            perInfoLl.setVisibility(View.INVISIBLE);
        } else {
            perInfoLl.setVisibility(View.VISIBLE);
        }
    }

    public void onDrugUpdate(int tag, int status) {
        // Tag 1 deletes from the western adapter; tag 2 opens the editing popup for the item at
        // index status.
        switch (tag) {
            case 1:
                perWesternAdapter.onDrugDelete();
                break;
            case 2:
                onDurgUseCompile((RecipeOrderInfo) perWesternAdapter.getItem(status));
                break;
        }
    }

    /**
     * 编辑处方信息
     */
    private void onDurgUseCompile(RecipeOrderInfo orderInfo) {
        // The popup is built once, and usage data is attached only at that moment, so a res loaded
        // later is not passed to an existing popup.
        if (drugsWindow == null) {
            drugsWindow = new WesternDrugPopup(this);
            drugsWindow.setListener(this);
            drugsWindow.setUsage(res);
        }
        drugsWindow.setOrderInfo(orderInfo);
        drugsWindow.fillData();
        drugsWindow.showInActivity(Gravity.BOTTOM);
    }

    @Override
    public void onPopupBack(int tag, int status, Object object) {
        RecipeOrderInfo orderInfo = (RecipeOrderInfo) object;
        // The edited order from the popup is handed back to the western adapter to update its
        // entry.
        perWesternAdapter.onDrugUpdate(orderInfo);
    }

    @Override
    public void onBack(int tag, Object object, String error, String other) {
        dialogDismiss();
        switch (tag) {
            case 504:// 编辑成功
                RecipeUsedOrder res = (RecipeUsedOrder) object;
                UsedRecipeItem usedRecipeItem = new UsedRecipeItem();
                // Position 1 marks an edit for UsedPrescribePage; save uses 0 and delete uses 2.
                // Edit and delete just finish, while save returns to CommonMeActivity.
                usedRecipeItem.position = 1;
                usedRecipeItem.usedOrder = res;
                usedRecipeItem.targetClass = UsedPrescribePage.class;
                EventBus.getDefault().post(usedRecipeItem);
                ToastUtil.show("修改成功");
                finish();
                break;
            case 505:// 编辑失败
                ToastUtil.show(error);
                break;
            case 602:// 保存成功
                res = (RecipeUsedOrder) object;
                usedRecipeItem = new UsedRecipeItem();
                usedRecipeItem.position = 0;
                usedRecipeItem.usedOrder = res;
                usedRecipeItem.targetClass = UsedPrescribePage.class;
                EventBus.getDefault().post(usedRecipeItem);
                ToastUtil.show("保存成功");
                ActivityJumper.backToActivity(CommonMeActivity.class);
                break;
            case 603:// 保存失败
                ToastUtil.show(error);
                break;
            case 502:// 删除成功
                usedRecipeItem = new UsedRecipeItem();
                usedRecipeItem.position = 2;
                // Deletion posts the order as it was loaded, since the delete response object is
                // not used.
                usedRecipeItem.usedOrder = usedOrder;
                usedRecipeItem.targetClass = UsedPrescribePage.class;
                EventBus.getDefault().post(usedRecipeItem);
                ToastUtil.show("删除成功");
                finish();
                break;
            case 503:// 删除失败
                ToastUtil.show(error);
                break;
            case 89843:// 用法数据
                // A null response is replaced by an empty DurgUsageRes, so res is non-null after
                // this branch.
                if (object == null) {
                    this.res = new DurgUsageRes();
                } else {
                    this.res = (DurgUsageRes) object;
                }
                loadingSucceed();
                break;
            case 97247:
                loadingFailed();
                break;
        }
        // The base class also receives every tag after the local handling.
        super.onBack(tag, object, error, other);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DrugItem item) {
        // Drug items addressed to other screens are ignored.
        if (!item.isFor(getClass().getName())) return;
        switch (item.position) {
            case 2:// 中药添加
                perChineseAdapter.setData(item.orders);
                calculation();
                break;
            // Position 4 only recomputes the totals from the adapter's current list.
            case 4:
                calculation();
                break;
        }
    }

    /**
     * 西药内容编辑
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderChangeEvent e) {
        if (!e.isFor(this)) return;
        // Only type 1 changes addressed to this activity are appended to the western list.
        if (e.type != 1) return;
        RecipeOrderInfo order = e.order;
        perWesternAdapter.addData(order);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
