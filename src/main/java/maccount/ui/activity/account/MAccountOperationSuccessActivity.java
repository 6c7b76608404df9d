/*
 * Success page after a password change: the arg0 extra decides whether its button only closes the
 * page or, for "out_reset_psw", opens the login screen first.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.widget.TextView;

import maccount.R;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.utils.other.ActivityJumper;

/**
 * 操作成功页：arg0 "reset_psw" 修改成功后返回，"out_reset_psw" 未登录时修改密码，去登录
 */
public class MAccountOperationSuccessActivity extends MBaseNormalBar {
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_operation_success);
        setBarColor();
        setBarTvText(1, "操作成功");
        type = getStringExtra("arg0");
        ((TextView) findViewById(R.id.success_msg_tv)).setText("修改成功");
        TextView successTv = (TextView) findViewById(R.id.success_tv);
        // Any arg0 other than exactly "out_reset_psw", including none, gets the finish label.
        successTv.setText("out_reset_psw".equals(type) ? "去登录" : "完成");
        successTv.setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.success_tv) {
            if ("out_reset_psw".equals(type)) {
                ActivityJumper.startActivity(MAccountLoginActivity.class);
            }
            // Closes this page in both cases, after starting login when needed.
            finish();
        }
    }
}
