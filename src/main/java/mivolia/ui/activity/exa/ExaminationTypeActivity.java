/*
 * Lets the user pick check or test and forwards the choice. When "arg0" is empty or missing, the
 * page works in "mine" mode and opens ExasMeActivity; otherwise it opens ExaminationsActivity.
 * Both paths pass "1" for test_tv and "2" for inspect_tv.
 */
package mivolia.ui.activity.exa;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import mivolia.R;

import modulebase.utils.other.ActivityJumper;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 选择检验检查类型
 */

public class ExaminationTypeActivity extends MBaseNormalBar {

    private TextView testTv,inspectTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_exa_type);
        setBarColor();
        setBarBack();

        // Both the title here and the target in onClick depend on this same emptiness check.
        if (TextUtils.isEmpty(getStringExtra("arg0")))
            setBarTvText(1, "我的检查检验");
        else
            setBarTvText(1, "开检查检验");

        initViews();
    }

    private void initViews() {
        testTv = (TextView) findViewById(R.id.test_tv);
        inspectTv = (TextView) findViewById(R.id.inspect_tv);

        testTv.setOnClickListener(this);
        inspectTv.setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.test_tv){
            // The extra is read again on each click rather than stored.
            if (TextUtils.isEmpty(getStringExtra("arg0")))
                ActivityJumper.startActivity(ExasMeActivity.class,"1");
            else
                ActivityJumper.startActivity(ExaminationsActivity.class,"1");
        }else if (id == R.id.inspect_tv){
            if (TextUtils.isEmpty(getStringExtra("arg0")))
                ActivityJumper.startActivity(ExasMeActivity.class,"2");
            else
                ActivityJumper.startActivity(ExaminationsActivity.class,"2");

        }else {
            super.onClick(id);
        }
    }
}
