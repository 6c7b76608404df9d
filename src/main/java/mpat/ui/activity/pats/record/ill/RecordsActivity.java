/*
 * Patient record screen: shows the name, sex and age from the Pat extra and hosts a
 * MedicalRecordPager view in the records container.
 */
package mpat.ui.activity.pats.record.ill;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import modulebase.ui.action.MBaseNormalBar;
import mpat.R;
import mpat.net.res.pat.Pat;
import mpat.ui.page.pat.MedicalRecordPager;

/**
 * 患者病历："bean" 为患者
 */
public class RecordsActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpat_activity_records);
        setBarColor();
        setBarBack();
        setBarTvText(1, "患者病历");
        Pat pat = (Pat) getObjectExtra("bean");
        // The remark name wins when set; an empty or null nickname falls back to the real name.
        String name = TextUtils.isEmpty(pat.patNickname) ? pat.patName : pat.patNickname;
        ((TextView) findViewById(R.id.pat_name_tv)).setText(name);
        ((TextView) findViewById(R.id.pat_msg_tv)).setText(pat.getSex() + "   " + pat.patAge + "岁");
        // The pager builds its own view, which is then added to the container.
        MedicalRecordPager pager = new MedicalRecordPager(this);
        ((android.view.ViewGroup) findViewById(R.id.records_fl)).addView(pager.getView());
    }
}
