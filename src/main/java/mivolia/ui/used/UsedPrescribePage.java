/*
 * Shows a searchable, paged list of used prescriptions of one type, opens the edit screen on a
 * click, and keeps the list current from UsedRecipeItem events. onViewCreated wires the views and
 * adapter and registers on the EventBus, then makes the first UsedPrescribeRequest. onBack
 * replaces the rows for the first page and appends later pages. The search action sets a keyword
 * on the shared request, and clearing the box reloads without one. An event adds, updates or
 * deletes a single row without a new request, except that an add to an empty list reloads.
 */
package mivolia.ui.used;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import mivolia.R;
import mivolia.net.prescription.UsedPrescribeRequest;
import mivolia.net.res.pre.RecipeUsedOrder;
import mivolia.ui.activity.prescribe.commonly.CommonEditPreActivity;
import mivolia.ui.adapter.prescribe.imple.CommonPersAdapter;
import mivolia.ui.drug.UsedRecipeItem;

import com.list.library.listener.LoadMoreListener;
import com.list.library.listener.OnItemClickListener;

import modulebase.utils.other.ActivityJumper;
import modulebase.util.other.ToastUtil;
import modulebase.ui.pages.MBaseViewPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UsedPrescribePage extends MBaseViewPage implements
        TextView.OnEditorActionListener, OnItemClickListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;
    private EditText searchEdit;
    /**
     * The last clicked order, which is handed to the edit screen.
     */
    private RecipeUsedOrder selectedOrder;
    private CommonPersAdapter adapter;
    /**
     * Built on the first doRequest and shared by search, paging and reload, so it holds the
     * current keyword and page.
     */
    private UsedPrescribeRequest request;
    private int pageType;

    public UsedPrescribePage(Context context, int pageType) {
        super(context, true);
        this.pageType = pageType;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mivolia_pager_common_users);
        initViews();
        doRequest();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.view_sl);
        recyclerView = (RecyclerView) findViewById(R.id.view_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        emptyView = (TextView) findViewById(R.id.empty_tv);
        searchEdit = (EditText) findViewById(R.id.key_et);
        adapter = new CommonPersAdapter(1);
        recyclerView.setAdapter(adapter);
        searchEdit.addTextChangedListener(new SearchTextWatcher());
        searchEdit.setOnEditorActionListener(this);
        adapter.setRecyclerView(recyclerView);
        adapter.setOpenRefresh(refreshLayout);
        setLayoutRefresh(refreshLayout);
        adapter.setOnLoadingListener(new LoadingListener());
        adapter.setOnItemClickListener(this);
        // Registered inside initViews, before the first request. onDestory unregisters the page.
        EventBus.getDefault().register(this);
    }

    @Override
    public void doRequest() {
        if (request == null)
            request = new UsedPrescribeRequest(this);
        // doRequest always sends an empty keyword, so the event path that reloads an empty list
        // also drops any search.
        request.setQuery("", pageType);
        request.load();
    }

    @Override
    public void onBack(int what, Object object, String error, String codes) {
        switch (what) {
            case 302:
                List<RecipeUsedOrder> datas = (List<RecipeUsedOrder>) object;
                // The first page replaces the rows and later pages are appended. For example, 10
                // rows followed by 3 gives 13 rows.
                if (request.isFirstPage()) {
                    adapter.setData(datas);
                } else {
                    adapter.addData(datas);
                }
                adapter.setLoadMore(request.hasMore());
                dialogDismiss();
                loadingSucceed();
                // The empty view depends on the total row count after merging.
                if (adapter.getItemCount() == 0) {//显示空页面
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                break;
            case 303:
                // For case 303, the error text is shown as a toast before the page is marked as
                // failed.
                ToastUtil.show(error);
                loadingFailed();
                break;
        }
        adapter.onRenovationComplete();
        super.onBack(what, object, error, codes);
    }

    @Override
    public void onItemClickListener(View v, int position) {
        selectedOrder = (RecipeUsedOrder) adapter.getItem(position);
        // The whole order object is passed to CommonEditPreActivity.
        ActivityJumper.startActivity(CommonEditPreActivity.class, selectedOrder);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed. Other actions return false, so their default
        // handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String query = searchEdit.getText().toString().trim();
            // Input of only whitespace trims to empty and gets a toast, and true is still
            // returned.
            if (TextUtils.isEmpty(query) || query.length() == 0) {
                ToastUtil.show("请输入您想要搜索的内容");
                return true;
            }
            // The keyword stays on the request, so load-more pages after this continue the search.
            request.setQuery(query, pageType);
            request.load();
            dialogShow();
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(UsedRecipeItem back) {
        // Events aimed at another page instance are ignored.
        if (!back.isFor(this))
            return;
        // pageType 1 accepts only CHINESE_USED orders and pageType 2 only WESTERN_USED orders; any
        // other pageType ignores every event.
        if (((pageType == 1) && "CHINESE_USED".equals(back.usedOrder.usedType))
                || ((pageType == 2) && "WESTERN_USED".equals(back.usedOrder.usedType))) {
            switch (back.position) {
                case 0://增加个常用方
                    // An empty list reloads from the server rather than inserting the order, which
                    // also updates the empty view. Otherwise the new order goes to the top, at
                    // index 0.
                    if (adapter.getItemCount() == 0)
                        doRequest();
                    else
                        adapter.addData(0, back.usedOrder);
                    break;
                case 1://修改个常用方
                    // The adapter replaces the matching row with the edited order.
                    adapter.updateData(back.usedOrder);
                    break;
                case 2://删除个常用方
                    adapter.delData(back.usedOrder);
                    // After a delete, the empty state is worked out again from the adapter's child
                    // count and passed to loadingSucceed with the empty image and text.
                    boolean empty = adapter.getChildCount() == 0;
                    loadingSucceed(empty, R.mipmap.loagding_empty, "空空如也", true);
                    break;
            }
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
        EventBus.getDefault().unregister(this);
    }

    class LoadingListener implements LoadMoreListener {
        @Override
        public void onLoading(boolean isReLoad) {
            // Unlike doRequest this keeps the current keyword, so paging stays within search
            // results. The page is reset only when isReLoad is true.
            if (isReLoad)
                request.resetPage();
            request.load();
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
            // Reacts only when the box becomes empty: it sets the empty text as the keyword and
            // reloads. Typing text does not search until the search action is sent.
            if (TextUtils.isEmpty(s.toString())) {
                request.setQuery(s.toString(), pageType);
                request.load();
                dialogShow();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
