/*
 * Asks which prescription type, Chinese or Western, to create. With a PreSubmitBean extra, it
 * fills in orderType, a display hint and a default bizType, then opens RadicPerActivity with that
 * bean. Without the extra, it runs in common-prescription mode and opens CommonEditPreActivity
 * with "1" for Chinese or "2" for Western.
 */
package mivolia.ui.activity.prescribe.drug;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import mivolia.R;
import mivolia.ui.activity.prescribe.commonly.CommonEditPreActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerActivity;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.bean.clinic.PreSubmitBean;
import modulebase.utils.other.ActivityJumper;

/**
 * 描述:药品类型
 */
public class DrugTypeActivity extends MBaseNormalBar {
    private PreSubmitBean preSubmitBean;
    private boolean addComm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_drug_type);
        setBarTvText(1, "处方类型");
        setBarColor();
        setBarBack();
        preSubmitBean = (PreSubmitBean) getObjectExtra("bean");

        // A missing extra is what selects common-prescription mode, and the title changes to
        // match.
        if (preSubmitBean == null) {
            preSubmitBean = new PreSubmitBean();
            addComm = true;
            setBarTvText(1, "常用方类型");
        }

        ((TextView) findViewById(R.id.drug_china_tv)).setOnClickListener(this);
        findViewById(R.id.drug_western_tv).setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.drug_china_tv) {//中药
            if (addComm) {
                ActivityJumper.startActivity(CommonEditPreActivity.class, new String[]{"1"});
                return;
            }
            preSubmitBean.orderType = "CHINESE_RECIPE";
            preSubmitBean.orderTypeHint = "中药方";
            // A bizType the caller already set is kept; only an empty or null one defaults to
            // consult continuation.
            if (TextUtils.isEmpty(preSubmitBean.bizType))
                preSubmitBean.bizType = "CONSULT_CONTINUATION"; //咨询续方

            // The same bean instance is changed and passed on each tap, so choosing the other type
            // later overwrites orderType and orderTypeHint.
            ActivityJumper.startActivity(RadicPerActivity.class, preSubmitBean, new String[0]);
        } else if (id == R.id.drug_western_tv) {//西药
            if (addComm) {
                ActivityJumper.startActivity(CommonEditPreActivity.class, new String[]{"2"});
                return;
            }
            preSubmitBean.orderType = "WESTERN_RECIPE";
            preSubmitBean.orderTypeHint = "西药方";
            if (TextUtils.isEmpty(preSubmitBean.bizType))
                preSubmitBean.bizType = "CONSULT_CONTINUATION"; //咨询续方

            ActivityJumper.startActivity(RadicPerActivity.class, preSubmitBean, new String[0]);
        }
    }
}
