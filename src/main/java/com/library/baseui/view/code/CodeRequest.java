/*
 * Relays verification-code events between the view and a page listener: request hands over this
 * object so the page can report back through it, and every call is dropped when no listener was
 * given.
 */
package com.library.baseui.view.code;

/**
 * 验证码请求：把验证码控件的结果转给页面的监听
 */
public class CodeRequest {

    private Listener listener;

    public CodeRequest(Listener listener) {
        this.listener = listener;
    }

    /**
     * 点击获取验证码
     */
    public void request() {
        if (listener != null) listener.onRequest(this);
    }

    /**
     * 验证码校验结果
     */
    public void onVerifyResult(boolean success, String msg) {
        // msg reaches the listener as the Object data argument of onComplete.
        if (listener != null) listener.onComplete(success, msg);
    }

    /**
     * 验证码发送失败
     */
    public void onSendFailed(int status) {
        if (listener != null) listener.onError(status);
    }

    public interface Listener {
        void onRequest(CodeRequest codeRequest);

        void onError(int status);

        void onComplete(boolean success, Object data);
    }
}
