/*
 * Asks the server where and how a given document is to be sealed and publishes the answer through
 * DataStore. run() reads the active MSSP id, the document id from the bundle and the user's token,
 * then posts them with version "2.0" to "m2/getsignlocation". On a "0" code it stores the document
 * status, URL, seal location and seal image with a success code before sending message 2110.
 * Errors go through CommonUtil.sendError, and ContextHolder is cleared afterwards.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.ContactInfo;
import cn.org.bjca.signet.component.core.bean.SignLocationResponse;
import cn.org.bjca.signet.component.core.callback.OfflineCacheConfig;
import cn.org.bjca.signet.component.core.db.UserInfoDao;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.store.DataStore;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;

public final class SignLocationTask implements OfflineCacheConfig, Runnable {

    private Context context;

    private Handler handler;

    private Bundle bundle;

    private SignLocationTask() {
        super();
    }

    public SignLocationTask(Context context, Handler handler, Bundle bundle) {
        this.context = context;
        this.handler = handler;
        this.bundle = bundle;

        ContextHolder.setContext(context);
    }

    @Override
    public final void run() {
        try {
            String msspId = ConfigUtil.getConfig(this.context, "CURRENT_MSSP_ID");
            // The caller's bundle must supply the document id under this key.
            String docuId = this.bundle.getString("BUNDLE_KEY_DOCU_ID");
            String token = UserInfoDao.getInstance(this.context).queryField(msspId, "_TOKEN");
            ContactInfo info = new ContactInfo();
            // The token and document id travel in the request bean's address and phone slots, with
            // an empty email.
            info.setAddress(token);
            info.setPhone(docuId);
            info.setVersion("2.0");
            info.setEmail("");

            String route = "m2/getsignlocation";
            SignLocationResponse result = HttpClient.post(this.context, route, JsonUtil.toJson(info), SignLocationResponse.class);
            String errCode = result.getResultCode();
            if (!errCode.equalsIgnoreCase("0")) {
                // The server's own result code goes into the exception together with its message,
                // so the reported error carries that code.
                throw new SdkException(result.getResultCode(),result.getResultMessage());
            } else {
                DataStore.objectValues.put("ERR_CODE", "0x00000000");
                DataStore.objectValues.put("ERR_MSG", "成功");
				DataStore.objectValues.put("DOCU_STATUS", result.getDocuStatus());
                DataStore.objectValues.put("DOCU_URL", result.getDocuUrl());
                // The key is spelled SEAL_LOCATIONA, and readers must use that exact string.
                DataStore.objectValues.put("SEAL_LOCATIONA", result.getSealLocation());
				DataStore.objectValues.put("DOCU_SEAL_IMAGE", result.getDocuSealImage());
                CommonUtil.sendMessage(2110, null, this.handler);
            }
        } catch (SdkException e) {
            CommonUtil.sendError(e, this.handler);
        } finally {
            ContextHolder.clear();
        }
    }
}
