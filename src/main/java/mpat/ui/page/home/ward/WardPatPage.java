/*
 * Shows a refreshable list of ward patients filled from a fixed three-item list, and opens the
 * ward medical record screen when any row is tapped.
 */
package mpat.ui.page.home.ward;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.list.library.view.refresh.swipe.RefreshList;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.pages.MBaseViewPage;
import modulebase.utils.other.ActivityJumper;

import mpat.R;
import mpat.ui.activity.pats.ward.PatWardMedicalRecordActivity;
import mpat.ui.adapter.pat.ward.WardPatAdapter;

/**
 * 病区病人列表
 */
public class WardPatPage extends MBaseViewPage implements AdapterView.OnItemClickListener {

    RefreshList listView;
    WardPatAdapter adapter;

    public WardPatPage(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.page_pat_ward_item);
        listView = (RefreshList)findViewById(R.id.lv);

        adapter = new WardPatAdapter();
        adapter.setData(getItems());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Returns three equal strings, so the adapter shows three rows; a fresh list is made on each
     * call.
     */
    private List<String> getItems(){
        List<String> list = new ArrayList<>();
        list.add("s");
        list.add("s");
        list.add("s");
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position and id are not used: every row opens the same activity with no extra data.
        ActivityJumper.startActivity(PatWardMedicalRecordActivity.class);
    }



}
