/*
 * Hospital picker: on creation it fills a list from HospitalsManager for a fixed location code. A
 * tapped hospital is posted on the EventBus as a HospitalSelectEvent aimed at ReportActivity, and
 * the screen then closes. Results arrive in onBack as type 2223 for success or 2224 for failure.
 */
package mpat.ui.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import modulebase.ui.action.MBaseNormalBar;

import mpat.R;
import mpat.net.manager.report.HospitalsManager;
import mpat.net.res.report.YyghYyxx;
import mpat.ui.adapter.report.HospitalAdapter;
import mpat.ui.event.HospitalSelectEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择医院
 */
public class HospitaOptionlActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {

    private HospitalAdapter adapter;
    private HospitalsManager hospitalsManager;
    ListView lv;
    private YyghYyxx hospital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpat_activity_hos_option, true);
        setBarColor();
        setBarBack();
        lv = findViewById(R.id.lv);
        setBarTvText(1, "选择医院");
        adapter = new HospitalAdapter(this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        hospitalsManager = new HospitalsManager(this);
        // Loads the list at once for a hard-coded location code, through setLoction.
        setLoction("330000");
    }

    /**
     * The location must be stored before doRequest, because request() reads it from the manager.
     */
    public void setLoction(String loction) {
        hospitalsManager.setLocation(loction);
        doRequest();
    }

    @Override
    protected void doRequest() {
        hospitalsManager.request();
    }

    /**
     * type 1 and targetClass tell ReportActivity's subscriber that this event is a hospital choice
     * meant for it; finish() returns the user to that screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hospital = (YyghYyxx) parent.getItemAtPosition(position);
        HospitalSelectEvent event = new HospitalSelectEvent();
        event.targetClass = ReportActivity.class;
        event.hospital = hospital;
        event.type = 1;
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * A 2223 result is cast to a list of hospitals and handed to the adapter. The footer is
     * cleared before being passed to super.
     */
    @Override
    public void onBack(int type, Object result, String footer, String errorContent) {

        switch (type) {
            // hospital list loaded
            case 2223:
                footer = "";
                List<YyghYyxx> hosLists = (List<YyghYyxx>) result;
                adapter.setData(hosLists);
                adapter.notifyDataSetChanged();
                loadingSucceed();
                break;
            // hospital list failed
            case 2224:
                loadingFailed();
                break;
        }
        super.onBack(type, result, footer, errorContent);
    }
}
