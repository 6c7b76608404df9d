/*
 * One status tab of a consultation list. It maps its index to a set of status codes, asks
 * ConsultListManager for pages with those statuses and the host's consultType, and fills
 * MDocConsultAdapter with the results. Views and the manager are built only in onViewCreated, so
 * doRequest and onData do nothing before then. Pull-to-refresh and the adapter's refresh reset
 * paging, while load-more continues from the current paging state. onData is the command channel
 * from the host activities, keyed by the code in data[0].
 */
package brirolin.ui.pager;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.list.library.listener.LoadMoreListener;

import java.util.Arrays;
import java.util.List;

import brirolin.R;
import brirolin.net.manager.ConsultListManager;
import brirolin.net.res.consult.ConsultsRes;
import brirolin.ui.activity.MDocBaseConsultPagerActivity;
import brirolin.ui.adapter.MDocConsultAdapter;

import modulebase.ui.pages.MBaseViewPage;
import modulebase.net.manager.MBaseManager;

/**
 * 咨询列表的一页：0 新咨询，1 进行中，2 已完成，3 已取消
 */
public class MDocContinuedConsultPager extends MBaseViewPage implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Row i lists the statuses for tab i, e.g. tab 0 queries 1 and 2, tab 2 queries 4 and 6, and
     * tab 3 queries -1.
     */
    private static final String[][] STATUS = {{"1", "2"}, {"3"}, {"4", "6"}, {"-1"}};
    private int index;
    private SwipeRefreshLayout swipeRefresh;
    private MDocConsultAdapter adapter;
    private ConsultListManager manager;

    public MDocContinuedConsultPager(Context context, int index) {
        super(context, true);
        this.index = index;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.page_consult);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MDocConsultAdapter(context, index);
        rv.setAdapter(adapter);
        adapter.setRecyclerView(rv);
        adapter.setOnItemClickListener(true);
        adapter.setOnLoadingListener(new LoadMoreListener() {
            @Override
            public void onLoading(boolean isRefresh) {
                if (isRefresh) {
                    // A refresh resets to the first page; without it, loadPage continues from
                    // where paging left off.
                    manager.resetPage();
                }
                doRequest();
            }
        });
        swipeRefresh.setOnRefreshListener(this);
        manager = new ConsultListManager(this);
        // The context must be an MDocBaseConsultPagerActivity, or the cast throws; consultType is
        // read once here, so it must already be set.
        String consultType = ((MDocBaseConsultPagerActivity) context).consultType;
        // The modulo keeps a larger index inside the table, e.g. index 5 uses row 1.
        manager.setConsult(consultType, Arrays.asList(STATUS[index % STATUS.length]));
        doRequest();
    }

    @Override
    public void doRequest() {
        // manager is null until onViewCreated, so an early refresh from the host is ignored.
        if (manager != null) {
            manager.loadPage();
        }
    }

    //从第一页重新加载
    public void doRequestRest() {
        if (manager == null) {
            return;
        }
        manager.resetPage();
        doRequest();
    }

    @Override
    public void onRefresh() {
        doRequestRest();
    }

    @Override
    public void onData(String... data) {
        if (adapter == null) {
            return;
        }
        switch (data[0]) {
            case "1"://疾病名称
                adapter.updateIllName(data[1], data[2]);
                break;
            case "6"://浏览数、点赞数
                adapter.updateReadCount(data[1], data[2], data[3]);
                break;
            case "7"://回复数
                adapter.updateReplyCount(data[1], data[2]);
                break;
            case "8"://新回复（推送）
                adapter.updateReplyCountPush(data[1], application.currentConsultId);
                break;
            case "9":
            case "10":
            case "11"://移出本页
                adapter.deleteConsult(data[1]);
                break;
            case "12"://已完成
                adapter.updateConsultComplete(data[1]);
                break;
            // Any other code, such as 0 from the host's doRequest, reloads from page one.
            default:
                doRequestRest();
                break;
        }
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == MBaseManager.WHAT_DEAL_SUCCEED) {
            // On success obj is cast to a ConsultsRes list; the first page replaces the rows and
            // later pages append.
            List<ConsultsRes> list = (List<ConsultsRes>) obj;
            if (manager.isFirstPage()) {
                adapter.setData(list);
            } else {
                adapter.addData(list);
            }
            adapter.setLoadMore(manager.hasNextPage());
            // The empty view shows when no rows remain after this page is applied.
            loadingSucceed(adapter.getItemCount() == 0, R.mipmap.service_empty_iv, "暂无咨询", true);
        } else {
            loadingFailed();
        }
        // The swipe spinner and the adapter's loading state both end on success and failure alike.
        swipeRefresh.setRefreshing(false);
        adapter.onRenovationComplete();
        super.onBack(what, obj, msg, other);
    }
}
