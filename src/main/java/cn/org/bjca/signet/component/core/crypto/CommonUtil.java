/*
 * Shared helpers for the worker tasks: posting messages to a Handler, recording errors in
 * DataStore under ERR_CODE and ERR_MSG, collecting device details and formatting times. sendError
 * records the error before it posts MSG_ERROR, so the error code is already stored when the
 * activity handles the message.
 */
package cn.org.bjca.signet.component.core.crypto;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.model.DeviceInfo;
import cn.org.bjca.signet.component.core.store.DataStore;

/**
 * 任务通用方法：向 Handler 发消息、记录错误、设备信息、时间格式
 */
public class CommonUtil {

    /** 失败消息，与任务自己报告失败时的消息码相同 */
    public static final int MSG_ERROR = 2111;

    public static void sendMessage(int what, Object obj, Handler handler) {
        // A null handler drops the message silently.
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }

    /**
     * 记录错误码与错误信息（ERR_CODE / ERR_MSG）
     */
    public static void handleError(SdkException e) {
        // Overwrites any error recorded earlier in the same run.
        DataStore.objectValues.put("ERR_CODE", e.getErrorCode());
        DataStore.objectValues.put("ERR_MSG", e.getMessage());
    }

    /**
     * 记录错误后通知 Handler
     */
    public static void sendError(SdkException e, Handler handler) {
        handleError(e);
        sendMessage(MSG_ERROR, e.getMessage(), handler);
    }

    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo info = new DeviceInfo();
        String deviceId = null;
        try {
            deviceId = DeviceIdHelper.getDeviceId2(context);
        } catch (Exception e) {
            // 取不到时不带设备号
        }
        info.setDeviceId(deviceId);
        // The same device id fills both deviceId and imei, and both stay null when it cannot be
        // read.
        info.setImei(deviceId);
        info.setModel(Build.MODEL);
        info.setOsVersion(Build.VERSION.RELEASE);
        info.setSerialNumber(Build.SERIAL);
        try {
            info.setAppVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves the app version empty rather than null.
            info.setAppVersion("");
        }
        // The timestamp is milliseconds since the epoch, written as text.
        info.setTimestamp(String.valueOf(System.currentTimeMillis()));
        return info;
    }

    public static String formatExpireTime(long time) {
        // time is in epoch milliseconds and is shown in the default time zone. A new formatter is
        // made for each call, since SimpleDateFormat keeps mutable state and tasks run on worker
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    public static Context getAppContext(Context context) {
        // Falls back to the given context when it has no application context.
        Context app = context.getApplicationContext();
        return app == null ? context : app;
    }
}
