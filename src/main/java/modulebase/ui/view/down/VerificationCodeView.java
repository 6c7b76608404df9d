/*
 * A countdown view that sends SMS verification codes and checks entered codes through one
 * SmsRequest, created on first use, reporting results through a shared CodeCallback.
 * sendCodeWithType and sendCode both go through sendCodeAction, which picks request parameters by
 * type and, for sending types, starts the countdown. The callback keeps the returned captcha and
 * saves its cid in PrefsStore so a later verify can still send it, then turns each result into a
 * toast or a countdownListener call.
 */
package modulebase.ui.view.down;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.library.baseui.view.countdown.CountdownView;
import com.retrofits.net.listener.ResultCallback;
import modulebase.common.util.PrefsStore;
import modulebase.util.other.ToastUtil;
import modulebase.net.manager.code.SmsRequest;
import modulebase.net.res.code.CaptchaVo;

public class VerificationCodeView extends CountdownView {

    private SmsRequest request;
    private CodeCallback callback = new CodeCallback();
    private CaptchaVo captcha;

    public VerificationCodeView(Context context) {
        super(context);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the cid of the last captcha received; when none is held in memory it builds one from
     * the cid saved in PrefsStore, so an instance that never sent a code can still verify.
     */
    public String getCodeCid() {
        if(captcha==null){
            captcha = new CaptchaVo();
            captcha.cid = PrefsStore.getString(PrefsStore.KEY_CAPTCHA_CID);
        }
        return captcha.cid;
    }

    public void sendCodeWithType(String phone, int type){
        sendCodeAction(phone, "", type);
    }

    public void sendCode(String verif){
        sendCodeAction("",verif,0);
    } /**此处用的是比较验证码是否正确*/

    /**
     * Type 0 verifies verif with doRequest("2") and returns before the countdown starts; types 1
     * to 4 set phone parameters, call doRequest("1") and then start the countdown.
     */
    public void sendCodeAction(String phone, String verif, int type) {
        if(request==null)request = new SmsRequest(callback);
        switch (type){
            case 0:
                request.setVerifyParams(verif, getCodeCid());/** 比较验证码是否正确 */
                request.doRequest("2");
                return;
            case 1:
                request.setPhoneParams(phone, "1");
                request.doRequest("1");
                break;
            case 2:
                request.setPhoneFlagParams("",true,"2");
                request.doRequest("1");
                break;
            case 3:
                request.setPhoneFlagParams(phone,true,"3");
                request.doRequest("1");
                break;
            case 4:
                request.setPhoneParams(phone, "4");
                request.doRequest("1");
                break;
        }
        startCountdown();
    }

    class CodeCallback implements ResultCallback{
        @Override
        public void onBack(int order, Object object, String ok, String msg) {
            String text;
            // Order 600 with msg "1" keeps the captcha and announces the send; with msg "2" it
            // reports a passed verification; any other msg falls through to default and shows msg
            // itself. Orders 601 and 602 report a failed verification when msg is "2", otherwise a
            // failed send, which also stops the countdown.
            switch (order) {
                case 600:
                    if ("1".equals(msg)) {
                        captcha = (CaptchaVo) object;
                        PrefsStore.put(PrefsStore.KEY_CAPTCHA_CID, captcha.cid);
                        text = "验证码已发送";
                        break;
                    }
                    if ("2".equals(msg)) {
                        countdownListener.onVerifyResult(true, msg);
                        text = "";
                        break;
                    }
                    // any other result falls through to default
                default:
                    text = msg;
                    break;
                case 601:
                case 602:
                    if ("2".equals(msg)) {
                        text = "";
                        countdownListener.onVerifyResult(false, "");
                        break;
                    }
                    countdownListener.onSendFailed(order);
                    stopCountdown();
                    text = "验证码发送失败";
                    break;
            }
            // A non-empty ok replaces the chosen text, and nothing is shown when both are empty,
            // as after the verify branches.
            if(!TextUtils.isEmpty(ok))text = ok;
            if(!TextUtils.isEmpty(text))ToastUtil.show(text);
        }

        @Override
        public void onBackProgress(int requestId, String total, String current, long position, long endIndex) {

        }
    }

}
