/*
 * Shows the doctor's withdrawal records as a paged list under a fixed header, which notes that the
 * amounts are pre-tax and may arrive late. The manager is created in onCreate before the first
 * doRequest. doRequest itself only requests; LoadListener resets the page first on
 * pull-to-refresh. Each result is set or appended depending on whether the manager is refreshing,
 * and any other callback id marks loading as failed.
 */
package dranodor.ui.activity.income;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.util.text.SpanUtil;
import com.list.library.listener.LoadMoreListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.net.manager.MBaseManager;

import dranodor.R;
import dranodor.net.manager.income.ExtractRecordManager;
import dranodor.net.res.income.IncomeExtractRes;
import dranodor.ui.adapter.IncomeExtractAdapter;

/**
 * 提现记录
 */
public class DocIncomExtractRecordActivity extends MBaseNormalBar {
    private RefreshList lv;
    private IncomeExtractAdapter adapter;
    private ExtractRecordManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_more,true);
        setBarColor(); //标题栏背景颜色
        setBarBack();
        setBarTvText(1, "提现记录");
        lv = (RefreshList) findViewById(R.id.lv);
        lv.setBackgroundColor(0xFFF5F5F5);

        adapter = new IncomeExtractAdapter();
        lv.setAdapter(adapter);
        lv.setOnLoadingListener(new LoadListener());
        addHead();
        manager = new ExtractRecordManager(this);
        doRequest();
    }

    private void addHead(){
        View view=LayoutInflater.from(this).inflate(R.layout.mdoc_income_extract_head,null);
        TextView hintTv=(TextView)view.findViewById(R.id.extract_hint_tv);
        String warn="#999999";
        String theme="#0B93FF";
        // Four segments alternate grey and theme blue, so the tax note and the delay note stand
        // out.
        hintTv.setText(SpanUtil.getColorSpanned(
                new String[]{warn, theme, warn, theme},
                new String[]{
                        "该处显示的是扣除平台或医院管理费用后的税前收入；实际到账金额还要",
                        "个人所得税。",
                        "<br/>由于银行系统延迟，实际到账时间可能",
                        "略晚于提现时间"
                }));
        lv.addHeaderView(view);
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int id, Object obj, String error, String code) {
        switch (id){
            case MBaseManager.WHAT_DEAL_SUCCEED:
                List<IncomeExtractRes>list=(List<IncomeExtractRes>)obj;
                // A refreshed first page goes to setData and later pages to addData; hasMore
                // decides whether another page can be loaded.
                if (manager.isRefresh()){
                    adapter.setData(list);
                }else{
                    adapter.addData(list);
                }
                lv.setLoadMore(manager.hasMore());
                loadingSucceed();
                break;
            default:
                loadingFailed();
                break;
        }
        // Called on success and failure alike to end the list's loading state.
        lv.onRenovationComplete();
        super.onBack(id, obj, error, code);
    }

    private void test(){
        List<IncomeExtractRes>list=new ArrayList<>();
        for (int i=0;i<10;i++){
            IncomeExtractRes res=new IncomeExtractRes();
            res.makeFee="1000000";
            res.outTime=new Date();
            list.add(res);
        }
        adapter.setData(list);
    }




    class  LoadListener implements LoadMoreListener {
        @Override
        public void onLoading(boolean isRefresh) {
            if (isRefresh){
                // Resetting the page before the request makes a pull-to-refresh fetch the first
                // page again.
                manager.resetPage();
            }
            doRequest();
        }
    }



}
