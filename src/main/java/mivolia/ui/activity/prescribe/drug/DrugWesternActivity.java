/*
 * Lets the user search western drugs and pick one to add to the order list carried by the DrugItem
 * extra. On start it keeps that item's usage data and loads the drug list. Each text edit and each
 * refresh or load-more gesture asks DrugListManager for results, and onBack puts them into the
 * adapter. Picking a drug is refused if a drug with the same name is already in the item's orders.
 * Otherwise DrugDetailsManager fetches its details, which become a new RecipeOrderInfo shown in a
 * bottom popup. When the popup reports back, the order is posted on EventBus to two target pages
 * and the activity closes.
 */
package mivolia.ui.activity.prescribe.drug;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.list.library.listener.LoadMoreListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import mivolia.R;
import mivolia.net.manager.prescription.drug.DrugDetailsManager;
import mivolia.net.manager.prescription.drug.DrugListManager;
import mivolia.net.res.pre.drug.DrugDetailsRes;
import mivolia.net.res.pre.drug.DrugsRes;
import mivolia.net.res.pre.drug.DurgUsageRes;
import mivolia.ui.activity.prescribe.commonly.CommonEditPreActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerWesternActivity;
import mivolia.ui.adapter.prescribe.drug.DrugWesternAdapter;
import mivolia.ui.drug.DrugItem;
import mivolia.ui.prescription.popup.drug.WesternDrugPopup;

import modulebase.util.other.ToastUtil;
import modulebase.ui.event.OrderChangeEvent;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.bean.clinic.RecipeOrderInfo;
import modulebase.net.manager.MBaseManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:
 *  西药搜索与选择
 */

public class DrugWesternActivity extends MBaseNormalBar {
    private RefreshList lv;
    private DrugListManager manager;
    private DrugDetailsManager drugManager;
    private DrugWesternAdapter drugsAdapter;
    private EditText checkEt;
    private TextView emptyTv;
    private WesternDrugPopup drugsWindow;
    /**
     * Usage settings taken from the passed item; the same object is handed to the popup on every
     * show.
     */
    private DurgUsageRes res;
    /**
     * Item passed by the opening page under the extra key "bean"; its orders list is the basis for
     * the duplicate check.
     */
    private DrugItem preDrugEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_drug_western);
        setBarTvText(1, "西药");
        setBarColor();
        setBarBack();
        // The extra must be present, since its usage field is read directly on the next line.
        preDrugEvent = (DrugItem) getObjectExtra("bean");
        res=preDrugEvent.usage;
        initViews();
        doRequest();
    }

    private void initViews() {
        checkEt = (EditText) findViewById(R.id.cheack_western_medicine_et);
        drugsAdapter = new DrugWesternAdapter(this);
        lv = (RefreshList) findViewById(R.id.lv);
        lv.setOnLoadingListener(new RefreshLoadListener());
        lv.setAdapter(drugsAdapter);
        emptyTv = (TextView) findViewById(R.id.empty_tv);

        //药物搜索
        manager = new DrugListManager(this);
        drugManager = new DrugDetailsManager(this);

        checkEt.addTextChangedListener(new SimpleTextWatcher());
    }

    @Override
    protected void doRequest() {
        // Clears any name filter so the first load does not use typed text.
        manager.setDrugName("");
        manager.doRequest();
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change sends a request with the full current text. For example, typing "ab" issues
        // one request for "a" and then one for "ab".
        String name=s.toString();
        manager.setDrugName(name);
        manager.doRequest();
    }

    public void onOptionDrug(DrugsRes bean) {
        // Duplicates are detected by exact, case-sensitive drug name, so every existing order
        // needs a non-null drugName.
        for (RecipeOrderInfo drugs: preDrugEvent.orders) {
            if (drugs.drugName.equals(bean.drugName)) {
                ToastUtil.show("您已添加过"+bean.drugName+"不能重复添加");
                return;
            }
        }
        // Progress dialog stays up until the details callback reaches onBack, which dismisses it
        // first.
        dialogShow();
        drugManager.setDrugId(bean.id);
        drugManager.doRequest();
    }

    @Override
    public void onBack(int what, Object data, String msg, String other) {
        // Dismissed for every callback, including list results, so it never outlives a response.
        dialogDismiss();
        switch (what){
            case MBaseManager.WHAT_DEAL_SUCCEED:
                // Copies the detail fields into a fresh order; the popup fills in the usage part.
                DrugDetailsRes res= (DrugDetailsRes) data;
                RecipeOrderInfo drugs=new RecipeOrderInfo();
                drugs.drugName=res.drugName;
                drugs.drugSpecification=res.drugSpecification;
                drugs.dosageUnit=res.dosageUnit;
                drugs.drugOrigin=res.drugOrigin;
                drugs.drugId=res.id;
                drugs.drugUnitPrice=res.price;
                drugs.drugUnit=res.drugUnit;
                onDurgUseCompile(drugs);
                break;
            case 89843:
                // This branch treats the data as a page of search results.
                List<DrugsRes> drugsAll= (List<DrugsRes>) data;
                // The first page replaces the adapter contents, for example after a new search,
                // and later pages are appended.
                if(manager.isFirstPage()){
                    drugsAdapter.setData(drugsAll);
                }else {
                    drugsAdapter.addData(drugsAll);
                }
                // Swaps the list for the empty-state text when nothing is in the adapter after the
                // update.
                if(drugsAdapter.getCount()==0){
                    emptyTv.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.GONE);
                }else{
                    lv.setVisibility(View.VISIBLE);
                    emptyTv.setVisibility(View.GONE);
                }
                loadingSucceed();
                // Load-more stays enabled only while the manager reports another page.
                lv.setLoadMore(manager.hasNextPage());
                break;
        }
        // Ends the refresh indicator whatever the outcome, then lets the base class handle the
        // callback.
        lv.onRenovationComplete();
        super.onBack(what, data, msg, other);
    }

    /**
     * 设置法计量单位
     */
    private void onDurgUseCompile(RecipeOrderInfo drugs) {
        // Popup is created once and reused; usage and order are reset before each fillData so it
        // never shows stale values.
        if (drugsWindow == null) {
            drugsWindow = new WesternDrugPopup(this);
            drugsWindow.setListener(this);
        }
        drugsWindow.setUsage(res);
        drugsWindow.setOrderInfo(drugs);
        drugsWindow.fillData();
        drugsWindow.showInActivity(Gravity.BOTTOM);
    }

    @Override
    public void onPopupBack(int requestCode, int type, Object bean) {
        // The popup is expected to return the edited RecipeOrderInfo as the bean.
        RecipeOrderInfo drugs = (RecipeOrderInfo) bean;
        //派发给上级页面
        OrderChangeEvent event = new OrderChangeEvent();
        event.type = 1;
        event.order = drugs;
        // Delivery is limited to these two page classes; finishing afterwards returns the user to
        // whichever of them opened this screen.
        event.setTargets(RadicPerWesternActivity.class,CommonEditPreActivity.class);
        EventBus.getDefault().post(event);
        finish();
    }

    class RefreshLoadListener implements LoadMoreListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // Refresh and load-more issue the same call with the current name; paging position is
            // tracked inside the manager.
            manager.doRequest();
        }
    }

}
