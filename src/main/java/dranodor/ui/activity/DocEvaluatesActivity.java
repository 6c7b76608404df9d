/*
 * Lists patient reviews of the doctor, with pull-to-refresh and load-more. A PageListManager of
 * the evaluate type fetches pages and reports through onBack. onBack replaces the adapter data on
 * the first page and appends on later ones, then updates load-more and the empty view. A CodeData
 * event of type 1 addressed to this screen reloads from the first page, and the EventBus
 * registration made in onCreate is undone in onDestroy.
 */
package dranodor.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utils.date.DateUtil;
import com.list.library.adapter.list.BaseListAdapter;
import com.list.library.listener.LoadMoreListener;
import com.list.library.view.refresh.swipe.RefreshList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import dranodor.R;
import dranodor.net.manager.PageListManager;
import dranodor.net.res.doc.DocEvaluateRes;
import dranodor.ui.event.CodeData;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.net.manager.MBaseManager;

/**
 * 患者对我的评价
 */
public class DocEvaluatesActivity extends MBaseNormalBar {
    private RefreshList lv;
    private EvaluateAdapter adapter;
    private PageListManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_more, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的评价");
        lv = (RefreshList) findViewById(R.id.lv);
        adapter = new EvaluateAdapter();
        lv.setAdapter(adapter);
        lv.setOnLoadingListener(new LoadListener());
        manager = new PageListManager(this, PageListManager.TYPE_EVALUATE);
        doRequest();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        // Resetting first makes the next reply count as the first page, so onBack replaces the
        // list instead of appending to it.
        manager.resetPage();
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case MBaseManager.WHAT_DEAL_SUCCEED:
                List<DocEvaluateRes> list = (List<DocEvaluateRes>) obj;
                // Reads the manager's page state when the reply arrives. After a reset, the new
                // data replaces the old rows instead of duplicating them.
                if (manager.isFirstPage()) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                // Load-more stays enabled only while the manager reports another page.
                lv.setLoadMore(manager.hasNextPage());
                // Shows the empty image and text only when the adapter holds no reviews, for
                // example when the first page returns zero items.
                loadingSucceed(adapter.getCount() == 0, R.mipmap.loagding_empty, "暂无评价", true);
                break;
            default:
                // Any code other than success shows the failure view.
                loadingFailed();
                break;
        }
        // Runs on success and on failure, so the refresh or load-more indicator always stops.
        lv.onRenovationComplete();
        super.onBack(what, obj, msg, other);
    }

    //收到新评价的推送
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CodeData event) {
        // Ignores events addressed to other screens. Only type 1 triggers a reload.
        if (!event.isFor(this)) return;
        if (event.type == 1) doRequest();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    class LoadListener implements LoadMoreListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // A pull-down refresh restarts at the first page. Loading more requests the next page
            // without a reset.
            if (isRefresh) manager.resetPage();
            manager.request();
        }
    }

    class EvaluateAdapter extends BaseListAdapter<DocEvaluateRes> {
        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates only when no recycled view is given. Recycled rows are rebound below.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_evaluate, null);
            }
            // The name line joins the patient name and score. A score of "5" shows as the name,
            // two spaces, then "5分".
            DocEvaluateRes res = list.get(position);
            ((TextView) convertView.findViewById(R.id.name_tv)).setText(res.patName + "  " + res.score + "分");
            ((TextView) convertView.findViewById(R.id.content_tv)).setText(res.content);
            ((TextView) convertView.findViewById(R.id.data_tv)).setText(DateUtil.formatDate(res.createTime));
            return convertView;
        }
    }
}
