/*
 * Shows a searchable, paged list of used prescriptions of one type, and lets the user open one or
 * import its drugs into the prescription being written. onViewCreated builds the views and wires
 * the adapter's refresh, load-more, item and per-item listeners, then makes the first
 * UsedPrescribeRequest. Every result arrives in onBack, which replaces the list for the first page
 * and appends to it otherwise. The search action and the emptied search box both reuse that same
 * request object. Importing posts a DrugItem on the EventBus and finishes the host activity, and
 * asks for confirmation first when prescribeMode is "1".
 */
package mivolia.ui.common;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import mivolia.R;
import mivolia.net.prescription.UsedPrescribeRequest;
import mivolia.net.res.pre.RecipeUsedOrder;
import mivolia.ui.activity.prescribe.commonly.CommonDetailsActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerChineseActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerWesternActivity;
import mivolia.ui.adapter.prescribe.imple.CommonPersAdapter;
import mivolia.ui.drug.DrugItem;

import com.list.library.listener.LoadMoreListener;
import com.list.library.listener.OnItemClickListener;

import modulebase.utils.other.ActivityJumper;
import modulebase.util.other.ToastUtil;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.ui.pages.MBaseViewPage;

import org.greenrobot.eventbus.EventBus;

public class CommonPrescribePage extends MBaseViewPage implements
        TextView.OnEditorActionListener {
    private Activity activity;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;
    private EditText searchEdit;
    /**
     * Order picked by the last per-item click. importPrescribe reads it, possibly later from
     * onDialogBack, so it must be set before the dialog is shown.
     */
    private RecipeUsedOrder selectedOrder;
    /**
     * Created lazily on first use and then reused. Its listener is this page, so a button press
     * comes back through onDialogBack.
     */
    private HintDialog dialog;
    /**
     * Compared only with "1", which asks for confirmation before importing; any other value
     * imports at once. It is also passed on to the details screen.
     */
    private String prescribeMode;
    private CommonPersAdapter adapter;
    /**
     * Built on the first doRequest and kept, so its page position and keyword carry over between
     * refresh, load-more and search.
     */
    private UsedPrescribeRequest request;
    /**
     * Sent with every query. It is parsed from the constructor string, so a non-numeric value
     * throws NumberFormatException when the page is built.
     */
    private int pageType;

    public CommonPrescribePage(Context context, String prescribeMode,
                               String pageType) {
        super(context, true);
        // The context must be an Activity or the cast fails. It is kept so that an import can
        // finish it.
        activity = (Activity) context;
        this.prescribeMode = prescribeMode;
        this.pageType = Integer.parseInt(pageType);
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mivolia_pager_comm_pres);
        initViews();
        // The views and the adapter must exist before the first request, because onBack writes
        // into them.
        doRequest();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.view_sl);
        recyclerView = (RecyclerView) findViewById(R.id.view_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        emptyView = (TextView) findViewById(R.id.empty_tv);
        searchEdit = (EditText) findViewById(R.id.key_et);
        searchEdit.addTextChangedListener(new SearchTextWatcher());
        searchEdit.setOnEditorActionListener(this);
        adapter = new CommonPersAdapter();
        initAdapter();
    }

    private void initAdapter() {
        recyclerView.setAdapter(adapter);
        adapter.setRecyclerView(recyclerView);
        adapter.setOpenRefresh(refreshLayout);
        setLayoutRefresh(refreshLayout);
        adapter.setOnLoadingListener(new LoadingListener());
        adapter.setOnItemClickListener(new ItemClickListener());
        adapter.setPerClickListener(new PerItemClickListener());
    }

    @Override
    public void doRequest() {
        // Always queries with an empty keyword, so calling this drops any applied search text. It
        // does not move back to page one by itself; the reload path calls resetPage first.
        if (request == null)
            request = new UsedPrescribeRequest(this);
        request.setQuery("", pageType);
        request.load();
    }

    @Override
    public void onBack(int what, Object object, String error, String codes) {
        // Case 302 carries the list of orders. Case 303 carries an error text, which is shown as a
        // toast. Both cases end the adapter's refresh state before the base handler runs.
        switch (what) {
            case 302:
                List<RecipeUsedOrder> datas = (List<RecipeUsedOrder>) object;
                // The first page replaces the rows and later pages are appended. For example, a
                // first page of 10 rows followed by a second page of 5 gives 15 rows.
                if (request.isFirstPage()) {
                    adapter.setData(datas);
                } else {
                    adapter.addData(datas);
                }
                // hasMore decides whether the adapter keeps offering load-more after this page.
                adapter.setLoadMore(request.hasMore());
                dialogDismiss();
                // The empty view depends on the total row count after merging, so an empty later
                // page still leaves the existing list visible.
                if (adapter.getItemCount() > 0) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                loadingSucceed();
                break;
            case 303:
                ToastUtil.show(error);
                loadingFailed();
                break;
        }
        adapter.onRenovationComplete();
        super.onBack(what, object, error, codes);
    }

    /**
     * 导入处方
     */
    private void importPrescribe() {
        // drugAdmission is copied from admission on each drug, in place. The selected order's own
        // list is then handed on by reference, not copied.
        DrugItem drugItem = new DrugItem();
        for (int i = 0; i < selectedOrder.usedOrderInfoList.size(); i++) {
            selectedOrder.usedOrderInfoList.get(i).drugAdmission = selectedOrder.usedOrderInfoList
                    .get(i).admission;
        }
        drugItem.orders = selectedOrder.usedOrderInfoList;
        drugItem.position = 3;
        // The DrugItem names both prescription activities as its targets. It is posted before the
        // host activity finishes.
        drugItem.setTargets(RadicPerChineseActivity.class,
                RadicPerWesternActivity.class);
        EventBus.getDefault().post(drugItem);
        activity.finish();
    }

    private void onPrescribeItemClick(int position) {
        // Kept in a field because in confirm mode the import only happens later, in onDialogBack.
        selectedOrder = (RecipeUsedOrder) adapter.getItem(position);
        if ("1".equals(prescribeMode)) {
            if (dialog == null) {
                dialog = new HintDialog(context);
                // The message warns that importing overwrites the drugs already in the current
                // prescription. The two buttons read cancel and import.
                dialog.setTitleMsg("提示", "导入处方后会覆盖掉您当前处方内已存在的药材确定导入吗");
                dialog.setBtnsText("取消", "导入");
                dialog.setGravity(Gravity.CENTER);
                dialog.setOnDialogBackListener(this);
            }
            dialog.show();
        } else {
            importPrescribe();
        }
    }

    @Override
    public void onDialogBack(int clickKey, int btnPos, String... contents) {
        // Only btnPos 2, paired here with the second button text 导入, starts the import; any other
        // position does nothing.
        if (btnPos == 2)
            importPrescribe();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed. Other editor actions return false, so their default
        // handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String query = searchEdit.getText().toString().trim();
            // Input of only whitespace trims to empty and is refused with a toast, yet true is
            // still returned so the action counts as handled.
            if (TextUtils.isEmpty(query) || query.length() == 0) {
                ToastUtil.show("请输入您想要搜索的内容");
                return true;
            }
            // Sets the keyword on the shared request, so later load-more pages continue this
            // search.
            request.setQuery(query, pageType);
            request.load();
            // The loading dialog is shown after the load starts; the 302 branch of onBack
            // dismisses it.
            dialogShow();
            return true;
        }
        return false;
    }

    /**
     * A per-item click leads into the import flow, while ItemClickListener below opens the details
     * screen instead.
     */
    class PerItemClickListener implements CommonPersAdapter.PerClickListener {
        @Override
        public void onPerClick(int position) {
            onPrescribeItemClick(position);
        }
    }

    class LoadingListener implements LoadMoreListener {
        @Override
        public void onLoading(boolean isReLoad) {
            // A reload resets the page and goes through doRequest, so the keyword is cleared; a
            // load-more continues from the current page with the current keyword.
            if (isReLoad) {
                request.resetPage();
                doRequest();
            } else {
                request.load();
            }
        }
    }

    class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Reacts only when the box becomes empty, reloading with no keyword through doRequest.
            // Typing text does not search until the search action is sent.
            if (TextUtils.isEmpty(s.toString())) {
                doRequest();
                dialogShow();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    class ItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClickListener(View view, int position) {
            // The clicked order and prescribeMode are both handed to ActivityJumper to open
            // CommonDetailsActivity.
            RecipeUsedOrder usedOrder = (RecipeUsedOrder) adapter
                    .getItem(position);
            ActivityJumper.startActivity(CommonDetailsActivity.class, usedOrder,
                    prescribeMode);
        }
    }
}
