/*
 * Starts a data signing job for the current user. run checks the key state at m2/getuserkeystate
 * with the stored token, rejecting an error code or a PIN_LOCKED state, and then posts the data to
 * sign to m2/signinit. The reply is saved as JSON under TEMP_SIGNINIT_RESULT for
 * SignDataFinishTask, and message 2118 goes to the handler; failures go through
 * CommonUtil.sendError.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.EventRequest;
import cn.org.bjca.signet.component.core.bean.ExpiringReply;
import cn.org.bjca.signet.component.core.bean.RemarkRequest;
import cn.org.bjca.signet.component.core.bean.SignInitResponse;
import cn.org.bjca.signet.component.core.callback.OfflineCacheConfig;
import cn.org.bjca.signet.component.core.db.UserInfoDao;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;
import cn.org.bjca.signet.component.core.store.DataStore;

public final class SignInitTask implements OfflineCacheConfig, Runnable {
    private Context context;
    private Handler handler;
    /**
     * The data to sign, sent as the sign init request's remark.
     */
    private String signData;
    private String msspId;

    private SignInitTask() {
    }

    public SignInitTask(Context context, Handler handler, String str) {
        this.context = context;
        this.handler = handler;
        this.signData = str;
        // The msspId is fixed at construction from the CURRENT_MSSP_ID config.
        this.msspId = ConfigUtil.getConfig(this.context, "CURRENT_MSSP_ID");
        ContextHolder.setContext(context);
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            String token = UserInfoDao.getInstance(this.context).queryField(this.msspId, "_TOKEN");
            EventRequest request = new EventRequest();
            request.setEventType(token);
            ExpiringReply reply = HttpClient.post(
                    this.context,
                    "m2/getuserkeystate",
                    request,
                    ExpiringReply.class
            );
            if (!reply.getResultCode().equalsIgnoreCase("0")) {
                throw new SdkException(reply.getResultMessage());
            }

            // A PIN_LOCKED key stops the job with a frozen-key message that includes the formatted
            // expiry time, so the sign init request is never sent.
            if (reply.getSessionToken().equalsIgnoreCase("PIN_LOCKED")) {
                throw new SdkException("密钥已冻结,请 " + CommonUtil.formatExpireTime(reply.getExpireTime()) + "后重试");
            }

            RemarkRequest remarkRequest = new RemarkRequest();
            // The token goes in the content field and the API version is set to 2.0, as in
            // SignDocuInitTask and SignDataFinishTask.
            remarkRequest.setContent(token);
            remarkRequest.setApiVersion("2.0");
            remarkRequest.setRemark(this.signData);
            SignInitResponse signInitResponse = HttpClient.post(
                    this.context,
                    "m2/signinit",
                    remarkRequest,
                    SignInitResponse.class
            );
            if (!signInitResponse.getResultCode().equalsIgnoreCase("0")) {
                throw new SdkException(signInitResponse.getResultCode(), signInitResponse.getResultMessage());
            }
            // The result is stored before 2118 is sent, so a handler reacting to that message can
            // already read it.
            DataStore.stringValues.put("TEMP_SIGNINIT_RESULT", JsonUtil.toJson(signInitResponse));
            CommonUtil.sendMessage(2118, null, this.handler);
        } catch (SdkException e) {
            CommonUtil.sendError(e, this.handler);
        } finally {
            ContextHolder.clear();
        }
    }
}
