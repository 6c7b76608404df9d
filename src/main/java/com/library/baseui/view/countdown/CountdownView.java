/*
 * Text button for verification codes: a click asks the page through CodeRequest, and the page
 * calls startCountdown once a code is sent, greying the text and counting 60 seconds before clicks
 * work again. isCounting blocks clicks during the count. The click listener is attached only by
 * captcha, so the button ignores clicks until it is called. stopCountdown, also run on detach,
 * cancels the timer and restores the first text.
 */
package com.library.baseui.view.countdown;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.view.code.CodeRequest;

/**
 * 获取验证码按钮：点击请求验证码，发送后倒计时60秒
 */
public class CountdownView extends TextView implements View.OnClickListener {

    private static final int COUNT_SECONDS = 60;
    //[0] 可点击的颜色 [1] 倒计时的颜色
    private int[] textColors = new int[]{0xff0893ff, 0xff939699};
    private CountDownTimer timer;
    private boolean isCounting;
    protected CodeRequest countdownListener;

    public CountdownView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setTextColors(int[] colors) {
        textColors = colors;
    }

    /**
     * 初始状态：获取验证码
     */
    public void captcha() {
        setText("获取验证码");
        setTextColor(textColors[0]);
        setOnClickListener(this);
    }

    public void setOnRequestCode(CodeRequest.Listener listener) {
        countdownListener = new CodeRequest(listener);
    }

    @Override
    public void onClick(View v) {
        // Clicks during the count, or before setOnRequestCode, do nothing.
        if (isCounting || countdownListener == null) return;
        countdownListener.request();
    }

    public void startCountdown() {
        // Cancels a running timer so two never write to the same text.
        if (timer != null) timer.cancel();
        isCounting = true;
        setTextColor(textColors[1]);
        setText(COUNT_SECONDS + "s后重新获取");
        timer = new CountDownTimer(COUNT_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adds 500 ms to round to the nearest second, since ticks can land a few ms short:
                // 58990 ms shows 59s.
                setText(((millisUntilFinished + 500) / 1000) + "s后重新获取");
            }

            @Override
            public void onFinish() {
                isCounting = false;
                setTextColor(textColors[0]);
                setText("重新获取");
            }
        };
        timer.start();
    }

    public void stopCountdown() {
        if (timer != null) timer.cancel();
        isCounting = false;
        setTextColor(textColors[0]);
        setText("获取验证码");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the timer first so it stops updating a view that has left the window.
        stopCountdown();
        super.onDetachedFromWindow();
    }
}
