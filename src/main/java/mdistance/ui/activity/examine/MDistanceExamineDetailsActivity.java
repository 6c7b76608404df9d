/*
 * Shows the header of one sheet and its result rows. onCreate takes the JIANCHAXXX from the bean
 * extra to fill the header. It uses the arg0 type both to put the adapter into lab mode and as the
 * request type, and sends the sheet number with the arg1 card number through
 * ExamineDetailsManager. onBack fills the list and marks it empty or failed.
 */
package mdistance.ui.activity.examine;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import mdistance.R;
import mdistance.net.manager.examine.ExamineDetailsManager;
import mdistance.net.res.examine.JIANCHAXXX;
import mdistance.net.res.examine.JIANYANJGXX;
import mdistance.ui.adapter.examine.ExamineDetailsAdapter;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.net.manager.MBaseManager;

/**
 * 检查检验结果：bean 检查检验单，arg0 类型（1 体检 2 化验），arg1 就诊卡号
 */
public class MDistanceExamineDetailsActivity extends MBaseNormalBar {
    private ExamineDetailsAdapter adapter;
    private ExamineDetailsManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdistance_activity_examine_details, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "报告详情");
        // The header lines below read fields of this object directly, so every caller must supply
        // the bean extra.
        JIANCHAXXX bean = (JIANCHAXXX) getObjectExtra("bean");
        String type = getStringExtra("arg0");
        ((TextView) findViewById(R.id.examine_item_tv)).setText(bean.assayitemname);
        ((TextView) findViewById(R.id.name_tv)).setText(bean.name + "  " + bean.sex + "  " + bean.age + "岁");
        ((TextView) findViewById(R.id.assay_no_tv)).setText("检验单号：" + bean.assayno);
        ((TextView) findViewById(R.id.check_date_tv)).setText("检查日期：" + bean.checkdate);
        ((TextView) findViewById(R.id.doc_tv)).setText("送检医生：" + bean.sjdocname + "  检查医生：" + bean.checkdocname);
        ListView lv = (ListView) findViewById(R.id.lv);
        adapter = new ExamineDetailsAdapter();
        // Only "2" selects lab mode; "1" or any other value shows the rows as exam results. Both
        // list screens pass "2".
        adapter.setAssayMode("2".equals(type));
        lv.setAdapter(adapter);
        manager = new ExamineDetailsManager(this);
        // The card number comes from arg1, not from bean.medcardno, although both list screens
        // pass that same value.
        manager.setData(type, bean.assayno, getStringExtra("arg1"));
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case MBaseManager.WHAT_DEAL_SUCCEED:
                List<JIANYANJGXX> list = (List<JIANYANJGXX>) obj;
                adapter.setData(list);
                // The empty flag is true for a null list or one of size zero. The adapter receives
                // the list before the state is set.
                loadingSucceed(list == null || list.size() == 0, false);
                break;
            case MBaseManager.WHAT_DEAL_FAILED:
                loadingFailed();
                break;
        }
        super.onBack(what, obj, msg, other);
    }
}
