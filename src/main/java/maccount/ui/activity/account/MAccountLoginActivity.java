/*
 * Login screen: it prefills the last used phone number, checks that both fields are filled, and
 * sends them through LoginManager while a progress dialog shows. On success onBack stores the user
 * and doctor, clears the session, remembers the phone and opens one of two home screens by class
 * name, then closes itself; every result is also passed on to the base onBack.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import maccount.R;
import maccount.net.manager.account.LoginManager;
import maccount.ui.activity.pwd.MAccountPwdForgetActivity;

import modulebase.common.util.PrefsStore;
import modulebase.net.config.EnvironmentUtil;
import modulebase.net.res.user.Doc;
import modulebase.net.res.user.UserInfo;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ToastUtil;
import modulebase.utils.other.ActivityJumper;
import modulebase.net.manager.MBaseManager;

/**
 * 登录：手机号和密码
 */
public class MAccountLoginActivity extends MBaseNormalBar {
    private EditText phoneEt;
    private EditText pwdEt;
    private LoginManager manager;
    /**
     * Holds the trimmed phone from the last login tap, so the number saved on success is the one
     * that was sent, even if the field changed meanwhile.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_login);
        setBarColor();
        setBarTvText(1, "登录");
        phoneEt = (EditText) findViewById(R.id.login_phone_et);
        pwdEt = (EditText) findViewById(R.id.login_pwd_et);
        findViewById(R.id.login_tv).setOnClickListener(this);
        findViewById(R.id.login_forget_pwd_tv).setOnClickListener(this);
        phoneEt.setText(PrefsStore.getString(PrefsStore.KEY_PHONE));
        manager = new LoginManager(this);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.login_forget_pwd_tv) {
            ActivityJumper.startActivity(MAccountPwdForgetActivity.class, "1");
            return;
        }
        if (id != R.id.login_tv) {
            return;
        }
        phone = phoneEt.getText().toString().trim();
        // The password is not trimmed, so spaces are kept as typed, while the phone is trimmed.
        String pwd = pwdEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show("请输入密码");
            return;
        }
        manager.setData(phone, pwd);
        dialogShow();
        manager.doRequest();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        dialogDismiss();
        if (what == MBaseManager.WHAT_DEAL_SUCCEED) {
            UserInfo userInfo = (UserInfo) obj;
            userInfo.setDocPrivate();
            EnvironmentUtil.setUserInfo(userInfo);
            Doc doc = userInfo.doc;
            application.setUserDoc(doc);
            application.clearSession();
            PrefsStore.put(PrefsStore.KEY_PHONE, phone);
            // A doctor for whom isServe is true goes to the service type screen, any other to the
            // main screen; both are resolved by name through the application.
            String home = doc.isServe() ? "BriroLinServiceTypeActivity" : "MainActivity";
            ActivityJumper.startActivity(application.resolveClass(home));
            finish();
        }
        super.onBack(what, obj, msg, other);
    }
}
