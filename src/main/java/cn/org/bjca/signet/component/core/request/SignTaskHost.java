/*
 * Callers set the public fields before the task starts and subclass this type to receive the
 * AuthInfo result through onResult.
 */
package cn.org.bjca.signet.component.core.request;

import android.content.Context;

import cn.org.bjca.signet.component.core.model2.AuthInfo;

/**
 * SignTask 的输入（用户、任务、口令、上下文）与结果接收者
 */
public abstract class SignTaskHost {
    public String userName;
    public String jobId;
    public String pin;
    public Context context;

    public abstract void onResult(AuthInfo authInfo);
}
