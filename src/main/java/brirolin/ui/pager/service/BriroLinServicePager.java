/*
 * Lists consult answers in a RecyclerView. Pull-to-refresh comes from a SwipeRefreshLayout and
 * load-more from the adapter; both reset or advance a ConsultPicListTask and call doRequest.
 * onBack replaces or appends the adapter data. The page is also the TextProvider for
 * SimpleItemDecoration: each item's status description becomes its group header text. type chooses
 * all answers (0) or only the user's own (1), and isTeam goes to the task and on to the chat
 * screen.
 */
package brirolin.ui.pager.service;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.list.library.listener.LoadMoreListener;
import com.list.library.listener.OnItemClickListener;

import java.util.List;

import brirolin.R;
import brirolin.net.consult.ConsultPicListTask;
import brirolin.net.res.consult.ConsultsRes;
import brirolin.ui.activity.service.BriroLinServiceChatActivity;
import brirolin.ui.adapter.service.ServiceAnswerAdapter;
import brirolin.ui.view.decoration.SimpleItemDecoration;

import modulebase.utils.other.ActivityJumper;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.net.manager.MBaseManager;

/**
 * 咨询服务列表页
 */
public class BriroLinServicePager extends MBaseViewPage implements SwipeRefreshLayout.OnRefreshListener,
        OnItemClickListener, SimpleItemDecoration.TextProvider {

    private RecyclerView mRv;
    private SwipeRefreshLayout mSwipeRefresh;
    private ServiceAnswerAdapter mServiceAnswerAdapter;
    private ConsultPicListTask mServiceAnswerManager;
    /**
     * Also passed to the adapter, so the same value drives both the request kind and the item
     * display.
     */
    private int type = 0;
    private boolean isTeam;//是组队的还是单个的

    public BriroLinServicePager(Context context, int type, boolean isTeam) {
        super(context, true);
        this.type = type;
        this.isTeam = isTeam;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.page_consult);
        initView();
        mServiceAnswerManager = new ConsultPicListTask(this);
        // Other type values leave the task's list service unset.
        switch (type) {
            case 0: {//全部回答的
                mServiceAnswerManager.setAllListService();
                break;
            }
            case 1: {//我的回答
                mServiceAnswerManager.setMyListService();
                break;
            }
        }
        // Must be set before the doRequest below so the first page already carries the team flag.
        mServiceAnswerManager.setTeamCustomerFlag(isTeam);
        doRequest();
    }

    private void initView() {
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(context));

        mServiceAnswerAdapter = new ServiceAnswerAdapter(context, type);
        mRv.setAdapter(mServiceAnswerAdapter);
        mServiceAnswerAdapter.setRecyclerView(mRv);
        mServiceAnswerAdapter.setOnItemClickListener(true);
        mServiceAnswerAdapter.setOpenRefresh();

        mServiceAnswerAdapter.setOnLoadingListener(new ServiceLoadMoreListener());
        // The decoration calls getText for visible positions and their neighbours on every layout
        // and draw.
        mRv.addItemDecoration(new SimpleItemDecoration(context, this));
        mServiceAnswerAdapter.setOnItemClickListener(this);
        mSwipeRefresh.setColorSchemeColors(context.getResources().getColor(R.color.mbaseHomophony1));
        mSwipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void doRequest() {
        mServiceAnswerManager.loadPage();
    }

    /**
     * Guard for calls made before onViewCreated has created the task.
     */
    public void resetRequest() {
        if (mServiceAnswerManager == null) return;
        mServiceAnswerManager.resetPage();
        doRequest();
    }

    @Override
    public void onBack(int tag, Object object, String pageMsg, String code) {
        if (tag != MBaseManager.WHAT_DEAL_SUCCEED) {
            loadingFailed();
        } else {
            List<ConsultsRes> consultsResList = (List<ConsultsRes>) object;
            // A null or empty page shows the empty-state image with the text "no answers yet" and
            // does not show the normal success state.
            if (consultsResList == null || consultsResList.size() == 0) {
                loadingSucceed(true, R.mipmap.service_empty_iv, "暂无回答", true);
            } else {
                loadingSucceed();
            }
            // A refresh, meaning the page was reset, replaces the list; a later page is appended.
            if (mServiceAnswerManager.isRefresh()) mServiceAnswerAdapter.setData(consultsResList);
            else mServiceAnswerAdapter.addData(consultsResList);
        }
        // Both the swipe spinner and the adapter's loading footer are stopped on every outcome.
        mSwipeRefresh.setRefreshing(false);
        mServiceAnswerAdapter.onRenovationComplete();
        super.onBack(tag, object, pageMsg, code);
    }

    class ServiceLoadMoreListener implements LoadMoreListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // A refresh from the adapter resets to page one, the same as onRefresh below.
            if (isRefresh) mServiceAnswerManager.resetPage();
            doRequest();
        }
    }

    @Override
    public void onRefresh() {
        mServiceAnswerManager.resetPage();
        doRequest();
    }

    @Override
    public String getText(int position) {
        String consultStatusDescription = mServiceAnswerAdapter.getList().get(position).consultStatusDescription;
        // A null description becomes "" because isFirstInGroup calls equals on these strings.
        consultStatusDescription = consultStatusDescription == null ? "" : consultStatusDescription;
        return mServiceAnswerAdapter.getList().size() == 0 ? "" : consultStatusDescription;
    }

    @Override
    public void onItemClickListener(View v, int position) {
        // Opens the chat for the tapped item's consult id, with isTeam passed as the string "true"
        // or "false".
        ActivityJumper.startActivity(BriroLinServiceChatActivity.class, mServiceAnswerAdapter.getItem(position).consultInfo.id, isTeam + "");
    }

}
