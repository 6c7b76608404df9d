/*
 * A base payment screen that shows a price, an optional time and hint, and an Alipay or WeChat
 * choice. The order itself is left to subclass hooks. Clicking pay passes the current choice to
 * optionPay, and payAlipay runs an Alipay payment through a lazily created manager. The isPay flag
 * is raised for the duration of a payment and blocks back navigation until a success, failure or
 * cancel callback clears it.
 */
package modulebase.ui.activity;

import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.library.baseui.util.text.SpanUtil;
import com.pay.alipay.AlipayManager;

import modulebase.R;
import modulebase.util.other.ToastUtil;
import modulebase.ui.action.MBaseNormalBar;

public class MBasePayActivity extends MBaseNormalBar {
    TextView payTimeTv;
    protected TextView patNumTv;
    private AlipayManager alipayManager;
    RadioButton payZfbRb;
    RadioButton payWxRb;
    TextView payHintTv;
    /**
     * Read during onCreate by setContentView, so a subclass must set it in a field initializer or
     * before calling super.onCreate.
     */
    protected boolean isLoading;
    /**
     * Alipay is the default when pay is clicked without a selection.
     */
    private boolean isAlipay = true;//是否是支付宝;
    private boolean isPay;//正在支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_pay, isLoading);
        setBarBack();
        setBarColor();
        payTimeTv = (TextView) findViewById(R.id.pay_time_tv);
        patNumTv = (TextView) findViewById(R.id.pat_num_tv);
        payZfbRb = (RadioButton) findViewById(R.id.pay_zfb_rb);
        payWxRb = (RadioButton) findViewById(R.id.pay_wx_rb);
        payHintTv = (TextView) findViewById(R.id.pay_hint_tv);
        findViewById(R.id.pay_tv).setOnClickListener(this);
        findViewById(R.id.pay_zfb_rl).setOnClickListener(this);
        findViewById(R.id.pay_wx_rl).setOnClickListener(this);
        // Hidden until setTime or setHint supplies content.
        payTimeTv.setVisibility(View.GONE);
        payHintTv.setVisibility(View.GONE);
    }

    protected void setPrice(String price) {
        patNumTv.setText(SpanUtil.formatPrice(price));
    }

    protected void setHint(String hint) {
        payHintTv.setText(hint);
        payHintTv.setVisibility(View.VISIBLE);
    }

    protected void setTime(Spanned time) {
        payTimeTv.setText(time);
        payTimeTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onClick(int resId) {
        if (resId == R.id.pay_tv) {
            optionPay(isAlipay);
        } else if (resId == R.id.pay_zfb_rl) {
            isAlipay = true;
            // Both buttons are set explicitly so exactly one stays checked.
            payZfbRb.setChecked(true);
            payWxRb.setChecked(false);
            optionAlipay();
        } else if (resId == R.id.pay_wx_rl) {
            isAlipay = false;
            payWxRb.setChecked(true);
            payZfbRb.setChecked(false);
            optionWX();
        }
    }

    /**
     * 选择微信支付
     */
    protected void optionWX() {

    }

    /**
     * 选择支付宝支付
     */
    protected void optionAlipay() {

    }

    /**
     * 点击支付
     */
    protected void optionPay(boolean isAlipay) {

    }

    /**
     * The manager and its callback are created once. isPay is raised before the payment starts, so
     * back presses are blocked from the first moment.
     */
    protected void payAlipay(String orderId) {
        if (alipayManager == null) {
            alipayManager = new AlipayManager(this);
            alipayManager.setCallback(new AlipayResultCallback());
        }
        isPay = true;
        alipayManager.pay(orderId);
    }

    class AlipayResultCallback implements AlipayManager.AlipayCallback {

        @Override
        public void onPaySuccess(double totalAmount) {
            //支付成功
            isPay = false;
            paySucceed();
        }

        @Override
        public void onPayFailed(double totalAmount, String errorCode, String errorMessage) {
            isPay = false;
            ToastUtil.show(errorMessage);
        }

        @Override
        public void onPayCancel(double totalAmount) {
            isPay = false;
        }

    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while a payment is running. Next, a subclass can consume it through
        // payBackPressed.
        if (isPay) {
            ToastUtil.show("正在支付,请稍等...");
            return;
        }
        if (payBackPressed()) return;
        super.onBackPressed();
    }

    /**
     * Return true to consume the back press; the default lets it through.
     */
    protected boolean payBackPressed() {
        return false;
    }

    /**
     * Called after Alipay reports success, once isPay has been cleared.
     */
    protected void paySucceed() {

    }
}
