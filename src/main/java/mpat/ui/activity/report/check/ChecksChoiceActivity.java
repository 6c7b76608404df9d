/*
 * Lets the user choose outpatient or inpatient check reports, then opens ChectCategoryActivity
 * with the patient card, hospital fields and the chosen type. The type received in arg1 is
 * overwritten on click with "1-1" or "1-2", so the caller's value is never forwarded.
 */
package mpat.ui.activity.report.check;

import android.os.Bundle;
import android.view.View;

import modulebase.utils.other.ActivityJumper;
import modulebase.ui.action.MBaseNormalBar;

import mpat.R;
import mpat.net.res.pat.details.PatDetails;

/*
* 检查报告种类选择
* */
public class ChecksChoiceActivity extends MBaseNormalBar{
    private String patIdCard,type,yyid,yymc;
    private PatDetails patDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpat_activity_checks_choice);
        setBarBack();
        setBarColor();
        setBarTvText(1,"检查报告");
        findViewById(R.id.check_1_ll).setOnClickListener(this);
        findViewById(R.id.check_2_ll).setOnClickListener(this);
        patIdCard = getStringExtra("arg0");
        type = getStringExtra("arg1");
        yyid = getStringExtra("arg2");
        yymc = getStringExtra("arg3");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both branches send the same four-element array and differ only in type; type sits at
        // position 1, the slot ChectCategoryActivity reads as arg1.
        if(v.getId()==R.id.check_1_ll){//1-1门诊
            type = "1-1";
            ActivityJumper.startActivity(ChectCategoryActivity.class,new String[]{patIdCard,type,yyid,yymc});
        }

        if(v.getId()==R.id.check_2_ll){//1-2住院
            type = "1-2";
            ActivityJumper.startActivity(ChectCategoryActivity.class,new String[]{patIdCard,type,yyid,yymc});
        }
    }

}
