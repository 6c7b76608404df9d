/*
 * Lists the user's own examination or lab-test records in a pull-to-refresh list that can load
 * further pages; arg0 "1" selects examinations and anything else lab tests. ExamMeDataTask holds
 * the paging state. A refresh resets it, and each successful onBack either replaces the adapter
 * data on the first page or appends to it. It then tells the list whether another page exists.
 * Tapping a record opens ExaminationDetailsActivity with the record's id and type.
 */
package mivolia.ui.activity.exa;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.list.library.listener.LoadMoreListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import mivolia.R;
import mivolia.net.examination.ExamMeDataTask;
import mivolia.net.res.exa.ExamDataRes;
import mivolia.ui.adapter.exam.ExamDataAdapter;

import modulebase.utils.other.ActivityJumper;
import modulebase.util.other.ToastUtil;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 我的检查检验界面
 */

public class ExasMeActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener{

    private SwipeRefreshLayout sr;
    private RefreshList lv;
    private ExamMeDataTask exaMeDataManager;
    private ExamDataAdapter examMeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_exas_me);
        setBarColor();
        setBarBack();
        // TextUtils.equals tolerates a null arg0, which selects the lab-test title. The same test
        // is repeated in initData to pick the task type.
        if(TextUtils.equals("1",getStringExtra("arg0"))){
            setBarTvText(1,"我的检查");
        }else {
            setBarTvText(1,"我的检验");
        }
        initViews();
        initData();
    }

    private void initData() {
        exaMeDataManager=new ExamMeDataTask(this);
        if(TextUtils.equals("1",getStringExtra("arg0"))){
            exaMeDataManager.setTypeExamination();
        }else {
            exaMeDataManager.setTypeLabTest();
        }
        doRequest();
    }

    @Override
    protected void doRequest() {
        exaMeDataManager.request();
    }

    private void initViews() {
        sr=findViewById(R.id.sr);
        lv=findViewById(R.id.lv);
        lv.setOpenRefresh();
        sr.setColorSchemeColors(getResources().getColor(R.color.mbaseHomophony1));
        lv.setOnLoadingListener(new RefreshListener());
        // The adapter is created once here and then filled or extended by onBack, unlike a screen
        // that rebuilds it per response.
        examMeAdapter=new ExamDataAdapter(this);
        lv.setAdapter(examMeAdapter);
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onBack(int type, Object object, String msg, String error) {
        switch (type){
            case 500:
                loadingSucceed();
                List<ExamDataRes> datas= (List<ExamDataRes>) object;
                // The task's page state decides replace versus append. After resetPage from a
                // pull-to-refresh the new rows replace the old ones; otherwise they are added to
                // the end.
                if(exaMeDataManager.isFirstPage()){
                    examMeAdapter.setData(datas);
                }else{
                    examMeAdapter.addData(datas);
                }
                // Load-more stays enabled only while the task reports another page, so the last
                // page stops further loading.
                lv.setLoadMore(exaMeDataManager.hasNextPage());
                break;
            case 501:
                loadingFailed();
                ToastUtil.show(msg);
                break;

        }
        // Runs after both success and failure, so the refresh or load-more indicator stops either
        // way.
        lv.onRenovationComplete();
        super.onBack(type, object, msg, error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The details screen receives a two-element array: index 0 is the record id, index 1 its
        // type.
        String[] arg=new String[2];
        ExamDataRes da=examMeAdapter.getItem(position);
        arg[0]=da.id;
        arg[1]=da.type;
        ActivityJumper.startActivity(ExaminationDetailsActivity.class,arg);
    }

    class RefreshListener implements LoadMoreListener{

        @Override
        public void onLoading(boolean refresh) {
            // Load-more (refresh false) keeps the current page position and simply requests again.
            // Only a pull-to-refresh resets paging first.
            if(refresh){
                exaMeDataManager.resetPage();
            }
            doRequest();
        }
    }
}
