/*
 * Shared screen for changing the bound phone number. onCreate inflates one layout that holds an
 * old-phone row, a new-phone row, a code field and a next button, then wires the text watchers and
 * the code view. It calls init as its last step, so subclasses work with views that already exist.
 * Subclasses choose which row to show through setPhoneOld or setPhoneNew. They also fill in the
 * onCodeReq, onCodeComp and onTextChanged hooks, which CodeCallback and the watchers drive.
 */
package maccount.ui.activity.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.view.code.CodeRequest;

import maccount.R;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.down.VerificationCodeView;

/**
 * 手机绑定页
 */

public class MABasePhoneBindingActivity extends MBaseNormalBar{
    private LinearLayout phoneOldLl;
    private TextView phoneOldTv;
    private LinearLayout phoneNewLl;
    protected EditText phoneNewEt;
    protected EditText phoneCodeEt;
    protected VerificationCodeView codeVc;
    protected TextView phoneNextTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_binding);
        setBarColor();
        setBarBack();
        setBarTvText(1, 0xff333333, "修改绑定手机号");
        phoneOldLl = (LinearLayout) findViewById(R.id.phone_old_ll);
        phoneOldTv = (TextView) findViewById(R.id.phone_old_tv);
        phoneNewLl = (LinearLayout) findViewById(R.id.phone_new_ll);
        phoneNewEt = (EditText) findViewById(R.id.phone_new_et);
        phoneCodeEt = (EditText) findViewById(R.id.phone_code_et);
        codeVc = (VerificationCodeView) findViewById(R.id.code_vc);
        phoneNextTv = (TextView) findViewById(R.id.phone_next_tv);
        phoneNextTv.setOnClickListener(this);
        // Both fields use the same watcher type, so a change in either one reaches onTextChanged,
        // where subclasses recompute the next button's selected state.
        phoneNewEt.addTextChangedListener(new SimpleTextWatcher());
        phoneCodeEt.addTextChangedListener(new SimpleTextWatcher());
        codeVc.setTextColors(new int[]{0xff0893ff, 0xff939699});
        codeVc.setTextSize(15f);
        codeVc.captcha();
        codeVc.setOnRequestCode(new CodeCallback());
        // Runs after every view is bound; calling it earlier would let a subclass's init touch
        // null fields.
        init();
    }

    protected void init(){
    }

    protected void setPhoneOld(String phone){
        phoneOldTv.setText(phone);
        phoneNewLl.setVisibility(View.GONE);
    }

    protected void setPhoneNew(){
        phoneOldLl.setVisibility(View.GONE);
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    class CodeCallback implements CodeRequest.Listener{
        @Override
        public void onRequest(CodeRequest codeRequest) {
            onCodeReq(codeRequest);
        }

        /**
         * A failed code request only closes the progress dialog, and subclasses get no hook for
         * this case.
         */
        @Override
        public void onError(int status) {
            dialogDismiss();
        }

        @Override
        public void onComplete(boolean success, Object data) {
            onCodeComp(success,data);
        }
    }

    /**
     * 验证码请求
     * @param codeRequest
     */
    protected void onCodeReq(CodeRequest codeRequest){
    }

    /**
     * 发验证码响应
     * @param success
     * @param data
     */
    protected void onCodeComp(boolean success, Object data){

    }
}
