/*
 * Home screen of the remote module: two entries open the sheet list and the report search, and the
 * rest of the screen lists inpatient records. onCreate wires the views, creates a HosNoteManager
 * with this activity as its callback, and calls doRequest at once. Results come back through
 * onBack, which fills the adapter on success or shows the failure state, and then always hands off
 * to the base class.
 */
package mdistance.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import mdistance.R;
import mdistance.net.manager.emr.HosNoteManager;
import mdistance.net.res.examine.emr.BookEmrPatient;
import mdistance.ui.activity.examine.MDistanceExaminesActivity;
import mdistance.ui.activity.pat.CheckReportActivity;
import mdistance.ui.adapter.emr.MDistanceHosNoteAdapter;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.utils.other.ActivityJumper;
import modulebase.net.manager.MBaseManager;

/**
 * 远程：检查检验单、查报告入口和住院病历列表
 */
public class MDistanceWorkHomeActivity extends MBaseNormalBar {
    private MDistanceHosNoteAdapter adapter;
    private HosNoteManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdistance_activity_work_home, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "远程");
        findViewById(R.id.examines_tv).setOnClickListener(this);
        findViewById(R.id.check_report_tv).setOnClickListener(this);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MDistanceHosNoteAdapter();
        rv.setAdapter(adapter);
        manager = new HosNoteManager(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        // Reuses the single manager made in onCreate, so each reload sends the same request
        // object.
        manager.request();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.examines_tv) {
            ActivityJumper.startActivity(MDistanceExaminesActivity.class);
        } else if (id == R.id.check_report_tv) {
            ActivityJumper.startActivity(CheckReportActivity.class);
        }
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case MBaseManager.WHAT_DEAL_SUCCEED:
                // The unchecked cast relies on HosNoteManager returning the body's list. A null
                // list is handed to the adapter as is.
                adapter.setData((List<BookEmrPatient>) obj);
                loadingSucceed();
                break;
            case MBaseManager.WHAT_DEAL_FAILED:
                loadingFailed();
                break;
        }
        // Called after the switch, so the base class also sees every callback, including codes not
        // matched above.
        super.onBack(what, obj, msg, other);
    }
}
