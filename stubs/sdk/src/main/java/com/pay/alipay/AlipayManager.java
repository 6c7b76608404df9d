/*
 * Stand-in for the Alipay payment SDK (the real SDK is not served by any registry).
 * It is a billing stand-in: no payment is ever made and every pay() answers unpaid
 * (onPayFailed), never onPaySuccess.
 */
package com.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AlipayManager {
    private final Activity activity;
    private AlipayCallback callback;

    public AlipayManager(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(AlipayCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts a payment for the order. The stand-in reports it as failed, on the main thread.
     */
    public void pay(String orderId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null || activity.isFinishing()) {
                    return;
                }
                callback.onPayFailed(0, "4000", "支付服务不可用");
            }
        });
    }

    public interface AlipayCallback {
        void onPaySuccess(double totalAmount);

        void onPayFailed(double totalAmount, String errorCode, String errorMessage);

        void onPayCancel(double totalAmount);
    }
}
