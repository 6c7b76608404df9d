/*
 * Phone verification before a password reset or change. The user sees a prefilled phone or enters
 * one, requests a code, and the code is checked through codeVc.sendCode. When the check succeeds,
 * ForgetCodeCallback opens MAccountPwdForgetRestActivity with the type, code, cid and phone, then
 * closes this page. The type extra also decides the title, and for type 4 a back press opens the
 * login page.
 */
package maccount.ui.activity.pwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.util.text.SpanUtil;
import com.library.baseui.view.code.CodeRequest;

import maccount.R;
import maccount.ui.activity.account.MAccountLoginActivity;

import modulebase.utils.other.ActivityJumper;
import modulebase.common.util.PrefsStore;
import modulebase.util.other.ToastUtil;
import modulebase.net.res.user.Doc;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.down.VerificationCodeView;

/**
 * 忘记密码/修改密码页，type 1、3 为忘记密码，type 2、4 为修改密码
 */
public class MAccountPwdForgetActivity extends MBaseNormalBar {
    private LinearLayout phoneNewLl;
    private EditText phoneNewEt;
    private EditText phoneCodeEt;
    private VerificationCodeView codeVc;
    private TextView phoneNextTv;

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_pwd);
        setBarColor();
        setBarBack();
        phoneNewLl = (LinearLayout) findViewById(R.id.phone_new_ll);
        phoneNewEt = (EditText) findViewById(R.id.phone_new_et);
        phoneCodeEt = (EditText) findViewById(R.id.phone_code_et);
        codeVc = (VerificationCodeView) findViewById(R.id.code_vc);
        phoneNextTv = (TextView) findViewById(R.id.phone_next_tv);
        phoneNextTv.setOnClickListener(this);
        phoneNewEt.addTextChangedListener(new SimpleTextWatcher());
        phoneCodeEt.addTextChangedListener(new SimpleTextWatcher());
        codeVc.setTextColors(new int[]{0xff0893ff, 0xff939699});
        codeVc.setTextSize(15f);
        codeVc.captcha();
        codeVc.setOnRequestCode(new ForgetCodeCallback());
        // Types 1 and 4 prefill the phone from the stored KEY_PHONE. Types 2 and 3 read it from
        // application.getUserDoc(), so a doc must be present. Any other value leaves the title and the
        // phone unset.
        type = getStringExtra("arg0");
        // These checks are separate ifs, but each compares against a different value, so at most
        // one branch runs.
        if("1".equals(type)){
            setBarTvText(1, "忘记密码");
            phoneNewEt.setText(PrefsStore.getString(PrefsStore.KEY_PHONE));
        }
        if("4".equals(type)){
            setBarTvText(1, "修改密码");
            phoneNewEt.setText(PrefsStore.getString(PrefsStore.KEY_PHONE));
        }
        if("2".equals(type)){
            setBarTvText(1, "修改密码");
            Doc doc = application.getUserDoc();
            phoneNewEt.setText(doc.getDocPhone());
        }
        if("3".equals(type)){
            setBarTvText(1, "忘记密码");
            Doc doc = application.getUserDoc();
            phoneNewEt.setText(doc.getDocPhone());
        }
    }

    @Override
    protected void onClick(int id) {
        if(id==R.id.phone_next_tv){
            // Stored in fields rather than locals because onComplete runs after the check and
            // forwards these values.
            phone = phoneNewEt.getText().toString();
            code = phoneCodeEt.getText().toString();
            if(!SpanUtil.isPhone(phone)){
                ToastUtil.show("请输入正确的手机号码");
                return;
            }
            if(TextUtils.isEmpty(code)||code.length()==0){
                ToastUtil.show("请输入验证码");
                return;
            }
            dialogShow();
            // onComplete closes the dialog shown above and decides whether to move on.
            codeVc.sendCode(code);
        }
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        String newPhone = phoneNewEt.getText().toString();
        String newCode = phoneCodeEt.getText().toString();
        // The button is selected only when the phone passes isPhone and some code is typed; for
        // example, a valid number plus a one-digit code is enough.
        if(SpanUtil.isPhone(newPhone)&&!TextUtils.isEmpty(newCode)){
            phoneNextTv.setSelected(true);
        }else {
            phoneNextTv.setSelected(false);
        }
    }

    String phone;
    String code;

    class ForgetCodeCallback implements CodeRequest.Listener{

        @Override
        public void onRequest(CodeRequest codeRequest) {
            String newPhone = phoneNewEt.getText().toString();
            if(!SpanUtil.isPhone(newPhone)){
                ToastUtil.show("请输入正确的手机号码");
                return;
            }
            // The phone is checked again here because the field stays editable after it is
            // prefilled.
            codeVc.sendCodeWithType(newPhone,1);
        }

        @Override
        public void onError(int status) {
        }

        @Override
        public void onComplete(boolean success, Object data) {
            dialogDismiss();
            if (!success) {
                return;
            }
            // Passes type, code, cid and phone in that order. The reset page reads arg0 as the
            // type and arg3 as the phone, and hands arg1 and arg2 to its reset request.
            Class kls = MAccountPwdForgetRestActivity.class;
            String cid = codeVc.getCodeCid();
            ActivityJumper.startActivity(kls,type,code,cid,phone);
            finish();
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
