/*
 * Entry page for opening a check or a test. It loads the hospital list through HospitalsManager,
 * shows the first hospital's name, and opens ExaminationTypeActivity from the query button. The
 * "arg0" extra picks the title: "0" means check, and anything else means test.
 */
package mivolia.ui.activity.exa;

import android.os.Bundle;
import android.widget.TextView;

import java.util.List;

import mivolia.R;

import modulebase.utils.other.ActivityJumper;
import modulebase.util.other.ToastUtil;
import modulebase.ui.action.MBaseNormalBar;

import mpat.net.manager.report.HosPatInfoManager;
import mpat.net.manager.report.HospitalsManager;
import mpat.net.res.report.YyghYyxx;

/**
 * 开检查入口
 */

public class ExaminationMainActivity extends MBaseNormalBar {

    private TextView hosNameTv,patCutTv,patNameTv,patPhoneTv,patNumberTv,patCardIdTv,patInquireTv;

    private HosPatInfoManager hosPatInfoManager;

    private HospitalsManager hospitalsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_exa_main);
        setBarColor();
        setBarBack();
        initViews();
        // Only "0" gives the check title; a missing extra gives the test title.
        if ("0".equals(getStringExtra("arg0"))){
            setBarTvText(1,"开检查");
        }else {
            setBarTvText(1,"开检验");
        }
        doRequest();
    }

    @Override
    protected void doRequest() {

        // Created once and reused, so a retry repeats the same request.
        if (hospitalsManager == null){
            hospitalsManager = new HospitalsManager(this);
        }
        hospitalsManager.request();
    }

    private void initViews() {
        hosNameTv = (TextView) findViewById(R.id.select_hospital_name_tv);
        patCutTv = (TextView) findViewById(R.id.pat_cut_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        patPhoneTv = (TextView) findViewById(R.id.pat_phone_tv);
        patNumberTv = (TextView) findViewById(R.id.pat_number_tv);
        patCardIdTv = (TextView) findViewById(R.id.pat_card_id_tv);
        patInquireTv = (TextView) findViewById(R.id.pat_inquire_tv);

        patInquireTv.setOnClickListener(this);
    }

    private YyghYyxx hospital;

    @Override
    public void onBack(int what, Object object, String error, String status) {
        switch (what){
            // For code 2223, the first hospital in the list is kept and shown; an empty or null
            // list leaves the name as it was but still counts as loaded.
            case 2223:
                List<YyghYyxx> list = (List<YyghYyxx>) object;
                error = "";
                if (list!=null && list.size()!=0){
                    hospital = list.get(0);
                    hosNameTv.setText(hospital.yymc);
                }
                ToastUtil.show(error);
                loadingSucceed();
                break;
            // Code 2224 shows the failed-loading state, and 2227 shows the error text.
            case 2224:
                loadingFailed();
                break;
            case 2226:
                List<YyghYyxx> lists = (List<YyghYyxx>) object;
                loadingSucceed();
                break;
            case 2227:
                ToastUtil.show(error);
                break;
        }
        // Runs after every code, so any dialog is closed whichever result comes back.
        dialogDismiss();
        super.onBack(what, object, error, status);
    }

    @Override
    protected void onClick(int id) {
        if (id==R.id.pat_inquire_tv){
            // Opened with no extra, so ExaminationTypeActivity starts in its "我的检查检验" mode.
            ActivityJumper.startActivity(ExaminationTypeActivity.class);
        }
        if (id == R.id.select_hospital_name_tv){  //切换医院
        }else {
            super.onClick(id);
        }
    }
}
