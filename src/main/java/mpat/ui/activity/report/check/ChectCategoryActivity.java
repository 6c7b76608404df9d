/*
 * Lets the user pick one of five check categories (B-ultrasound, radiology, pathology, ECG,
 * endoscopy) and opens ChecksActivity for it. The patient card, type and hospital fields from the
 * previous screen are forwarded unchanged, and each click adds a category key and a display title.
 */
package mpat.ui.activity.report.check;

import android.os.Bundle;
import android.view.View;

import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.LogUtil;
import modulebase.ui.action.MBaseNormalBar;

import mpat.R;

/**
 * Description:检查报告种类,只是针对门诊和住院的，病历没有
 */
public class ChectCategoryActivity extends MBaseNormalBar{
    /**
     * checkKind and title are set only when a category is clicked and hold the last choice.
     */
    private String patIdCard,type,yyid,yymc,checkKind,title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpat_activity_chect_category);
        setBarBack();
        setBarColor();
        setBarTvText(1,"检查报告");

        patIdCard = getStringExtra("arg0");
        type = getStringExtra("arg1");
        yyid = getStringExtra("arg2");
        yymc = getStringExtra("arg3");

        findViewById(R.id.check_1_ll).setOnClickListener(this);
        findViewById(R.id.check_2_ll).setOnClickListener(this);
        findViewById(R.id.check_3_ll).setOnClickListener(this);
        findViewById(R.id.check_4_ll).setOnClickListener(this);
        findViewById(R.id.check_5_ll).setOnClickListener(this);
        // Logs the four received extras on one space-separated line, to trace what the previous
        // screen passed.
        LogUtil.log("opopopp",patIdCard+"      "+type+"      "+yyid+"      "+yymc);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The array order is patIdCard, type, yyid, yymc, checkKind, title, which is the order
        // ChecksActivity reads as arg0 to arg5. There checkKind arrives as arg4 and title becomes
        // titleKind, which replaces the bar heading for the 1-1 and 1-2 types. The other four
        // branches follow the same pattern.
        if(v.getId()==R.id.check_1_ll){//B超
            checkKind = "inspcettyp_bchao";
            title = "B超";
            ActivityJumper.startActivity(ChecksActivity.class,new String[]{patIdCard,type,yyid,yymc,checkKind,title});
        }

        if(v.getId()==R.id.check_2_ll){//放射
            checkKind = "inspcettyp_pacs";
            title = "放射";
            ActivityJumper.startActivity(ChecksActivity.class,new String[]{patIdCard,type,yyid,yymc,checkKind,title});
        }

        if(v.getId()==R.id.check_3_ll){//病理
            checkKind = "inspcettyp_bingli";
            title = "病理";
            ActivityJumper.startActivity(ChecksActivity.class,new String[]{patIdCard,type,yyid,yymc,checkKind,title});
        }

        if(v.getId()==R.id.check_4_ll){//心电
            checkKind = "inspcettyp_xindian";
            title = "心电";
            ActivityJumper.startActivity(ChecksActivity.class,new String[]{patIdCard,type,yyid,yymc,checkKind,title});
        }

        if(v.getId()==R.id.check_5_ll){//内镜
            checkKind = "inspcettyp_neijing";
            title = "内镜";
            ActivityJumper.startActivity(ChecksActivity.class,new String[]{patIdCard,type,yyid,yymc,checkKind,title});
        }
    }


}
