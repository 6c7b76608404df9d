/*
 * Activates the device with the server on a worker thread. run builds a request from the APP_ID
 * config, the device info and the bundle's user fields, and posts it to m2/activedevice. On result
 * code 0 it stores the returned policy, msspId, mobile and token in config, in DataStore and in
 * the user database, then sends message 2114 to the handler. Failures reach the handler through
 * CommonUtil.sendError, except code 0x80001003 outside request code 1007, which
 * ActiveDeviceCallback shows on the UI thread. run prepares a Looper first, so each instance needs
 * a thread that has none yet.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.bean.ActiveDeviceResponse;
import cn.org.bjca.signet.component.core.bean.SignRequest;
import cn.org.bjca.signet.component.core.callback.OfflineCacheConfig;
import cn.org.bjca.signet.component.core.db.UserInfoDao;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.model.AppCredentials;
import cn.org.bjca.signet.component.core.model.ErrorInfo;
import cn.org.bjca.signet.component.core.crypto.Base64Util;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;
import cn.org.bjca.signet.component.core.store.DataStore;

public final class ActiveDeviceTask implements OfflineCacheConfig, Runnable {
    private Bundle args;
    /**
     * Package-private, like handler, so that ActiveDeviceCallback can read both when it shows the
     * message.
     */
    Context context;
    Handler handler;

    private ActiveDeviceTask() {
    }

    public ActiveDeviceTask(Context context, Handler handler, Bundle bundle) {
        this.args = bundle;
        this.context = context;
        this.handler = handler;
        // The context is registered with ContextHolder on the constructing thread; run clears it
        // in its finally block.
        ContextHolder.setContext(context);
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Looper.prepare throws if the thread already has a looper, so run must start on a fresh
        // thread.
        Looper.prepare();
        try {
            SignRequest request = new SignRequest();
            request.setRequestId(ConfigUtil.getConfig(this.context, "APP_ID"));
            request.setPayload(
                    CommonUtil.getDeviceInfo(this.context)
            );

            AppCredentials appCredentials = new AppCredentials();
            // The bundle's user name, card number and card type fill the credentials' app id, app
            // key and nonce fields, in that order.
            appCredentials.setAppId(this.args.getString("BUNDLE_KEY_USER_NAME"));
            appCredentials.setAppKey(this.args.getString("BUNDLE_KEY_USER_CARDNUMBER"));
            appCredentials.setNonce(this.args.getString("BUNDLE_KEY_CARD_TYPE"));
            request.setHeader(appCredentials);

            String enterpriseOrg = this.args.getString("BUNDLE_KEY_ENTER_ORG");
            // When Base64Util.isEmpty reports the org as empty, the request is marked PERSONAL;
            // otherwise it is marked ENTERPRISE and the org string travels as the meta object's
            // message.
            if (Base64Util.isEmpty(enterpriseOrg)) {
                request.setSignature("PERSONAL");
            } else {
                request.setSignature("ENTERPRISE");

                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setMessage(enterpriseOrg);
                request.setMeta(errorInfo);
            }

            ActiveDeviceResponse reply = HttpClient.post(
                    this.context,
                    "m2/activedevice",
                    JsonUtil.toJson(request),
                    ActiveDeviceResponse.class
            );
            // The result code is compared without regard to case, so "0X80001003" also matches the
            // branch below.
            if (reply.getResultCode().equalsIgnoreCase("0")) {
                // On success the msspId goes to three places: the CURRENT_MSSP_ID config that the
                // sign and upload tasks read back, DataStore, and the user row created below.
                ConfigUtil.putString(this.context, "APP_POLICY", reply.getPolicy());
                ConfigUtil.putString(this.context, "CURRENT_MSSP_ID", reply.getMsspId());
                DataStore.objectValues.put("USER_MSSPID", reply.getMsspId());
                DataStore.objectValues.put("USER_MOBILE", reply.getMobile());

                // The row is inserted under msspId before the field updates, which address it by
                // that key. The _TOKEN stored last is the value the later tasks send with their
                // requests.
                UserInfoDao.getInstance(this.context).insertUser(reply.getMsspId());
                UserInfoDao.getInstance(this.context).updateField(reply.getMsspId(), "_USER_PHONE", reply.getMobile());
                UserInfoDao.getInstance(this.context).updateField(reply.getMsspId(), "_USER_NAME", this.args.getString("BUNDLE_KEY_USER_NAME"));
                UserInfoDao.getInstance(this.context).updateField(reply.getMsspId(), "_ID_CARD_NUM", this.args.getString("BUNDLE_KEY_USER_CARDNUMBER"));
                UserInfoDao.getInstance(this.context).updateField(reply.getMsspId(), "_TOKEN", reply.getToken());
                CommonUtil.sendMessage(2114, null, this.handler);
            } else if (reply.getResultCode().equalsIgnoreCase("0x80001003")) {
                ContextHolder.clear();
                // With request code 1007 the rejection reaches the handler as an SdkException
                // carrying both code and message; with any other code it is shown on screen
                // instead.
                if (Integer.parseInt(String.valueOf(DataStore.objectValues.get("REQ_CODE"))) == 1007) {
                    throw new SdkException(reply.getResultCode(), reply.getResultMessage());
                }
                ((SignetCoreApiActivity) this.context).runOnUiThread(new ActiveDeviceCallback(this, reply));
                // the UI thread reports the result, so this thread's looper is not started
                return;
            } else {
                // Any other result code becomes an SdkException that carries only the server's
                // message.
                throw new SdkException(reply.getResultMessage());
            }
        } catch (SdkException e) {
            // SdkExceptions from any branch reach the handler here. The finally block clears
            // ContextHolder on every path, including the early return.
            CommonUtil.sendError(e, this.handler);
        } finally {
            ContextHolder.clear();
        }
        // This runs after success or error, handles messages already queued, then lets the thread end.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
