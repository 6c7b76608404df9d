/*
 * Edits a list of Chinese herbal drugs for a prescription. It starts from the DrugItem passed as
 * "bean" and adds drugs found by a paged name search shown in a card. A search pick is not added
 * directly. It is posted over EventBus back to this activity, which rejects duplicate names and
 * inserts the drug at the top. On confirm, every dosage must be non-zero, and the list is posted
 * to RadicPerChineseActivity and CommonEditPreActivity before the activity finishes. The list is
 * reversed on entry and on exit, so the screen shows newest first while the outgoing order keeps
 * additions at the end. For example, [A,B,C] shows as [C,B,A], adding D shows [D,C,B,A], and the
 * list sent back is [A,B,C,D].
 */
package mivolia.ui.activity.prescribe.drug;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.library.baseui.activity.BaseCompatActivity;
import com.list.library.listener.OnLoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import mivolia.R;
import mivolia.net.manager.prescription.drug.DrugListManager;
import mivolia.ui.activity.prescribe.commonly.CommonEditPreActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerChineseActivity;
import mivolia.ui.adapter.prescribe.DrugsSearchAdapter;
import mivolia.ui.adapter.prescribe.drug.DrugsChineseAdapter;
import mivolia.ui.drug.DrugItem;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.bean.clinic.RecipeOrderInfo;
import modulebase.ui.helper.KeyboardHelper;
import modulebase.util.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:中药方剂
 */
public class DrugChineseActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    private RecyclerView drugsRv;
    private EditText searchEt;
    private RefreshList searchLv;
    private CardView cardView;
    private DrugsChineseAdapter chineseDrugsAdapter;
    private DrugsSearchAdapter searchDrugsAdapter;
    private DrugListManager manager;
    private DrugItem drugChineseEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_drugs_chinese);
        setBarTvText(1, "中草药");
        setBarColor();
        setBarBack();
        initViews();
        initData();
    }

    private void initData() {
        // A DrugItem must be passed under "bean", because its orders field is read at once. Null
        // orders leave the list empty. The reverse changes that list in place.
        drugChineseEvent = (DrugItem) getObjectExtra("bean");
        if (drugChineseEvent.orders != null) {
            Collections.reverse(drugChineseEvent.orders);
            chineseDrugsAdapter.setData(drugChineseEvent.orders);
        }
        // A non-empty "arg0" switches to add-drug mode. Confirming then happens from the bar's
        // "确定" text through option(), since the bottom button is hidden.
        if (!TextUtils.isEmpty(getStringExtra("arg0"))){
            setBarTvText(1, "添加药品");
            setBarTvText(2, "确定");
            findViewById(R.id.determine_cb).setVisibility(View.GONE);
        }
    }

    private void initViews() {
        drugsRv = (RecyclerView) findViewById(R.id.rv);
        searchEt = (EditText) findViewById(R.id.search_et);
        cardView = (CardView) findViewById(R.id.card);
        findViewById(R.id.determine_cb).setOnClickListener(this);

        chineseDrugsAdapter = new DrugsChineseAdapter(this);
        chineseDrugsAdapter.setRecyclerView(drugsRv);
        drugsRv.setLayoutManager(new LinearLayoutManager(this));
        drugsRv.setAdapter(chineseDrugsAdapter);

        manager = new DrugListManager(this);
        searchLv = (RefreshList) findViewById(R.id.serach_lv);
        searchDrugsAdapter = new DrugsSearchAdapter();
        searchLv.setAdapter(searchDrugsAdapter);
        searchLv.setOnLoadingListener(new LoadMoreListener());
        searchLv.setOnItemClickListener(this);
        searchEt.addTextChangedListener(new BaseCompatActivity.SimpleTextWatcher());
        KeyboardHelper.showKeyboard(searchEt);
        // Registration is needed for onBack(DrugItem) below, including events this activity posts
        // to itself from search picks. It is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each non-empty change restarts the search at page one for the full text. Clearing the
        // field only hides the result card and sends no request.
        String content = s.toString();
        if (TextUtils.isEmpty(content)) {
            cardView.setVisibility(View.GONE);
        } else {
            manager.setDrugName(content);
            manager.setFirstPage();
            manager.request();
        }
    }

    @Override
    public void onBack(int id, Object entity, String error, String errCode) {
        switch (id) {
            case 89843://获取中药药物列表数据
                List list = (List) entity;
                // An empty page shows a toast, hides the card and returns early, so super.onBack
                // is skipped for this case.
                if (list.size() == 0) {
                    ToastUtil.show("暂无此药品");
                    cardView.setVisibility(View.GONE);
                    return;
                }
                // A load-more page is appended; a first page replaces the results.
                if (manager.isLoadingMore()) {
                    searchDrugsAdapter.addData(list);
                } else {
                    searchDrugsAdapter.setData(list);
                }
                // The card is shown only while the field still holds text, so a reply arriving
                // after the field was cleared does not reopen it.
                if (!TextUtils.isEmpty(searchEt.getText().toString().trim())) {
                    cardView.setVisibility(View.VISIBLE);
                }
                searchLv.setLoadMore(manager.hasMore());
                break;
            case 97247:
                ToastUtil.show(error);
                break;

        }
        super.onBack(id, entity, error, errCode);
    }

    /**
     * 加载更多
     */
    class LoadMoreListener implements OnLoadingListener {
        @Override
        public void onLoading(boolean isReload) {
            // A reload restarts from page one. Otherwise the manager requests whatever page it
            // holds next.
            if (isReload) {
                manager.setFirstPage();
            }
            manager.request();
        }
    }


    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.determine_cb) {
            deterData();
        }
    }

    private void deterData() {
        for (RecipeOrderInfo item : chineseDrugsAdapter.getData()) {
            // compareTo treats 0 and 0.00 as equal, which BigDecimal.equals would not. The first
            // zero dosage stops the confirm with a toast naming that drug.
            if (item.dosage.compareTo(BigDecimal.ZERO) == 0) {
                ToastUtil.show("请输入" + item.drugName + "药品数量");
                return;
            }
        }
        DrugItem drugItem = new DrugItem();
        drugItem.orders = chineseDrugsAdapter.getData();
        Collections.reverse(drugItem.orders);
        // Position 2 marks a confirmed list, and position 1 marks a single search pick.
        drugItem.position = 2;
        drugItem.setTargets(RadicPerChineseActivity.class, CommonEditPreActivity.class);
        EventBus.getDefault().post(drugItem);
        finish();
    }

    @Override
    protected void option() {
        deterData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DrugItem drug) {
        // Only DrugItems addressed to this class are handled. Items posted to other screens are
        // ignored here.
        if (!drug.isFor(getClass().getName()))
            return;
        if (drug.position == 1) {
            for (RecipeOrderInfo item : chineseDrugsAdapter.getData()) {
                // Duplicates are matched by exact drug name. A match rejects the pick and leaves
                // the search open.
                if (item.drugName.equals(drug.drug.drugName)) {
                    ToastUtil.show("您已添加过" + item.drugName + "不能重复添加");
                    return;
                }
            }
            cardView.setVisibility(View.GONE);
            searchEt.setText("");
            RecipeOrderInfo bean = new RecipeOrderInfo();
            bean.drugId = drug.drug.id;
            bean.dosageUnit = drug.drug.dosageUnit;
            bean.drugName = drug.drug.drugName;
            bean.drugUnitPrice = drug.drug.price;
            // New drugs go in at index 0, which keeps the screen newest first. The reverse in
            // deterData turns that back.
            chineseDrugsAdapter.addData(0, bean);
            chineseDrugsAdapter.setSelectFocusable();
            ToastUtil.show("添加成功");
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pick is sent as a position-1 event to this class, so it goes through the duplicate
        // check on the main thread.
        DrugItem drug = new DrugItem();
        drug.drug = searchDrugsAdapter.getItem(position);
        drug.position = 1;
        drug.setTargets(DrugChineseActivity.class);
        EventBus.getDefault().post(drug);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
