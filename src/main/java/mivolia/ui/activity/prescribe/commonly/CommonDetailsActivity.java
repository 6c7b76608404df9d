/*
 * Shows one saved common prescription taken from the "bean" extra and lets the doctor import it
 * into the prescription being written. initData picks the western or Chinese adapter from
 * usedType. The import button then either asks for confirmation through a reused HintDialog or
 * imports at once. Importing posts a DrugItem on EventBus to both prescribing screens, then
 * navigates back to the one matching the prescription type.
 */
package mivolia.ui.activity.prescribe.commonly;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mivolia.R;
import mivolia.net.res.pre.RecipeUsedOrder;
import mivolia.ui.activity.prescribe.radication.RadicPerChineseActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerWesternActivity;
import mivolia.ui.adapter.prescribe.details.PreDetailsChineseAdapter;
import mivolia.ui.adapter.prescribe.radic.RadicPerWesternAdapter;
import mivolia.ui.drug.DrugItem;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.utils.other.ActivityJumper;

import org.greenrobot.eventbus.EventBus;

/**
 * 常用方详情界面
 */
public class CommonDetailsActivity extends MBaseNormalBar {
    private TextView drugInfoTv;
    private LinearLayout perInfoLl;
    private RecyclerView recyclerView;
    /**
     * Read once in initData from the "bean" extra; initData, calculation and importCommPresData
     * all read it, so the extra must be present.
     */
    private RecipeUsedOrder recipeUsedOrder;
    // 适配器
    private PreDetailsChineseAdapter perChineseAdapter;
    /**
     * Only created for the western branch of initData; on the Chinese branch it stays null and
     * perChineseAdapter is used instead.
     */
    private RadicPerWesternAdapter perWesternAdapter;
    private TextView commonPresName,importPresTv;
    /**
     * Created on the first import click that needs confirmation, then reused for later clicks.
     */
    private HintDialog dialogHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_common_details);
        setBarBack();
        setBarTvText(1,"处方详情");
        setBarColor();
        initViews();
        initData();
    }

    private void initViews() {
        perInfoLl=(LinearLayout) findViewById(R.id.per_info_ll);
        drugInfoTv=(TextView) findViewById(R.id.drug_info_tv);
        recyclerView=(RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        importPresTv=(TextView) findViewById(R.id.import_pres_tv);
        commonPresName=(TextView) findViewById(R.id.common_pres_name);
        // Registering the activity as listener routes this button's clicks into onClick(int).
        importPresTv.setOnClickListener(this);
    }

    private void initData() {
        recipeUsedOrder = (RecipeUsedOrder) getObjectExtra("bean");
        commonPresName.setText(recipeUsedOrder.usedName);
        // TextUtils.equals tolerates a null usedType, so null or any value other than
        // "WESTERN_USED" takes the Chinese branch.
        if (TextUtils.equals(recipeUsedOrder.usedType,"WESTERN_USED")){
            perInfoLl.setVisibility(View.GONE);
            perWesternAdapter=new RadicPerWesternAdapter(this,1);
            perWesternAdapter.setData(recipeUsedOrder.usedOrderInfoList);
            recyclerView.setAdapter(perWesternAdapter);
        }else {
            perChineseAdapter=new PreDetailsChineseAdapter();
            perChineseAdapter.setData(recipeUsedOrder.usedOrderInfoList);
            recyclerView.setAdapter(perChineseAdapter);
            // Only the Chinese branch fills the drug count, so drugInfoTv is left untouched for
            // western prescriptions.
            calculation();
        }
    }


    @SuppressLint("SetTextI18n")
    public void calculation() {
        // With 5 items the text reads "(共5味)"; an empty list hides the info row with INVISIBLE,
        // which keeps its space in the layout.
        int num=recipeUsedOrder.usedOrderInfoList.size();
        drugInfoTv.setText("(共"+num+"味)");
        if (num==0) {
            perInfoLl.setVisibility(View.INVISIBLE);
        } else {
            perInfoLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id==R.id.import_pres_tv){
            importPerClick();
        }
    }

    @Override
    public void onDialogBack(int tag, int status, String... values) {
        // Only status 2 starts the import; every other status leaves the dialog's choice without
        // effect.
        if (status==2){
            importCommPresData();
        }
    }

    private void importPerClick() {
        // When extra "arg0" is "1" the user must confirm, because importing replaces drugs already
        // on the current prescription; any other value imports directly.
        if ("1".equals(getStringExtra("arg0"))){
            if (dialogHint == null) {
                dialogHint = new HintDialog(this);
                dialogHint.setTitleMsg("提示", "导入处方后会覆盖掉您当前处方内已存在的药材确定导入吗");
                dialogHint.setBtnsText("取消", "导入");
                dialogHint.setGravity(Gravity.CENTER);
                dialogHint.setOnDialogBackListener(CommonDetailsActivity.this);
            }
            dialogHint.show();
        }else {
            importCommPresData();
        }
    }

    private void importCommPresData() {
        DrugItem drugItem = new DrugItem();
        // Copies each item's admission into drugAdmission in place, so the list handed to the
        // receivers carries the value in both fields.
        for (int i=0;i<recipeUsedOrder.usedOrderInfoList.size();i++){
            recipeUsedOrder.usedOrderInfoList.get(i).drugAdmission=recipeUsedOrder.usedOrderInfoList.get(i).admission;
        }
        drugItem.orders=recipeUsedOrder.usedOrderInfoList;
        drugItem.position = 3;
        // Subscribers check position 3 and these two targets before acting, so both prescribing
        // screens receive the event.
        drugItem.setTargets(RadicPerChineseActivity.class,RadicPerWesternActivity.class);
        EventBus.getDefault().post(drugItem);
        // The event is posted before navigating back, and the same usedType test as in initData
        // chooses which screen to return to.
        if (TextUtils.equals(recipeUsedOrder.usedType,"WESTERN_USED")){
            ActivityJumper.backToActivity(RadicPerWesternActivity.class);
        }else {
            ActivityJumper.backToActivity(RadicPerChineseActivity.class);
        }
    }
}
