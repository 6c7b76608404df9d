/*
 * Shows the 我的诊室 screen: onCreate inflates the layout, sets up the title bar and registers click
 * handling on eight entries, and onClick(int) maps each entry's view id to the screen it opens
 * through ActivityJumper. The targets are patient selection, the examination screen and the web
 * screen.
 */
package mivolia.ui.activity;

import android.os.Bundle;

import mivolia.R;
import mivolia.ui.activity.exa.ExaminationMainActivity;
import mivolia.ui.activity.prescribe.SelectPatientActivity;
import mivolia.ui.activity.web.MivoLiaWebActivity;

import modulebase.utils.other.ActivityJumper;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 我的诊室
 *
 */
public class ClinicMainActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById only finds views once
        // setContentView has inflated them.
        setContentView(R.layout.mivolia_activity_clinic_main);
        setBarTvText(1, "我的诊室");
        setBarColor();
        setBarBack();
        initViews();
    }

    private void initViews() {
        // Each view gets the activity itself as listener; the overridden onClick(int) then
        // branches on the id of the view clicked.
        findViewById(R.id.clinic_home1).setOnClickListener(this);
        findViewById(R.id.clinic_home2).setOnClickListener(this);
        findViewById(R.id.clinic_home3).setOnClickListener(this);
        findViewById(R.id.clinic_home4).setOnClickListener(this);
        findViewById(R.id.clinic_home5).setOnClickListener(this);
        findViewById(R.id.clinic_home6).setOnClickListener(this);
        findViewById(R.id.clinic_home7).setOnClickListener(this);
        findViewById(R.id.education_rl).setOnClickListener(this);
    }

    @Override
    protected void onClick(int viewId) {
        // Ids are compared in an if-else chain; an id with no branch, or with an empty one, starts
        // nothing.
        if (viewId == R.id.clinic_home1){
        } else if (viewId == R.id.clinic_home2){
        } else if (viewId == R.id.clinic_home3){
            ActivityJumper.startActivity(SelectPatientActivity.class);
        } else if (viewId == R.id.clinic_home4){
            // clinic_home4 and clinic_home5 open the same ExaminationMainActivity and differ only
            // in the string argument, 0 versus 1; clinic_home7 and education_rl likewise share
            // MivoLiaWebActivity with 1 and 2.
            ActivityJumper.startActivity(ExaminationMainActivity.class,new String[]{"0"});
        } else if (viewId == R.id.clinic_home5){
            ActivityJumper.startActivity(ExaminationMainActivity.class,new String[]{"1"});
        } else if (viewId == R.id.clinic_home6){
        } else if (viewId == R.id.clinic_home7){
            ActivityJumper.startActivity(MivoLiaWebActivity.class,new String[]{"1"});
        } else if (viewId == R.id.education_rl){
            ActivityJumper.startActivity(MivoLiaWebActivity.class,new String[]{"2"});
        }
    }
}
