/*
 * Shows the patient from the passed PreSubmitBean and an editable list of diagnosis rows, then
 * sends the bean on to a prescription screen chosen by order type. Existing diagnoses are split
 * from the bean into rows. Diagnoses picked on the search screen come back as OrderChangeEvent
 * type 2 and replace the adapter's selected row. On the drug button the first row must have a
 * code, and the joined diagnoses and codes are written back into the bean before the next screen
 * opens. The activity is registered with EventBus from onCreate until onDestroy.
 */
package mivolia.ui.activity.prescribe.radication;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mivolia.R;
import mivolia.net.res.pre.PreIllRes;
import mivolia.ui.activity.prescribe.drug.DrugUsageDBActivity;
import mivolia.ui.adapter.prescribe.radic.RadicIllAdapter;

import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;
import modulebase.utils.other.LogUtil;
import modulebase.util.other.ToastUtil;
import modulebase.ui.event.OrderChangeEvent;
import modulebase.ui.bean.clinic.PreSubmitBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RadicPerActivity extends DrugUsageDBActivity {

    /**
     * Received from the previous screen, changed in place by onRadicPerDrug, then passed on as the
     * next screen's extra.
     */
    private PreSubmitBean submitBean;

    private ListView diseaseLv;
    // 添加或者显示诊断
    private RadicIllAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_new_radic_per);
        setBarColor();
        setBarBack();
        setBarTvText(1, "填写诊断");
        // initViews must run before initData because it reads submitBean and creates the adapter
        // that initData fills.
        initViews();
        initData();

        EventBus.getDefault().register(this);
    }

    private void initData() {
        List<PreIllRes> list = new ArrayList<>();

        String diagnosis = submitBean.diagnosis;
        String diagnosisCode = submitBean.diagnosisCode;

        if (diagnosis == null) {diagnosis = "";}
        if (diagnosisCode == null) {diagnosisCode = "";}
        // With no saved diagnosis the screen starts with two blank rows to fill.
        if (TextUtils.isEmpty(diagnosis)) {
            list.add(new PreIllRes());
            list.add(new PreIllRes());
        } else {
            String[] d_ill = diagnosis.split(",");
            // Names are separated by commas while codes use a pipe, which is escaped because split
            // takes a regex.
            String[] c_ill = diagnosisCode.split("\\|");
            LogUtil.log("诊断_" + diagnosis + " code_" + diagnosisCode);
            LogUtil.log("诊断_" + d_ill.length + " code_" + c_ill.length);

            // Rows are built only for pairs present in both arrays: names "A,B,C" with codes "a|b"
            // give two rows, A/a and B/b, plus the trailing blank row added below.
            int min = c_ill.length;
            for (int i = 0; i < d_ill.length && i < min; i++) {
                PreIllRes res = new PreIllRes();
                res.diagnosis = d_ill[i];
                res.diagnosisCode = c_ill[i];
                list.add(res);
            }
            list.add(new PreIllRes());
        }
        adapter.setData(list);
    }

    private void initViews() {
        submitBean = (PreSubmitBean) getObjectExtra("bean");

        findViewById(R.id.pre_drug_tv).setOnClickListener(this);
        diseaseLv = (ListView) findViewById(R.id.disease_lv);
        // Header and footer are added before setAdapter, which ListView requires on older platform
        // versions.
        addHandView();
        addFooterView();
        adapter = new RadicIllAdapter(submitBean.orderType);
        diseaseLv.setAdapter(adapter);
    }

    private void addHandView() {
        View view = LayoutInflater.from(this).inflate(R.layout.radic_per_heand_view, null);
        TextView nameTv = (TextView) view.findViewById(R.id.pat_name_tv);
        TextView paddTv = (TextView) view.findViewById(R.id.pat_address_tv);
        TextView tellTv = (TextView) view.findViewById(R.id.pat_tell_tv);

        nameTv.setText(submitBean.compatName + "  " + submitBean.compatAge + "  " + GenderUtil.getGenderText(submitBean.compatGender));
        paddTv.setText(submitBean.compatAddress);
        tellTv.setText(submitBean.compatMobile);
        diseaseLv.addHeaderView(view);
    }

    private void addFooterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.radic_per_foot_view, null);
        view.findViewById(R.id.disease_add_bn).setOnClickListener(this);
        diseaseLv.addFooterView(view);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.pre_drug_tv) {
            List<PreIllRes> ills = adapter.getData();
            String code = "";
            // The first row is the primary diagnosis; an empty list, or a first row with no code,
            // blocks moving on.
            if (ills != null && ills.size() > 0) {
                code = ills.get(0).diagnosisCode;
            }

            if (TextUtils.isEmpty(code)) {
                ToastUtil.show("请选择第一诊断结果");
            } else {
                onRadicPerDrug();
            }
        } else if (id == R.id.disease_add_bn) {
            adapter.addEmptyIll();
            // Scrolls toward the end so the newly appended blank row comes into view.
            diseaseLv.setSelection(adapter.getCount() - 1);
        }
    }

    private void onRadicPerDrug() {
        String[] res = adapter.getDiagnosesAndCodes();
        // res[0] holds the joined diagnosis names and res[1] the joined codes; the 160-character
        // limit applies to the names only.
        if (res[0].length() > 160) {
            ToastUtil.show("疾病诊断 最多不能超过160个字");
            return;
        }

        submitBean.diagnosis = res[0];
        submitBean.diagnosisCode = res[1];
        switch (submitBean.orderType) {
            case "CHINESE_RECIPE":// 中草药处方
                // A Chinese recipe moves on only when the inherited isDrugDB flag is set; any
                // order type other than these two cases does nothing.
                if (isDrugDB) {
                    ActivityJumper.startActivity(RadicPerChineseActivity.class, submitBean, new String[0]);
                }
                break;

            case "WESTERN_RECIPE":
                ActivityJumper.startActivity(RadicPerWesternActivity.class, submitBean, new String[0]);
                break;
        }
    }

    /***************************************事件处理************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderChangeEvent event) {
        // Events are addressed by target, and RadicIllActivity targets this class, so events meant
        // for other screens are ignored.
        if (!event.isFor(this)) {
            return;
        }

        if (event.type == 2) {
            PreIllRes res = new PreIllRes();
            res.diagnosisCode = event.code;
            res.diagnosis = event.name;
            // The new row carries only the picked code and name, and it takes the place of
            // whichever row the adapter marks as selected.
            adapter.replaceSelected(res);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
