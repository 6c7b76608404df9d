/*
 * First step of the phone change. It shows the bound number from the user doc, requests a code for
 * that number, and checks the typed code through codeVc.sendCode. When the check succeeds, it puts
 * the code view's cid and the typed code into a CaptchaVo, opens the new-phone page with it and
 * closes itself.
 */
package maccount.ui.activity.phone;

import android.text.TextUtils;

import com.library.baseui.view.code.CodeRequest;

import maccount.R;
import modulebase.utils.other.ActivityJumper;
import modulebase.util.other.ToastUtil;
import modulebase.net.res.code.CaptchaVo;

/**
 * 手机绑定页
 */

public class MAccountPhoneBindingOldActivity extends MABasePhoneBindingActivity{
    private String phone;
    private String captcha;

    @Override
    protected void init() {
        phone = application.getUserDoc().docMobile;
        setPhoneOld(phone);
    }

    @Override
    protected void onClick(int id) {
        if(id==R.id.phone_next_tv){
            // Kept in a field because onCodeComp runs later and copies this value into the
            // CaptchaVo.
            captcha = phoneCodeEt.getText().toString();
            if(TextUtils.isEmpty(captcha)){
                ToastUtil.show("请输入验证码");
                return;
            }
            dialogShow();
            codeVc.sendCode(captcha);
        }
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        String code = phoneCodeEt.getText().toString();
        if(!TextUtils.isEmpty(code)){
            phoneNextTv.setSelected(true);
        }else {
            phoneNextTv.setSelected(false);
        }
    }

    @Override
    protected void onCodeReq(CodeRequest codeRequest) {
        // Requests a code for the number read at init; this page has no field for editing it.
        codeVc.sendCodeWithType(phone,2);
    }

    @Override
    protected void onCodeComp(boolean success, Object data) {
        dialogDismiss();
        // A failed check returns without finishing, so the user stays here to try again.
        if(!success){
            return;
        }
        CaptchaVo captchaVo=new CaptchaVo();
        captchaVo.cid=codeVc.getCodeCid();
        captchaVo.value=captcha;
        ActivityJumper.startActivity(MAccountPhoneBindingNewActivity.class,captchaVo);
        finish();
    }

    private void tets() {
        CaptchaVo captchaVo=new CaptchaVo();
        captchaVo.cid="123456";
        captchaVo.value="123456";
        ActivityJumper.startActivity(MAccountPhoneBindingNewActivity.class,captchaVo);
        finish();
    }
}
