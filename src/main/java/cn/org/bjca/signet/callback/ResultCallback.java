package cn.org.bjca.signet.callback;

/**
 * 接收 CallbackResult 的回调
 */
public interface ResultCallback {

    void deliverResult(CallbackResult result);
}
