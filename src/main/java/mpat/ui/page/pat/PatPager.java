/*
 * Base patient list page: it sets up a refreshable PatsLayout list, fills it with the patients
 * grouped in the database, and turns both pull-to-refresh and load-more into a server request.
 * Subclasses call bindAdapter once their adapter exists and pass result types to onBack2, which
 * decides whether to reload from the database.
 */
package mpat.ui.page.pat;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.list.library.listener.LoadMoreListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import modulebase.ui.pages.MBaseViewPage;

import mpat.R;
import mpat.db.PatDetailsManager;
import mpat.net.manager.pat.group.ApiClient;
import mpat.net.res.pat.details.PatDetails;
import mpat.ui.adapter.pat.PatsAdapter;
import mpat.ui.view.PatsLayout;

/**
 * 患者列表页
 */
public class PatPager extends MBaseViewPage  implements AdapterView.OnItemClickListener {
    protected PatsLayout patsLayout;
    protected PatsAdapter adapter;

    public PatPager(Context context) {
        super(context, true);
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.page_pats);

        patsLayout = (PatsLayout) findViewById(R.id.pats_layout);

        RefreshList listView = patsLayout.getListView();
        // The swipe layout is handed both to PatsLayout and to the page's own refresh handling.
        listView.setOpenRefresh();
        listView.setOnLoadingListener(new LoadingListener());
        listView.setOnItemClickListener(this);
        patsLayout.setSwipeRefreshLayout(listView.getSwipeLayout());
        // 设置下拉刷新容器
        setLayoutRefresh(listView.getSwipeLayout());
    }

    /**
     * The field is set before loadPats, because loadPats writes into this.adapter.
     */
    protected void bindAdapter(PatsAdapter adapter) {
        this.adapter = adapter;
        patsLayout.setAdapter(adapter);
        loadPats();
    }

    @Override
    public void doRequest() {
        ApiClient.getInstance().getPatService().execute();
    }

    protected void loadPats() {
        List<List<PatDetails>> pats = PatDetailsManager.getGroupedPats();
        adapter.setData(pats);
        // Size counts groups, not patients, so a single group holding ten patients still passes
        // false.
        loadingSucceed(pats.size() == 0, true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    public void onBack2(int type) {
        switch (type) {
            // Case -1 ends the refresh animation; if rows are already shown it keeps them and only
            // marks loading as done, otherwise it reloads from the database. Case 0 always
            // reloads. Other types do nothing.
            case -1:
                patsLayout.getListView().onRenovationComplete();
                if (adapter.getCount() != 0) {
                    loadingSucceed();
                    break;
                }
                loadPats();
                break;
            case 0:
                loadPats();
                patsLayout.getListView().onRenovationComplete();
                break;
        }
    }

    /**
     * 监听加载更多接口
     */
    class LoadingListener implements LoadMoreListener {
        @Override
        public void onLoading(boolean isPullUp) {
            // Load-more ignores isPullUp and runs the same full request as pull-to-refresh.
            doRequest();
        }
    }
}
