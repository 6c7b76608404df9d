/*
 * Final step of the password reset or change. The user types a new password twice, the input is
 * checked locally, and PwdResetManager sends it with two extras from the verification page. On
 * success the stored password is cleared first. Type 1 then requests user info, and a 10203 reply
 * carrying a UserInfo stores the doc and the phone and opens the success page. Types 2 and 4 open
 * the success page with different arguments, and any other type only closes this page.
 */
package maccount.ui.activity.pwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.activity.BaseCompatActivity;

import maccount.R;
import maccount.net.manager.account.PwdResetManager;
import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.account.MAccountOperationSuccessActivity;

import modulebase.utils.other.ActivityJumper;
import modulebase.common.util.PrefsStore;
import modulebase.net.manager.user.UserInfoManager;
import modulebase.net.res.user.Doc;
import modulebase.net.res.user.UserInfo;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.errorlayout.AccountEditLayout;
import modulebase.net.manager.MBaseManager;

/**
 * 密码重置
 */

public class MAccountPwdForgetRestActivity extends MBaseNormalBar {

    public String phone;
    private String type;

    private PwdResetManager manager;
    private UserInfoManager getUserInfoManager;

    AccountEditLayout pwdView, pwdConfirmView;
    TextView completeTv;
    /**
     * A single watcher instance serves both fields, so an edit in either one reaches
     * onTextChanged.
     */
    private BaseCompatActivity.SimpleTextWatcher textChangeListener=new BaseCompatActivity.SimpleTextWatcher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_pwd_update);
        setBarColor();
        setBarBack();
        type=getStringExtra("arg0");
        // Kept for the 10203 reply, which stores it as the saved phone.
        phone=getStringExtra("arg3");
        pwdView = (AccountEditLayout) findViewById(R.id.phone_view);
        pwdConfirmView = (AccountEditLayout) findViewById(R.id.pwd_view);
        completeTv = (TextView) findViewById(R.id.next_tv);
        completeTv.setOnClickListener(this);
        pwdView.setEditHint(2, "请设置6-20位密码");
        pwdView.setOnTextChangeListener(textChangeListener);
        pwdConfirmView.setEditHint(2, "输入确认密码");
        pwdConfirmView.setOnTextChangeListener(textChangeListener);
        completeTv.setText("确定");
        if("1".equals(type)){
            setBarTvText(1,"忘记密码");
        }
        if("2".equals(type)||"4".equals(type)){
            setBarTvText(1,"修改密码");
        }
        if("3".equals(type)){
            setBarTvText(1,"忘记密码");
        }
        manager=new PwdResetManager(this);
        getUserInfoManager=new UserInfoManager(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.next_tv) {
            String pwd = pwdView.getEditText();
            String pwdCompany = pwdConfirmView.getEditText();
            // Every check runs before the return, so both fields can show their errors at once.
            // The equality check runs only when both earlier checks pass; for example, a
            // 4-character password shows only the length error, even if the confirmation differs.
            boolean isTrue = true;
            //密码简单限制
            if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
                isTrue = false;
                pwdView.setErrorMsg("请输入6-20位密码");
            }
            //密码确定限制
            if (TextUtils.isEmpty(pwdCompany)) {
                isTrue = false;
                pwdConfirmView.setErrorMsg("请输入确认密码");
            }
            if (isTrue) {
                //密码一致性校验
                if (!pwd.equals(pwdCompany)) {
                    isTrue = false;
                    pwdConfirmView.setErrorMsg("2次密码输入不一致");
                }
            }
            if (!isTrue) {
                return;
            }
            if (manager == null) {
                manager = new PwdResetManager(this);
            }
            manager.setData(pwd, getStringExtra("arg1"),getStringExtra("arg2"));
            // The dialog is dismissed at the start of onBack, whatever the reply type is.
            manager.doRequest();
            dialogShow();
        }
    }

    @Override
    public void onBack(int type, Object data, String message, String errorCode) {
        dialogDismiss();
        switch (type){
            case MBaseManager.WHAT_DEAL_SUCCEED:
                // Clears the saved password on every successful reset, before branching on the
                // type.
                PrefsStore.put(PrefsStore.KEY_PWD,"");
                if("1".equals(this.type)){
                    getUserInfoManager.doRequest();
                }else {
                    if("2".equals(this.type)){
                        ActivityJumper.startActivity(MAccountOperationSuccessActivity.class, "reset_psw");
                    }
                    if("4".equals(this.type)){
                        ActivityJumper.startActivity(MAccountOperationSuccessActivity.class, "out_reset_psw");
                    }
                    // This replaced message is what super.onBack receives at the end of the
                    // method.
                    message="密码修改成功";
                    finish();
                }
                break;
            case 10203:
                UserInfo userInfo=(UserInfo)data;
                Doc doc=userInfo.doc;
                userInfo.setDocPrivate();
                application.setUserDoc(doc);
                PrefsStore.put(PrefsStore.KEY_PHONE,phone);
                //验证用户信息通过跳转密码重置成功页
                ActivityJumper.startActivity(MAccountOperationSuccessActivity.class, "reset_psw");
                finish();
                break;
        }
        // Runs for every reply type, after the branches above.
        super.onBack(type, data, message, errorCode);
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        String pwd = pwdView.getEditText();
        String confirmPwd = pwdConfirmView.getEditText();
        boolean isTrue=true;
        // Repeats the click checks, except that an empty confirmation simply fails the equality
        // test. For example, the button is selected only when "abcdef" is typed in both fields.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            isTrue=false;
        }
        if(isTrue){
            if (!pwd.equals(confirmPwd)){
                isTrue=false;
            }
        }
        if(isTrue){
            completeTv.setSelected(true);
        }else{
            completeTv.setSelected(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only type 4 opens the login page, and it does so after the default back handling has
        // run.
        if("4".equals(type)){
            ActivityJumper.startActivity(MAccountLoginActivity.class);
        }
    }
}
