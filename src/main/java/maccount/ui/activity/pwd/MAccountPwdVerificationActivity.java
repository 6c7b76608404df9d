/*
 * Asks for the login password before opening the income screen. option checks the field, then
 * PwdVerifyManager sends the password. A WHAT_DEAL_SUCCEED reply opens the class that application
 * resolves for "DocIncomeActivity" and closes this page. The forgot link opens
 * MAccountPwdForgetActivity with type 3, which prefills the phone from the user doc.
 */
package maccount.ui.activity.pwd;

import android.os.Bundle;
import android.text.TextUtils;

import maccount.R;
import maccount.net.manager.account.PwdVerifyManager;

import modulebase.utils.other.ActivityJumper;
import modulebase.util.other.ToastUtil;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.errorlayout.AccountEditLayout;
import modulebase.net.manager.MBaseManager;

/**
 * 密码验证页
 * 校验通过跳转收入页
 */
public class MAccountPwdVerificationActivity extends MBaseNormalBar {
    private PwdVerifyManager manager;

    AccountEditLayout pwdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_verification);
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的收入");
        setBarTvText(2, "下一步");

        pwdView = (AccountEditLayout) findViewById(R.id.pwd_view);
        findViewById(R.id.login_forget_pwd_tv).setOnClickListener(this);
        pwdView.setEditHint(2, "请输入您的登录密码");

        manager = new PwdVerifyManager(this);
    }

    @Override
    protected void option() {
        String pwd = pwdView.getEditText();
        // Empty input and input under 6 characters get separate toasts; for example, "abc" shows
        // the 6-20 length message and nothing is sent.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show("请输入密码");
        } else if (pwd.length() < 6) {
            ToastUtil.show("请输入6-20位密码");
        } else {
            manager.setPwd(pwd);
            dialogShow();
            manager.doRequest();
        }


    }

    @Override
    public void onBack(int type, Object data, String message, String errorCode) {
        // The dialog is dismissed for every reply, so after a failed check the user stays on this
        // page.
        dialogDismiss();
        if (type == MBaseManager.WHAT_DEAL_SUCCEED) {
            ActivityJumper.startActivity(application.resolveClass("DocIncomeActivity"));
            finish();
        }
        super.onBack(type, data, message, errorCode);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.login_forget_pwd_tv) {//忘记密码
            ActivityJumper.startActivity(MAccountPwdForgetActivity.class,"3");
        }
    }
}
