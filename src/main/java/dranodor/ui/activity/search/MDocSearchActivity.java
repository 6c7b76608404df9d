/*
 * Searches doctors by keyword and keeps a stored history of past search terms. With an empty query
 * the screen shows the history list with a clear-all footer. A search starts from the keyboard's
 * search action or from a tap on a history item. It resets paging, requests the first page,
 * records the term and hides the keyboard. Replies with what 54647 replace or extend the result
 * list depending on the manager's page, and SearchLoadListener continues paging. The history is
 * read from PrefsStore under DOC_SEARCH_HISTORY and written back after every change.
 */
package dranodor.ui.activity.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.library.baseui.activity.BaseCompatActivity;
import com.list.library.listener.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import modulebase.common.util.PrefsStore;
import modulebase.util.other.ToastUtil;
import modulebase.ui.activity.MBaseActivity;

import dranodor.R;
import dranodor.net.manager.DocSearchManager;
import dranodor.ui.adapter.MDocQueryDocAdapter;
import dranodor.ui.adapter.QueryDocHistoryAdapter;

// 搜索医生界面
public class MDocSearchActivity extends MBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, QueryDocHistoryAdapter.HistoryItemListener {

    private DocSearchManager searchDocListManager;
    private EditText compileEt;//输入框
    private TextView docSearchEmptyTv;
    private RecyclerView docListRv;
    private ListView docListHistoryLv;
    private MDocQueryDocAdapter adapter;
    private QueryDocHistoryAdapter docHistoryAdapter;
    /**
     * The most recent term is last, and each term appears only once.
     */
    private List<String> mSearchHistory;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Footer holding the clear-all button; attached only while the history list is shown and not
     * empty.
     */
    private View foot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_search);
        docListRv = (RecyclerView) findViewById(R.id.doc_list_rv);
        docListHistoryLv = (ListView) findViewById(R.id.doc_list_history_lv);
        docSearchEmptyTv=(TextView) findViewById(R.id.doc_search_empty_tv);
        findViewById(R.id.bar_right_tv).setOnClickListener(this);//取消
        findViewById(R.id.del_history_iv).setOnClickListener(this);//清除按钮
        compileEt = (EditText) findViewById(R.id.compile_et);
        refreshLayout= (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        // Swipe refreshing is turned off here; onBack still stops the spinner if it is running.
        refreshLayout.setEnabled(false);
        searchDocListManager = new DocSearchManager(this);
        docListRv.setLayoutManager(new LinearLayoutManager(this));
        adapter=new MDocQueryDocAdapter(this);
        docHistoryAdapter = new QueryDocHistoryAdapter(this);
        docHistoryAdapter.setListener(this);
        docListRv.setAdapter(adapter);
        docListHistoryLv.setAdapter(docHistoryAdapter);//加载历史记录数据
        foot = LayoutInflater.from(this).inflate(R.layout.mdoc_foot_doc_history,null);
        foot.findViewById(R.id.doc_history_empty).setOnClickListener(this);
        adapter.setRecyclerView(docListRv);
        adapter.setOpenRefresh();
        adapter.setOnLoadingListener(new SearchLoadListener());
        adapter.setOnItemClickListener(true);
        compileEt.addTextChangedListener(new BaseCompatActivity.SimpleTextWatcher());//文本框改变监听
        compileEt.setOnEditorActionListener(this);
        docSearchEmptyTv.setVisibility(View.GONE);
        // Opens the keyboard 300 ms after creation through SearchHandler.
        new SearchHandler().sendEmptyMessageDelayed(1,300);
        initHistoryData();
    }

    @SuppressLint("WrongConstant")
    private void initHistoryData() {
        //1. 初始化历史搜索项
        mSearchHistory=(List<String>) PrefsStore.getData(PrefsStore.DOC_SEARCH_HISTORY);
        // When nothing is stored yet, an empty list is used, so later add and clear calls have a
        // list to work on.
        if (mSearchHistory==null) {
            mSearchHistory = new ArrayList<>();
        }
        //2. 显示历史搜索至列表中
        docHistoryAdapter.setData(mSearchHistory);
        //3. 添加列表尾部
        if(mSearchHistory==null || mSearchHistory.size()==0){
        }else{
            // Only a non-empty history is shown, with its footer, and the result list is hidden.
            docListHistoryLv.setVisibility(View.VISIBLE);
            docListHistoryLv.addFooterView(foot);
            docListRv.setVisibility(View.GONE);
        }
    }

    @SuppressLint({"WrongConstant", "WrongConstant", "WrongConstant"})
    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the empty-query case is handled here: typing text starts no search, which happens
        // only on the search key or a history tap. Clearing the query hides the empty hint, clears
        // the results and reloads the history from storage.
        String ests = s.toString().trim();
        if(TextUtils.isEmpty(ests)||ests.length()==0) {
            docSearchEmptyTv.setVisibility(View.GONE);
            adapter.setData(new ArrayList());
            docListRv.setVisibility(View.GONE);
            mSearchHistory=(List<String>) PrefsStore.getData(PrefsStore.DOC_SEARCH_HISTORY);
            if(mSearchHistory==null || mSearchHistory.size()==0){
            }else{
                docHistoryAdapter.setData(mSearchHistory);
                docListHistoryLv.setVisibility(View.VISIBLE);
                // The footer-count check keeps the footer from being added twice when the query is
                // cleared again and again.
                if(docListHistoryLv.getFooterViewsCount()==0){
                    docListHistoryLv.addFooterView(foot);
                }
            }
        }
    }

    @Override
    protected void doRequest() {
        searchDocListManager.request();
    }

    @Override
    public void onBack(int what, Object data, String des, String code) {
        // Any running refresh spinner is stopped first, whatever the reply.
        if(refreshLayout!=null){
            if(refreshLayout.isRefreshing()){
                refreshLayout.setRefreshing(false);
            }
        }
        // Only what 54647 carries search results. An empty page after the first only stops
        // load-more. An empty first page shows the no-results text and clears the list. Otherwise
        // the first page replaces the list and later pages append to it.
        if (what == 54647) {
            List list = (List) data;
            if((list==null||list.size()==0)&&!searchDocListManager.isFirstPage()){
                adapter.setLoadMore(false);
            }else if(list==null||list.size()==0){
                docSearchEmptyTv.setText("暂未搜索到相关结果");
                docSearchEmptyTv.setVisibility(View.VISIBLE);
                adapter.allRemove();
            }else{
                if (searchDocListManager.isFirstPage()) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                docSearchEmptyTv.setVisibility(View.GONE);
                docListHistoryLv.setVisibility(View.GONE);
                docListRv.setVisibility(View.VISIBLE);
                    adapter.setLoadMore(searchDocListManager.hasNextPage());
            }
        }
        // Description and code are blanked before the base handling.
        super.onBack(what, data, "", "");
        adapter.onRenovationComplete();
    }

    @Override
    public void onClick(View v) {
            if(v.getId()==R.id.bar_right_tv) {
                finish();
            }else if(v.getId()==R.id.del_history_iv){
                // Clears the query text.
                compileEt.setText("");
            }else if(v.getId()==R.id.doc_history_empty){
                // Clearing all history also saves the empty list, so the history is still empty on
                // the next start.
                mSearchHistory.clear();
                docHistoryAdapter.setData(mSearchHistory);
                docListHistoryLv.removeFooterView(foot);
                docListHistoryLv.setVisibility(View.GONE);
                PrefsStore.saveData(mSearchHistory,PrefsStore.DOC_SEARCH_HISTORY);
            }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; other editor actions return false and keep their
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String content = compileEt.getText().toString().trim();
            // A blank or all-space query is refused with a toast and still returns true.
            if (TextUtils.isEmpty(content)||content.length()==0) {
                ToastUtil.show("请输入您想要搜索的内容");
                return  true;
            }
            searchData(content);
            return true;
        }
        return false;
    }

    /**
     * 搜索数据
     * */
    private void searchData(String content) {
        // Order: send the request, then record the term, then hide the keyboard.
        doRequestDoc(content);
        saveHistoryData();
        setInputMethod(false,compileEt);
    }

    /**
     *  添加搜索历史
     * */
    private void saveHistoryData() {
        // Reads the field again instead of taking the searched term, so callers must set the
        // field's text first, as the history-item path does.
        String content = compileEt.getText().toString().trim();
        if (mSearchHistory==null){
            mSearchHistory = new ArrayList<>();
        }
        // Removes an earlier copy so the term moves to the end. For example, [a, b, c] searched
        // with b becomes [a, c, b]. The break right after remove leaves the for-each loop before
        // its iterator is used again, which would otherwise throw ConcurrentModificationException.
        for (String s : mSearchHistory) {
            if (content.equals(s)){
                mSearchHistory.remove(s);
                break;
            }
        }
        mSearchHistory.add(content);
        docHistoryAdapter.setData(mSearchHistory);
        PrefsStore.saveData(mSearchHistory,PrefsStore.DOC_SEARCH_HISTORY);
    }

    /**
     *  搜索列表
     * */
    private void doRequestDoc(String text) {
        // Resets to the first page so onBack replaces the results instead of appending to them.
        searchDocListManager.setKeyword(text);
        searchDocListManager.setSearchText(text);
        searchDocListManager.resetPage();
        doRequest();
    }

    /***
     * 历史记录删除、点击事件
     * */
    @Override
    public void setonItemHistory(View v, int position) {
        if(v.getId()==R.id.del_history_iv){
            // Takes the adapter's current list as the history and saves it; the footer is removed
            // once the adapter has no items.
            mSearchHistory=docHistoryAdapter.getData();
            PrefsStore.saveData(mSearchHistory,PrefsStore.DOC_SEARCH_HISTORY);
            if(docHistoryAdapter.getCount()==0){
                docListHistoryLv.removeFooterView(foot);
            }
        }else if(v.getId()==R.id.item_ll){
            // Picks the term from mSearchHistory by position, puts it in the field with the cursor
            // at the end, then searches for it.
            String history=mSearchHistory.get(position);
            compileEt.setText(history);
            compileEt.setSelection(history.length());
            searchData(history);
        }
    }

    class SearchLoadListener implements LoadMoreListener {

        @Override
        public void onLoading(boolean isRefresh) {
            // A refresh restarts from the first page; load-more keeps the current page.
            if (isRefresh) {
                searchDocListManager.resetPage();
            }
            doRequest();
        }
    }

    //键盘弹起
    @SuppressLint("HandlerLeak")
    class SearchHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Shows the keyboard on the query field.
            setInputMethod(true,compileEt);
        }
    }

}
