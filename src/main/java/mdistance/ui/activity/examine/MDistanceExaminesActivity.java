/*
 * Lists every sheet without a card filter and opens the details screen on tap. onCreate sets up
 * the list, registers this activity for item clicks, and starts the ExaminesManager request at
 * once, leaving the card unset. onBack fills the adapter and flags an empty list, and onItemClick
 * passes the tapped sheet on.
 */
package mdistance.ui.activity.examine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import mdistance.R;
import mdistance.net.manager.examine.ExaminesManager;
import mdistance.net.res.examine.JIANCHAXXX;
import mdistance.ui.adapter.examine.ExaminesAdapter;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.utils.other.ActivityJumper;
import modulebase.net.manager.MBaseManager;

/**
 * 检查检验单列表，点击查看结果
 */
public class MDistanceExaminesActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    private ExaminesAdapter adapter;
    private ExaminesManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdistance_activity_examines, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "检查检验单");
        ListView lv = (ListView) findViewById(R.id.lv);
        adapter = new ExaminesAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        manager = new ExaminesManager(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JIANCHAXXX bean = adapter.getItem(position);
        // Passes the sheet, the type "2" and the sheet's own card number, in the order the details
        // screen reads them as bean, arg0 and arg1.
        ActivityJumper.startActivity(MDistanceExamineDetailsActivity.class, bean, "2", bean.medcardno);
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case MBaseManager.WHAT_DEAL_SUCCEED:
                // The cast relies on ExaminesManager returning the body's list.
                List<JIANCHAXXX> list = (List<JIANCHAXXX>) obj;
                adapter.setData(list);
                loadingSucceed(list == null || list.size() == 0, false);
                break;
            case MBaseManager.WHAT_DEAL_FAILED:
                loadingFailed();
                break;
        }
        super.onBack(what, obj, msg, other);
    }
}
