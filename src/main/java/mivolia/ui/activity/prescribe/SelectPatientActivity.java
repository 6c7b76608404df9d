/*
 * Screen for picking a patient and a hospital before prescribing. The patient list is filled from
 * a fixed local list of strings. The hospital row opens a picker activity looked up by name, and
 * the chosen hospital comes back as a HospitalSelectEvent on EventBus, which updates the label.
 * The confirm button moves on to DrugTypeActivity.
 */
package mivolia.ui.activity.prescribe;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.list.library.view.refresh.swipe.RefreshList;

import java.util.ArrayList;
import java.util.List;

import mivolia.R;
import mivolia.ui.activity.prescribe.drug.DrugTypeActivity;
import mivolia.ui.adapter.prescribe.SelectPatientAdapter;

import modulebase.utils.other.ActivityJumper;
import modulebase.util.other.ToastUtil;
import modulebase.ui.action.MBaseNormalBar;

import mpat.ui.event.HospitalSelectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择患者
 */
public class SelectPatientActivity extends MBaseNormalBar {

    private FrameLayout checkFl;
    private TextView checkTv;
    private RefreshList lv;
    private SelectPatientAdapter patientAdapter;
    private EditText searchEd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_select_patient);
        setBarTvText(1,"选择患者");
        setBarColor();
        setBarBack();
        initViews();
    }

    private void initViews() {
        checkFl = findViewById(R.id.check_hospital_fl);
        checkTv = findViewById(R.id.check_backoff_Tv);
        checkFl.setOnClickListener(this);
        lv=findViewById(R.id.lv);
        findViewById(R.id.determine_tv).setOnClickListener(this);

        patientAdapter=new SelectPatientAdapter();
        // getData returns two fixed entries, so the list shows the same two rows each time the
        // screen opens.
        patientAdapter.addData(getData());
        lv.setAdapter(patientAdapter);
        searchEd=findViewById(R.id.search_ed);
        searchEd.addTextChangedListener(new SearchWatcher());
        // Registration here is paired with unregister in onDestroy. EventBus throws if the same
        // subscriber registers twice, so initViews must run only once per instance.
        EventBus.getDefault().register(this);
    }

    private List<String> getData(){
        List<String> stringList=new ArrayList<>();
        stringList.add("s");
        stringList.add("s");
        return stringList;
    }


    @Override
    protected void onClick(int id) {

        if(id==R.id.determine_tv){
            ActivityJumper.startActivity(DrugTypeActivity.class);

        }else if(id==R.id.check_hospital_fl){
            // The picker activity is found by name through application.resolveClass rather than
            // referenced as a class here.
            ActivityJumper.startActivity(application.resolveClass("HospitaOptionlActivity"));
        }
    }

    /**
     * Delivered on the main thread, so the TextView can be updated directly; the label shows
     * bean.hospital.yymc.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(HospitalSelectEvent bean) {
        //医院选择回传
        checkTv.setText(bean.hospital.yymc);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further events from reaching this destroyed activity and drops
        // EventBus's reference to it.
        EventBus.getDefault().unregister(this);
    }

    class SearchWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Only afterTextChanged reacts, with a toast on every edit. The search text is not used to
         * filter the list.
         */
        @Override
        public void afterTextChanged(Editable s) {
            ToastUtil.show("有变化");
        }
    }
}
