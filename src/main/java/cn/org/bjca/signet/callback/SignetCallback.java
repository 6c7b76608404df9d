/*
 * Result callbacks for signet operations; SignetClient invokes them on the Context that started an
 * operation when that Context implements this interface.
 */
package cn.org.bjca.signet.callback;

/**
 * 信签结果回调，由发起操作的 Context 实现
 */
public interface SignetCallback {

    void onSignResult(SignetResult result);

    void onCreateData(SignetData data);

    void onCreateResult(SignetResult result);

    void onCreateFinished(SignetResult result);

    void onResetResult(SignetResult result);

    void onResetFinished(SignetResult result);
}
