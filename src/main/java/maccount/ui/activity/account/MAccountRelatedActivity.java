/*
 * Shows the account menu, where each entry opens its own screen and the logout entry asks for
 * confirmation first. Clicks reach onClick(int) as view ids because the activity registers itself
 * as the listener. The logout dialog reports its buttons back to onDialogBack, where the exit
 * action returns to the main screen and closes this one.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.widget.TextView;

import maccount.R;
import maccount.ui.activity.phone.MAccountPhoneBindingOldActivity;
import maccount.ui.activity.pwd.MAccountPwdForgetActivity;

import modulebase.utils.other.ActivityJumper;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.dialog.HintDialog;

/**
 * 描述：账户相关
 */
public class MAccountRelatedActivity extends MBaseNormalBar {

    TextView accountPhoneTv;
    TextView accountPasswordTv;
    CardView userOutLoginCv;
    private HintDialog outLoginDialog;

    /**
     * The activity is passed as the click listener for all four views, so the base bar class can
     * forward each tap as a view id into onClick(int).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_related);
        setBarBack();
        setBarColor();
        setBarTvText(1, "账户相关");
        accountPhoneTv = (TextView) findViewById(R.id.account_phone_tv);
        accountPasswordTv = (TextView) findViewById(R.id.account_password_tv);
        userOutLoginCv = (CardView) findViewById(R.id.user_out_login_cv);

        findViewById(R.id.account_verify_tv).setOnClickListener(this);
        accountPhoneTv.setOnClickListener(this);
        accountPasswordTv.setOnClickListener(this);
        userOutLoginCv.setOnClickListener(this);
    }

    /**
     * Each check is independent, but a single tap carries one id, so at most one branch runs.
     */
    @Override
    protected void onClick(int viewId) {
        if (viewId == R.id.account_verify_tv) {//面容管理
            ActivityJumper.startActivity(MAccountVerManagerActivity.class);
        }
        if (viewId == R.id.account_phone_tv) {//更换手机号
            ActivityJumper.startActivity(MAccountPhoneBindingOldActivity.class);
        }
        if (viewId == R.id.account_password_tv) {//修改密码
            // The password screen is opened with the argument "2", which it receives as its first
            // extra.
            ActivityJumper.startActivity(MAccountPwdForgetActivity.class, "2");
        }
        if (viewId == R.id.user_out_login_cv) {//用户退出
            // The dialog is built once and reused, while its texts, colours and listener are
            // applied again on every show.
            if (outLoginDialog == null) {
                outLoginDialog = new HintDialog(this);
            }
            outLoginDialog.setBtnsText("取消", "退出");
            outLoginDialog.setMessage("确定退出登录");
            outLoginDialog.setGravity(Gravity.CENTER);
            // The colours are ARGB values: grey for the cancel button and red for the exit button.
            outLoginDialog.setButtonColors(0xFF999999, 0xFFFF4859);
            outLoginDialog.setOnDialogBackListener(this);
            outLoginDialog.show();
        }
    }

    /**
     * Action 1 (cancel) only hides the dialog. Action 2 (exit) starts the main activity, looked up
     * by name through the application with the argument "1", and then finishes this activity.
     */
    @Override
    public void onDialogBack(int type, int action, String... result) {
        if (action == 1) {//关闭
            outLoginDialog.dismiss();
        }
        if (action == 2) {//退出
            ActivityJumper.startActivity(application.resolveClass("MainActivity"), "1");
            finish();
        }
    }
}
