/*
 * Shows a list of examination or lab-test items fetched by ExaminationsTask, choosing the kind
 * from the string extra arg0: "1" means examination, and anything else means lab test. onCreate
 * sets up the bar, finds the list, configures the task and starts the request. Results come back
 * through onBack, which builds the adapter on success. Tapping a row opens
 * ExaminationChildActivity with the tapped item and the same arg0, so the child screen works on
 * the same kind.
 */
package mivolia.ui.activity.exa;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import mivolia.R;
import mivolia.net.examination.ExaminationsTask;
import mivolia.net.res.exa.ExaminationsRes;
import mivolia.ui.adapter.exam.ExaminationsAdapter;

import modulebase.utils.other.ActivityJumper;
import modulebase.util.other.ToastUtil;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 检查 检验 项目
 */

public class ExaminationsActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener{


    private ExaminationsAdapter examsAdapter;
    private ListView listView;
    private ExaminationsTask examination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_exas,true);
        setBarColor();
        setBarBack();
        initViews();
        initData();
    }

    private void initViews() {
        listView=findViewById(R.id.lv);
    }

    private void initData() {
        examination=new ExaminationsTask(this);
        // Calling equals on the literal means a null arg0 falls through to the lab-test branch
        // instead of throwing.
        if("1".equals(getStringExtra("arg0"))){
            setBarTvText(1,"检查项目");
            examination.setTypeExamination();
        }else {
            setBarTvText(1,"检验项目");
            examination.setTypeLabTest();
        }
        doRequest();
    }

    @Override
    protected void doRequest() {
        examination.request();
    }

    @Override
    public void onBack(int type, Object object, String msg, String error) {

        switch (type){
            // Type 500 carries the result list and type 501 a failure message; any other type only
            // reaches the base class.
            case 500:
                List<ExaminationsRes> data= (List<ExaminationsRes>) object;
                // The adapter and click listener are created only here, so the list has neither
                // until the first successful response. Each later success replaces them with a
                // fresh adapter.
                initExaminatData(data);
                loadingSucceed();
                break;
            case 501:
                ToastUtil.show(msg);
                loadingFailed();
                break;
        }

        super.onBack(type, object, msg, error);
    }

    private void initExaminatData(List<ExaminationsRes> list){
        examsAdapter=new ExaminationsAdapter(this);
        examsAdapter.setData(list);
        listView.setAdapter(examsAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Passing arg0 on keeps the child screen on the same examination or lab-test kind chosen
        // here.
        ActivityJumper.startActivity(ExaminationChildActivity.class,examsAdapter.getItem(position),getStringExtra("arg0"));

    }
}
