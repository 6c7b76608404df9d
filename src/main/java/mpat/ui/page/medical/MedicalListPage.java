/*
 * Lists a patient's medical-tech checks for one hospital and opens the details screen for a tapped
 * row. The type chosen at construction selects which manager query is set up before the request
 * goes out. onBack then loads the returned list into the adapter or marks loading as failed.
 */
package mpat.ui.page.medical;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import modulebase.utils.other.ActivityJumper;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.net.manager.MBaseManager;

import mpat.R;
import mpat.net.manager.report.medical.MedicalListManager;
import mpat.net.res.report.medical.MedicalRes;
import mpat.ui.activity.report.medical.MedicalDetailsActivity;
import mpat.ui.adapter.report.medical.MedicalAdapter;

/**
 * 医技检查列表
 */
public class MedicalListPage extends MBaseViewPage implements AdapterView.OnItemClickListener {

    ListView listView;
    private MedicalAdapter adapter;
    private MedicalListManager listManager;
    private String patId, hosId, hosName, checkType;
    private int type;

    public MedicalListPage(Context context, String patId, String hosId, String hosName, String checkType, int type) {
        super(context, true);
        this.hosId = hosId;
        this.hosName = hosName;
        this.type = type;
        this.patId = patId;
        this.checkType = checkType;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mbase_view_list);
        listView = (ListView) findViewById(R.id.lv);
        listView.setBackgroundColor(0xfff5f5f5);
        adapter = new MedicalAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listManager = new MedicalListManager(this);
        // Type 0 uses query and type 1 uses queryOther; any other value sets up no query before
        // doRequest.
        if (type == 0) listManager.query(hosId, patId, checkType);
        if (type == 1) listManager.queryOther(hosId, patId, checkType);
        doRequest();
    }

    @Override
    public void doRequest() {
        listManager.request();
    }

    @Override
    public void onBack(int status, Object data, String desc, String url) {
        if (status != MBaseManager.WHAT_DEAL_SUCCEED)
            loadingFailed();
        else {
            // On success the data is expected to be a list of MedicalRes, and this cast is
            // unchecked.
            List<MedicalRes> list = (List<MedicalRes>) data;
            adapter.setData(list);
            loadingSucceed();
        }
        super.onBack(status, data, desc, url);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped item gets the page's hospital name written onto it before it is handed, along
        // with hosId, to the details activity.
        MedicalRes mRes = adapter.getItem(position);
        mRes.hosName = hosName;
        ActivityJumper.startActivity(MedicalDetailsActivity.class, mRes, hosId);
    }
}
