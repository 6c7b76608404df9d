/*
 * Lists the sub-items of one examination type so the doctor can pick several of them and carry the
 * picks into the order form. The type arrives as the "bean" extra, and its id is given to
 * ExaminationChildTask to load the items. Each tap flips one row and recounts all the picks.
 * Confirming writes the picked rows into that same bean's childResList and opens
 * ExaminationDataActivity with it. The bean therefore carries the type and the chosen items from
 * one page to the next.
 */
package mivolia.ui.activity.exa;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import mivolia.R;
import mivolia.net.examination.ExaminationChildTask;
import mivolia.net.res.exa.ExaminationsChildRes;
import mivolia.net.res.exa.ExaminationsRes;
import mivolia.ui.adapter.exam.ExaminationsChildAdapter;

import modulebase.utils.other.ActivityJumper;
import modulebase.util.other.ToastUtil;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 检查检验二级页面
 */

public class ExaminationChildActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener{
    private ListView listView;
//    设置 显示徐增加选项
    private TextView exaCountTv,patInquireTv;

    private ExaminationChildTask examination;
    private ExaminationsChildAdapter examChildAdapter;
    /**
     * Recounted from zero on every row tap, so it always matches the isSelect flags; onClick reads
     * it to refuse an empty pick.
     */
    private int selCount = 0;
    /**
     * Set from the "bean" extra, and later also forwarded as the payload to the next page.
     */
    private ExaminationsRes examinationsRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_exa_child, true);
        setBarColor();
        setBarBack();
        initViews();
        initData();
    }

    private void initViews() {
        // Only the exact string "1" gives the check title; any other value, or a missing extra,
        // gives the test title.
        if ("1".equals(getStringExtra("arg0"))){
            setBarTvText(1,"检查项目");
        }else {
            setBarTvText(1,"检验项目");
        }
        listView = (ListView) findViewById(R.id.lv);
        exaCountTv = (TextView) findViewById(R.id.exa_count_tv);
        patInquireTv = (TextView) findViewById(R.id.pat_inquire_tv);
        // The activity itself is the listener, and the press is handled in onClick(int) below.
        patInquireTv.setOnClickListener(this);
    }

    private void initData() {

        // The bean must be present, because its id is read right away to choose which items to
        // load.
        examinationsRes = (ExaminationsRes) getObjectExtra("bean");

        examination = new ExaminationChildTask(this);
        examination.setInspectTypeId(examinationsRes.id);
        doRequest();
    }

    @Override
    protected void doRequest() {
        examination.request();
    }

    @Override
    public void onBack(int what, Object object, String error, String status) {
        // Code 500 carries the item list and 501 carries an error text; both are then passed on to
        // the base class.
        switch (what){
//            加载成功
            case 500:
                // A new adapter is built on each success, so a reload drops any earlier picks.
                initExaminatData((List<ExaminationsChildRes>) object);
                loadingSucceed();
                break;
//            加载失败
            case 501:
                ToastUtil.show(error);
                loadingFailed();
                break;
        }
        super.onBack(what, object, error, status);
    }

    private void initExaminatData(List<ExaminationsChildRes> children) {
        examChildAdapter = new ExaminationsChildAdapter(this);
        examChildAdapter.setData(children);
        listView.setAdapter(examChildAdapter);
//        设置监听
        listView.setOnItemClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One pass both flips the tapped row and counts picks. For example, if row 0 is picked and
        // row 1 is tapped, row 0 counts 1 and row 1 flips to true and counts 2, so the text reads
        // "已添加检查 2 项".
        selCount =0;
        for (int i=0;i<examChildAdapter.getData().size();i++){
            if (i==position){
                examChildAdapter.getData().get(i).isSelect = !examChildAdapter.getData().get(i).isSelect;
            }
            if (examChildAdapter.getData().get(i).isSelect){
                selCount = selCount + 1;
            }
        }
        // Redraws the rows so their selection marks match the new flags.
        examChildAdapter.notifyDataSetChanged();
        exaCountTv.setText("已添加检查 " + selCount + " 项");
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.pat_inquire_tv){
            if (selCount == 0){
                ToastUtil.show("请选择检查类型");
            }else {
                // Cleared first so that coming back and confirming again does not add the same
                // items twice; picks keep the adapter's order.
                examinationsRes.childResList.clear();
                for (ExaminationsChildRes res :examChildAdapter.getData()){
                    if (res.isSelect){
                        examinationsRes.childResList.add(res);
                    }
                }
                ActivityJumper.startActivity(ExaminationDataActivity.class,examinationsRes);
            }
        }else {
            super.onClick(id);
        }
    }
}
