/*
 * Shows a paged list of continuation records of one pageType inside ContinuedPresPagerActivity,
 * and keeps that list in step with events from the EventBus. onViewCreated wires the adapter,
 * makes the first ContinuationsRequest and registers the page on the bus. onBack replaces the rows
 * for the first page and appends them for later pages. An IndexListItem reloads the list from page
 * one, and a RecipeOrderItem replaces either one prescription inside a record or a whole record in
 * place. onDestory unregisters the page from the bus.
 */
package mivolia.ui.continuation;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import java.util.List;

import mivolia.R;
import mivolia.net.manager.continuation.ContinuationsRequest;
import mivolia.net.res.contin.ContinuationsRes;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.ui.recipe.IndexListItem;
import mivolia.ui.recipe.RecipeOrderItem;
import mivolia.ui.activity.prescribe.contin.ContinuedPresPagerActivity;
import mivolia.ui.adapter.continuation.ContinuationsAdapter;

import com.list.library.listener.LoadMoreListener;

import modulebase.ui.pages.MBaseViewPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContinuationsPage extends MBaseViewPage {
    private ContinuedPresPagerActivity activity;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ContinuationsAdapter adapter;
    private ContinuationsRequest request;
    private int pageType;

    public ContinuationsPage(Context context, int pageType) {
        super(context, true);
        // The context must be a ContinuedPresPagerActivity or the cast fails. It is passed to the
        // adapter.
        this.activity = (ContinuedPresPagerActivity) context;
        this.pageType = pageType;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mivolia_pager_continuat);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.view_sl);
        recyclerView = (RecyclerView) findViewById(R.id.view_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ContinuationsAdapter(activity);
        recyclerView.setAdapter(adapter);
        adapter.setRecyclerView(recyclerView);
        adapter.setOpenRefresh(refreshLayout);
        adapter.setOnItemClickListener(true);
        adapter.setOnLoadingListener(new LoadingListener());
        setLayoutRefresh(refreshLayout);
        doRequest();
        // Registers only after the adapter and request exist, because the subscriber methods use
        // both. The isRegistered check matters because EventBus throws if the same object
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void doRequest() {
        if (request == null)
            request = new ContinuationsRequest(this);
        // pageType is set on each call. Going back to page one is left to the callers, which call
        // resetPage first.
        request.setPageType(pageType);
        request.load();
    }

    @Override
    public void onBack(int what, Object object, String error, String codes) {
        // Stops the pull-to-refresh spinner for every result, before the outcome is examined.
        if (refreshLayout != null && refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        switch (what) {
            // Case 126 delivers the list of records; case 125 only marks the load as failed and
            // shows no message.
            case 126:
                List<ContinuationsRes> datas = (List<ContinuationsRes>) object;
                // The first page replaces the rows and later pages are appended. For example, 10
                // rows followed by 4 gives 14 rows.
                if (request.isFirstPage()) {
                    adapter.setData(datas);
                } else {
                    adapter.addData(datas);
                }
                adapter.setLoadMore(request.hasMore());
                // The empty state depends on the total row count after merging, not on the size of
                // this page.
                loadingSucceed(adapter.getItemCount() == 0, "暂无处方信息", true);
                break;
            case 125:
                loadingFailed();
                break;
        }
        adapter.onRenovationComplete();
        dialogDismiss();
        super.onBack(what, object, error, codes);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IndexListItem indexItem) {
        // Events aimed at another page class are ignored.
        if (!indexItem.isFor(getClass())) return;
        switch (indexItem.index) {
            case 0:
                // Each status equal to pageType triggers a reload from page one. For example,
                // indexes [1, 2, 1] on the page with pageType 1 load it twice.
                for (Integer status : indexItem.indexes) {
                    if (status == pageType) {
                        request.resetPage();
                        doRequest();
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RecipeOrderItem orderItem) {
        if (!orderItem.isFor(getClass())) return;
        // Order updates are applied only on the page whose pageType is 1.
        if (pageType != 1) return;
        List<ContinuationsRes> datas = adapter.getData();
        // Position 0 swaps in a single prescription, matched by id, inside the records.
        if (orderItem.position == 0) { //更改子项
            for (ContinuationsRes res : datas) {
                for (int i = 0; i < res.recipeOrders.size(); i++) {
                    RecipeOrderVO vo = res.recipeOrders.get(i);
                    if (TextUtils.equals(orderItem.order.id, vo.id)) {
                        res.recipeOrders.set(i, orderItem.order);
                        adapter.notifyDataSetChanged();
                        // This break leaves only the inner loop, so the search goes on through the
                        // remaining records and every record holding that id is updated.
                        break;
                    }
                }
            }
        }
        // Position 1 replaces a whole record matched by its id, and the first match ends the
        // search.
        if (orderItem.position == 1) {
            for (int i = 0; i < datas.size(); i++) {
                if (TextUtils.equals(datas.get(i).id, orderItem.continuation.id)) {
                    datas.set(i, orderItem.continuation);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onDestory() {
        // Unregisters from the bus before the base teardown runs.
        EventBus.getDefault().unregister(this);
        super.onDestory();
    }

    class LoadingListener implements LoadMoreListener {
        @Override
        public void onLoading(boolean isReLoad) {
            if (isReLoad)
                request.resetPage();
            doRequest();
        }
    }
}
