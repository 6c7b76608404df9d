/*
 * Shows a refreshable list of medical records filled with three placeholder entries, and registers
 * itself as the adapter's record listener.
 */
package mpat.ui.page.pat;

import android.content.Context;

import com.list.library.view.refresh.swipe.RefreshList;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.pages.MBaseViewPage;

import mpat.R;
import mpat.ui.adapter.pat.record.MedicalRecordAdapter;

public class MedicalRecordPager extends MBaseViewPage implements MedicalRecordAdapter.RecordListener {
    RefreshList listView;
    MedicalRecordAdapter adapter;

    public MedicalRecordPager(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.page_ward_medical_record);
        listView = (RefreshList) findViewById(R.id.lv);
        adapter = new MedicalRecordAdapter();
        adapter.setData(getPlaceholders());
        listView.setAdapter(adapter);

        adapter.setRecordListener(this);
    }

    /**
     * Three identical strings, so the adapter gets exactly three items regardless of content.
     */
    private List<String> getPlaceholders(){
        List<String> list=new ArrayList<>();
        list.add("s");
        list.add("s");
        list.add("s");
        return list;
    }

}
