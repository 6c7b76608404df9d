/*
 * Report lookup screen for one patient, whose name, phone, ID number and ID type come from intent
 * extras arg0 to arg3. It first loads the hospital list and picks the first entry. It then asks
 * HosPatInfoManager whether that patient exists at the hospital, and the answer decides whether
 * the report links work. Picking a hospital in HospitaOptionlActivity comes back as a
 * HospitalSelectEvent and reruns the patient lookup. Lab and examination buttons open
 * ChecksActivity; the medical exam button opens MedicalsActivity.
 */
package mpat.ui.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.utils.other.ActivityJumper;
import modulebase.util.other.ToastUtil;

import mpat.R;
import mpat.net.manager.report.HosPatInfoManager;
import mpat.net.manager.report.HospitalsManager;
import mpat.net.res.report.YyghYyxx;
import mpat.ui.activity.report.check.ChecksActivity;
import mpat.ui.activity.report.medical.MedicalsActivity;
import mpat.ui.event.HospitalSelectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查报告
 */
public class ReportActivity extends MBaseNormalBar {

    private TextView selectHosTv, patNameTv, patTelTv, patIdCardTv,
            testInfoTv, examinationInfoTv, medicalExaminationInfoTv, emptyTv;
    private LinearLayout patInfoLl;

    private String patName, patPhone, patIdCard, patIdCardType;
    private YyghYyxx hospital;
    /**
     * True when the hospital's patient lookup returned a non-empty list; only then do the lab and
     * examination buttons navigate.
     */
    private boolean isEmpty;

    private HospitalsManager hospitalsManager;
    private HosPatInfoManager hosPatInfoManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpat_activity_report, true);
        initViews();
        setBarBack();
        setBarColor();
        setBarTvText(1, "查报告单");
    }

    private void initViews() {
        selectHosTv = findViewById(R.id.select_hos_tv);
        patNameTv = findViewById(R.id.pat_name_tv);
        patTelTv = findViewById(R.id.pat_tel_tv);
        patIdCardTv = findViewById(R.id.id_card_tv);
        patInfoLl = findViewById(R.id.pat_info_ll);
        emptyTv = findViewById(R.id.empty_tv);
        testInfoTv = findViewById(R.id.test_info_tv);
        examinationInfoTv = findViewById(R.id.examination_info_tv);
        medicalExaminationInfoTv = findViewById(R.id.medical_examination_info_tv);

        selectHosTv.setOnClickListener(this);
        testInfoTv.setOnClickListener(this);
        examinationInfoTv.setOnClickListener(this);
        medicalExaminationInfoTv.setOnClickListener(this);

        // Patient fields must be filled before any request, since hosPatInfo sends patIdCard and
        // patIdCardType. The isRegistered check avoids a duplicate EventBus registration.
        initPatData();
        doRequest();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initPatData() {
        patName = getStringExtra("arg0");
        patPhone = getStringExtra("arg1");
        patIdCard = getStringExtra("arg2");
        patIdCardType = getStringExtra("arg3");

        patNameTv.setText(patName);
        patTelTv.setText(patPhone);
        patIdCardTv.setText(patIdCard);
    }

    /**
     * The manager is created lazily so that a retry through doRequest reuses the same instance.
     */
    @Override
    protected void doRequest() {
        if (hospitalsManager == null) {
            hospitalsManager = new HospitalsManager(this);
        }
        hospitalsManager.request();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.select_hos_tv) {
            ActivityJumper.startActivity(HospitaOptionlActivity.class);
        } else if (id == R.id.test_info_tv) {
            // isEmpty is set true only after a 2226 result, and that result follows hosPatInfo,
            // which needs hospital. So hospital is non-null whenever this branch navigates.
            if (!isEmpty) {
                ToastUtil.show("该医院暂无检验报告信息");
            } else {
                // Position-based extras for ChecksActivity: ID number, report kind "2", hospital
                // id, hospital name, ID type.
                ActivityJumper.startActivity(ChecksActivity.class, new String[]{patIdCard, "2", hospital.yyid, hospital.yymc, patIdCardType});
            }
        } else if (id == R.id.examination_info_tv) {
            if (!isEmpty) {
                ToastUtil.show("该医院暂无检查报告信息");
            } else {
                // Same target as the lab report, but with kind "1-1", a report subtype and a page
                // title inserted before the ID type.
                ActivityJumper.startActivity(ChecksActivity.class, new String[]{patIdCard, "1-1", hospital.yyid, hospital.yymc, "inspcettyp_bchao", "检查报告", patIdCardType});
            }
        } else if (id == R.id.medical_examination_info_tv && hospital != null) {
            ActivityJumper.startActivity(MedicalsActivity.class, new String[]{patIdCard, hospital.yyid, hospital.yymc, patIdCardType});
        }
    }

    /**
     * 2223 and 2224 are the hospital list; 2226 and 2227 are the patient lookup. Example: a list
     * with 3 hospitals picks index 0, shows its name and starts the lookup.
     */
    @Override
    public void onBack(int type, Object result, String footer, String errorContent) {

        switch (type) {
            // hospital list loaded
            case 2223:
                footer = "";
                List<YyghYyxx> hosLists = (List<YyghYyxx>) result;
                if (hosLists == null || hosLists.size() == 0) {
                    loadingSucceed();
                    isEmptyView(false);
                } else {
                    hospital = hosLists.get(0);
                    selectHosTv.setText(hospital.yymc);
                    hosPatInfo();
                    // Returns early, skipping dialogDismiss and super, so the screen stays in its
                    // loading state until the patient lookup answers with 2226 or 2227.
                    return;
                }
                break;
            // hospital list failed
            case 2224:
                loadingFailed();
                break;
            // patient info at the hospital loaded
            case 2226:
                List patInfoResultList = (List) result;
                if (patInfoResultList == null || patInfoResultList.size() == 0) {
                    isEmptyView(false);
                } else {
                    isEmptyView(true);
                }
                loadingSucceed();
                break;
            // patient info at the hospital failed
            case 2227:
                // A failed lookup is shown as the empty message with loadingSucceed, so the page
                // shows no error state.
                isEmptyView(false);
                loadingSucceed();
                break;
        }
        dialogDismiss();
        super.onBack(type, result, footer, errorContent);
    }

    /**
     * true shows the patient info block and hides the empty text; false does the reverse. Also
     * stores the flag that onClick reads.
     */
    private void isEmptyView(boolean isEmpty) {
        this.isEmpty = isEmpty;
        if (this.isEmpty) {
            emptyTv.setVisibility(View.GONE);
            patInfoLl.setVisibility(View.VISIBLE);
        } else {
            emptyTv.setVisibility(View.VISIBLE);
            patInfoLl.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the current hospital's yyid with the patient's ID number and type; the result comes
     * back to onBack as 2226 or 2227.
     */
    private void hosPatInfo() {
        if (hosPatInfoManager == null) {
            hosPatInfoManager = new HosPatInfoManager(this);
        }
        hosPatInfoManager.setPatInfo(hospital.yyid, patIdCard, patIdCardType);
        hosPatInfoManager.request();
    }

    /**
     * Runs on the main thread, so views can be updated directly. matches filters out events aimed
     * at other screens; only type 1, a hospital choice, is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(HospitalSelectEvent event) {

        if (!event.matches(this)) return;

        if (event.type == 1) {
            hospital = event.hospital;
            selectHosTv.setText(hospital.yymc);
            hosPatInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
