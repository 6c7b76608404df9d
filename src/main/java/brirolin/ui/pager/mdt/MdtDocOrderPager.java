/*
 * Shows a swipe-refreshable, paged list of orders. The type picks the list: 0 for orders waiting
 * to be closed and 1 for orders in progress, as the case comments say. Scrolling and
 * pull-to-refresh both go through one OrderListTask, and onBack puts each returned page into the
 * adapter. needReload has three states: null means nothing has loaded yet, false means the list is
 * current, and true means onDataRefresh marked it stale.
 */
package brirolin.ui.pager.mdt;

import android.content.Context;
import android.view.LayoutInflater;

import com.list.library.listener.LoadMoreListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import brirolin.R;
import brirolin.net.mdt.service.OrderListTask;
import brirolin.ui.adapter.mdt.MdtDocOrderAdapter;

import modulebase.ui.pages.MBaseViewPage;

public class MdtDocOrderPager extends MBaseViewPage {
    private RefreshList refreshList;
    private MdtDocOrderAdapter adapter;

    private OrderListTask listTask;
    /**
     * Boxed on purpose: null (never requested) is handled differently in onResume from false
     * (loaded) and true (stale).
     */
    private Boolean needReload;
    private int type;

    public MdtDocOrderPager(Context context, int type) {
        super(context, true);
        this.type=type;
    }

    @Override
    protected void onViewCreated() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.mbase_view_list_swipe2, null));
        refreshList = (RefreshList) findViewById(R.id.lv);

        refreshList.setOpenRefresh();
        refreshList.setOnLoadingListener(new LoadMoreListener() {
            @Override
            public void onLoading(boolean refresh) {
                if (refresh) {
                    // Resetting sends the next loadPage to the first page, so isRefresh() later
                    // tells onBack to replace the data instead of appending to it.
                    listTask.resetPage();
                }
                doRequest();
            }
        });

        adapter = new MdtDocOrderAdapter();
        refreshList.setAdapter(adapter);
        refreshList.setBackgroundColor(0xfff5f5f5);

        // onResume returns early until this is assigned, so a resume before the view is created
        // does nothing.
        listTask=new OrderListTask(this);
        loadByType();
    }

    /**
     * A type other than 0 or 1 selects no list on the task.
     */
    private void loadByType(){
        switch (type){
            case 0:
                //待结单的
                listTask.loadDocPendingList();
                break;
            case 1:
                //进行中的
                listTask.loadDocActiveList();
                break;
        }
        // On a new pager needReload is still null, so no request is made here; the first load
        // comes from onResume's null branch.
        if (needReload != null && needReload)
            doRequest();
    }

    @Override
    public void doRequest() {
        // Clearing the flag stops later resumes from reloading until onDataRefresh sets it again.
        needReload = false;
        listTask.loadPage();
    }

    @Override
    public void onDataRefresh() {
        needReload = true;
    }

    @Override
    public void onResume() {
        if (listTask == null)
            return;
        // null loads the current page without a reset; true shows the loading state, goes back to
        // page one and reloads; false does nothing.
        if (needReload == null)
            doRequest();
        else if (needReload) {
            loadingRest();
            listTask.resetPage();
            doRequest();
        }
    }

    @Override
    public void onBack(int tag, Object data, String pageMsg, String code) {
        // 500 is the success tag here; any other tag shows the failed state.
        if (tag != 500)
            loadingFailed();
        else {
            List list = (List) data;
            if (listTask.isRefresh())
                adapter.setData(list);
            else
                adapter.addData(list);
            refreshList.setLoadMore(listTask.hasMore());
            loadingSucceed();
        }

        // Runs for success and failure alike, so the refresh indicator always stops.
        refreshList.onRenovationComplete();
        super.onBack(tag, data, pageMsg, code);
    }
}
