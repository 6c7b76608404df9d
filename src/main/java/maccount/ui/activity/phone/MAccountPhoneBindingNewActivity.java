/*
 * Second step of the phone change. It takes the CaptchaVo produced by the old-phone step, shows
 * only the new-phone row, and lets the user request a code for the new number through onCodeReq.
 * Pressing confirm validates the number and the code, then sends the old cid and value with the
 * new cid, code and phone through PhoneBindingManager. Replies arrive in onBack. A 30101 reply
 * stores the phone carried in errorCode and starts a user info request. A 10203 reply carrying a
 * UserInfo stores the doc and the phone and opens the success page.
 */
package maccount.ui.activity.phone;

import android.text.TextUtils;
import android.view.View;

import com.library.baseui.util.text.SpanUtil;
import com.library.baseui.view.code.CodeRequest;

import maccount.R;
import maccount.net.manager.account.PhoneBindingManager;
import maccount.ui.activity.account.MAccountOperationSuccessActivity;

import modulebase.utils.other.ActivityJumper;
import modulebase.common.util.PrefsStore;
import modulebase.util.other.ToastUtil;
import modulebase.net.manager.user.UserInfoManager;
import modulebase.net.res.code.CaptchaVo;
import modulebase.net.res.user.Doc;
import modulebase.net.res.user.UserInfo;

/**
 * 手机绑定页
 */

public class MAccountPhoneBindingNewActivity extends MABasePhoneBindingActivity {
    private CaptchaVo captchaVo;
    private PhoneBindingManager phoneBindingManager;
    private UserInfoManager infoGetManager;

    @Override
    protected void init() {
        // This extra must be present, because the confirm click reads captchaVo.cid and
        // captchaVo.value without a check.
        captchaVo=(CaptchaVo) getObjectExtra("bean");
        setPhoneNew();
        phoneNextTv.setText("确定");
        phoneBindingManager =new PhoneBindingManager(this);
        infoGetManager=new UserInfoManager(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id=view.getId();
        if(id==R.id.phone_next_tv){
            //修改绑定手机号
            String newPhone = phoneNewEt.getText().toString();
            String newCode = phoneCodeEt.getText().toString();
            if(!SpanUtil.isPhone(newPhone)){
                ToastUtil.show("请输入正确的手机号码");
                return;
            }
            if(TextUtils.isEmpty(newCode)){
                ToastUtil.show("请输入验证码");
                return;
            }
            // This cid identifies the code sent to the new number and is paired with newCode,
            // while captchaVo holds the pair for the old number.
            String cid = codeVc.getCodeCid();
            if(phoneBindingManager ==null){
                phoneBindingManager =new PhoneBindingManager(this);
            }
            phoneBindingManager.setData(captchaVo.cid,captchaVo.value,cid,newCode,newPhone);
            phoneBindingManager.requestBinding(newPhone);
            dialogShow();
        }
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        String newPhone = phoneNewEt.getText().toString();
        String newCode = phoneCodeEt.getText().toString();
        if(SpanUtil.isPhone(newPhone)&&!TextUtils.isEmpty(newCode)){
            phoneNextTv.setSelected(true);
        }else {
            phoneNextTv.setSelected(false);
        }
    }

    @Override
    public void onBack(int type, Object data, String message, String errorCode) {
        switch (type){
            case 10203:
                UserInfo userInfo=(UserInfo)data;
                Doc doc=userInfo.doc;
                userInfo.setDocPrivate();
                application.setUserDoc(doc);
                // The saved phone comes from the input field, not from the reply, so it records
                // the number the user typed.
                String phone = phoneNewEt.getText().toString();
                PrefsStore.put(PrefsStore.KEY_PHONE,phone);
                dialogDismiss();
                ActivityJumper.startActivity(MAccountOperationSuccessActivity.class, "reset_psw");
                finish();
                break;
            case 30101:
                //保存返回的手机号并刷新用户信息
                PrefsStore.put(PrefsStore.KEY_PHONE,errorCode);
                infoGetManager.doRequest();
                break;
            default:
                dialogDismiss();
                break;
        }
        // super receives an empty errorCode rather than the one that arrived.
        super.onBack(type, data, message, "");
    }

    @Override
    protected void onCodeReq(CodeRequest codeRequest) {
        String newPhone = phoneNewEt.getText().toString();
        if(!SpanUtil.isPhone(newPhone)){
            ToastUtil.show("请输入正确的手机号码");
            return;
        }
        // A send happens only for a number that passes isPhone; any other input shows just a
        // toast.
        codeVc.sendCodeWithType(newPhone,3);
    }
}
