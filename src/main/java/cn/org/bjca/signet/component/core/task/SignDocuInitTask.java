/*
 * Starts signing a document. run first posts the stored token to m2/getuserkeystate and stops if
 * the reply's session token is PIN_LOCKED. It then posts the document id and image to
 * m2/signdocuinit. On success the reply's JSON is saved under both TEMP_SIGNINIT_RESULT, which
 * SignDataFinishTask reads, and TEMP_SIGNDOC_INIT_RESULT, together with the document id, before
 * message 2118 goes to the handler.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.CertRequest;
import cn.org.bjca.signet.component.core.bean.CodeMessageReply;
import cn.org.bjca.signet.component.core.bean.EventRequest;
import cn.org.bjca.signet.component.core.bean.ExpiringReply;
import cn.org.bjca.signet.component.core.callback.OfflineCacheConfig;
import cn.org.bjca.signet.component.core.db.UserInfoDao;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;
import cn.org.bjca.signet.component.core.store.DataStore;

public final class SignDocuInitTask implements OfflineCacheConfig, Runnable {
    private Context context;
    private Handler handler;
    private Bundle args;
    private String msspId;

    private SignDocuInitTask() {
    }

    public SignDocuInitTask(Context context, Handler handler, Bundle bundle) {
        this.context = context;
        this.handler = handler;
        this.args = bundle;
        // The msspId is read once, at construction, so a later change to CURRENT_MSSP_ID does not
        // affect this task.
        this.msspId = ConfigUtil.getConfig(context, "CURRENT_MSSP_ID");
        ContextHolder.setContext(context);
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            String docuId = this.args.getString("BUNDLE_KEY_DOCU_ID");
            String content = this.args.getString("BUNDLE_KEY_DOCU_IMAGE");
            String token = UserInfoDao.getInstance(this.context).queryField(this.msspId, "_TOKEN");

            EventRequest eventRequest = new EventRequest();
            eventRequest.setEventType(token);
            ExpiringReply eventReply = HttpClient.post(
                    this.context,
                    "m2/getuserkeystate",
                    eventRequest,
                    ExpiringReply.class
            );
            // The key-state check must pass first; a failing code ends the task with the server's
            // message only.
            if (!eventReply.getResultCode().equalsIgnoreCase("0")) {
                throw new SdkException(eventReply.getResultMessage());
            }

            // A PIN_LOCKED state becomes an SdkException whose Chinese text says the key is frozen
            // and asks the user to retry after the expiry time formatted by
            // CommonUtil.formatExpireTime.
            if (eventReply.getSessionToken().equalsIgnoreCase("PIN_LOCKED")) {
                throw new SdkException(
                        "密钥已冻结,请 "
                        + CommonUtil.formatExpireTime(eventReply.getExpireTime())
                        + "后重试"
                );
            }

            // The token goes into the constructor, while the document id and image fill the cert
            // id and cert name fields.
            CertRequest request = new CertRequest(token);
            request.setCertId(docuId);
            request.setCertName(content);
            request.setApiVersion("2.0");
            CodeMessageReply reply = HttpClient.post(
                    this.context,
                    "m2/signdocuinit",
                    request,
                    CodeMessageReply.class
            );
            if (!reply.getResultCode().equalsIgnoreCase("0")) {
                // Unlike the key-state failure above, this exception keeps both the result code
                // and the message.
                throw new SdkException(reply.getResultCode(), reply.getResultMessage());
            }

            // The reply is serialised once and stored under two keys, so the finish step that
            // reads TEMP_SIGNINIT_RESULT picks up this document init reply.
            String json = JsonUtil.toJson(reply);
            DataStore.stringValues.put("TEMP_SIGNINIT_RESULT", json);
            DataStore.stringValues.put("TEMP_SIGNDOC_INIT_RESULT", json);
            DataStore.stringValues.put("TEMP_DOCU_ID", docuId);
            CommonUtil.sendMessage(2118, null, this.handler);
        } catch (SdkException e) {
            CommonUtil.sendError(e, this.handler);
        } finally {
            ContextHolder.clear();
        }
    }
}
