/*
 * A Handler bound to the creating thread's Looper that routes two message codes from SignRequester
 * back into SignDataActivity. Code 1005 carries a sign ID to bind to the account, and 1007 carries
 * the submission result. The activity is held weakly, so queued messages do not keep it alive, and
 * a message is dropped once the activity has been collected.
 */
package cn.org.bjca.sdk.core.sign;

import android.os.Handler;
import android.os.Message;

import cn.org.bjca.sdk.core.data.CoreState;
import cn.org.bjca.sdk.core.activity.SignDataActivity;
import cn.org.bjca.sdk.core.manager.SignetManager;

import java.lang.ref.WeakReference;

/**
 * 处理服务端请求以及响应
 *
 */

public class SignHandler extends Handler {

    private WeakReference<SignDataActivity> activityRef;

    public SignHandler(SignDataActivity activity) {
        activityRef = new WeakReference<SignDataActivity>(activity);
    }

    @Override
    public void handleMessage(Message message) {
        SignDataActivity macActivity = activityRef.get();

        if (macActivity == null) {
            return;
        }

        switch (message.what) {
            case 1005:
                //获取签名ID回调
                String markId = String.valueOf(message.obj);

                SignDataActivity activity = activityRef.get();

                // Sets the activity's step to 1 and shows its progress dialog, if it has one,
                // before bindAccount runs with the sign ID taken from message.obj.
                activity.step = 1;

                SignetManager session = CoreState.getStore(activity);

                if (macActivity.progressDialog != null) {
                    macActivity.progressDialog.show();
                }

                session.bindAccount(activity, markId);

                break;
            case 1007:
                //处理签名数据提交结果
                activityRef.get().handleSignResult(message);
                break;
            default:
                break;
        }
    }

    /**
     * 清空缓存的消息对象
     */
    public void release() {
        // Passing null removes every pending callback and message for this handler; the reference
        // is cleared afterwards, so later messages return early.
        removeCallbacksAndMessages(null);
        activityRef.clear();
    }
}
