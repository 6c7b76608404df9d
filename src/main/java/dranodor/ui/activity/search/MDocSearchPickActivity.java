/*
 * Lists doctors page by page from DocSearchPickManager and opens the keyword search screen from
 * its search button. Before each page reaches the adapter, filterData strips its CONSULT_PHONE
 * services. The first page then replaces the adapter's list and later pages extend it. After each
 * result reply with what 54647, the load-more flag and the empty hint are updated.
 * PickLoadListener resets paging on a refresh before requesting again.
 */
package dranodor.ui.activity.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.list.library.listener.LoadMoreListener;

import java.util.List;

import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.LogUtil;
import modulebase.ui.action.MBaseNormalBar;

import dranodor.R;
import dranodor.net.manager.pick.DocSearchPickManager;
import dranodor.net.res.doc.DocRes;
import dranodor.net.res.doc.UserDocServe;
import dranodor.ui.adapter.MDocQueryDocAdapter;

/**
 * 该类的侧重问题属性分析
 * 1.获取各个控件、注册监听
 * 2.布局数据处理
 */
public class MDocSearchPickActivity extends MBaseNormalBar {

    private RelativeLayout querySearchRl;
    private TextView emptyNoDocTv;
    private TextView searchTv;
    private DocSearchPickManager searchDocListManager;
    private RecyclerView docListRv;
    private MDocQueryDocAdapter docAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_pick, true);
        setBarBack();
        setBarColor();
        setBarTvText(1,"找医生");
        initsView();
        // The manager is created after initsView and right before the first request.
        searchDocListManager = new DocSearchPickManager(this);
        doRequest();
    }

    private void initsView() {
        querySearchRl = (RelativeLayout) findViewById(R.id.query_search_rl);
        emptyNoDocTv = (TextView) findViewById(R.id.empty_no_doc_tv);
        searchTv = (TextView) findViewById(R.id.search_tv);
        docListRv = (RecyclerView) findViewById(R.id.doc_list_rv);
        searchTv.setOnClickListener(this);
        docAdapter = new MDocQueryDocAdapter(this);
        docListRv.setLayoutManager(new LinearLayoutManager(this));
        docAdapter.setOnLoadingListener(new PickLoadListener());
        docAdapter.setRecyclerView(docListRv);
        docAdapter.setOpenRefresh();
        docListRv.setAdapter(docAdapter);
        docAdapter.setOnItemClickListener(true);
    }

    @Override
    public void doRequest() {
        searchDocListManager.request();
    }

    @Override
    public void onClick(int id) {
        // Opens the search screen without passing any data.
        if (id == R.id.search_tv) {//跳转到搜索页面
            ActivityJumper.startActivity(MDocSearchActivity.class);
        }
    }

    @Override
    public void onBack(int what, Object data, String des, String code) {
        // Only what 54647 carries results; other replies skip the list update but still end the
        // refresh.
        if (what == 54647) {
            List<DocRes> list = (List<DocRes>) data;
            if (searchDocListManager.isFirstPage()) {
                docAdapter.setData(filterData(list));
            } else {
                docAdapter.addData(filterData(list));
            }
            // Load-more stays on only while another page exists.
            docAdapter.setLoadMore(searchDocListManager.hasNextPage());
            LogUtil.log("hasNext",searchDocListManager.hasNextPage());
            // The empty hint follows the whole list shown, not the last page.
            int visanddgone = docAdapter.getChildCount() == 0 ? View.VISIBLE : View.GONE;//控制空图标显示状态
            emptyNoDocTv.setVisibility(visanddgone);
            loadingSucceed();
        }
        docAdapter.onRenovationComplete();
        super.onBack(what, data, des, code);
    }

    /**
     * Edits the given list in place and returns it; a null list is returned as null. After a
     * removal, i-- re-checks the same index, because the next service has shifted into it. For
     * example, services [A, CONSULT_PHONE, CONSULT_PHONE, B] end as [A, B].
     */
    private List<DocRes> filterData(List<DocRes> list) {
        if (list == null) {
            return list;
        }
        for (DocRes dd:list){
            for(int i =0;i<dd.userDocServes.size();i++){
                UserDocServe ud=dd.userDocServes.get(i);
                if("CONSULT_PHONE".equals(ud.moduleId)){
                    dd.userDocServes.remove(i--);//CONSULT_PHONE 去掉电话咨询
                }
            }
        }
       return list;
    }

    class PickLoadListener implements LoadMoreListener {

        @Override
        public void onLoading(boolean isRefresh) {
            // A refresh starts again from the first page; load-more continues from the last one.
            if (isRefresh) {
                searchDocListManager.resetPage();
            }
            doRequest();
        }
    }


}
