/*
 * Supplies a device identifier that stays the same across calls and restarts. getDeviceId returns
 * the in-memory value if there is one; otherwise it loads the value stored in PrefsStore under
 * "deviceId"; otherwise it builds a string from Build properties, ANDROID_ID and the Wi-Fi MAC
 * string, hashes it to hex MD5, and stores the result. The static cache is shared by all callers,
 * so after the first success no storage or system lookups happen. persistDeviceId rewrites the
 * cached value and does nothing while the cache is empty.
 */
package cn.org.bjca.sdk.core.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import cn.org.bjca.sdk.core.data.PrefsStore;

/**
 * DeviceId生成工具
 */
public class DeviceIdUtil {
    private static String cachedDeviceId = null;

    public static String getDeviceId(Context context) {
        // isEmpty treats null and "" alike. A failed generation returns "", which is stored, then
        // read back as empty, so the next call tries generation again.
        if (TextUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = loadStoredDeviceId();
            if (TextUtils.isEmpty(cachedDeviceId)) {
                cachedDeviceId = generateDeviceId(context);
                storeDeviceId(cachedDeviceId);
            }
        }
        return cachedDeviceId;
    }

    private static String loadStoredDeviceId() {
        // Defaults to null when the key was never written.
        String did = PrefsStore.getStringOr("deviceId", null);
        Log.e("deviceId", "deviceId=" + did);
        return did;
    }

    public static void persistDeviceId() {
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            PrefsStore.putString("deviceId", cachedDeviceId);
        }
    }

    private static void storeDeviceId(String deviceId) {
        PrefsStore.putString("deviceId", deviceId);
    }

    private static String generateDeviceId(Context context) {
        int cpuInfo = cpuAbiCode();
        String deviceId = "";

        try {
            // Each appended digit is a length taken mod 10, so the prefix is "35" followed by 13
            // single digits, 15 characters in all. For example, a BRAND of length 12 contributes
            // "2".
            StringBuilder sb = new StringBuilder("35");
            sb.append(Build.BOARD.length() % 10);
            sb.append(Build.BRAND.length() % 10);
            sb.append(cpuInfo % 10);
            sb.append(Build.DEVICE.length() % 10);
            sb.append(Build.DISPLAY.length() % 10);
            sb.append(Build.HOST.length() % 10);
            sb.append(Build.ID.length() % 10);
            sb.append(Build.MANUFACTURER.length() % 10);
            sb.append(Build.MODEL.length() % 10);
            sb.append(Build.PRODUCT.length() % 10);
            sb.append(Build.TAGS.length() % 10);
            sb.append(Build.TYPE.length() % 10);
            sb.append(Build.USER.length() % 10);

            String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String macAddress = wifiInfo.getMacAddress();
            // String concatenation turns a null ANDROID_ID or MAC into the text "null" rather than
            // failing.
            String s = sb.toString() + ANDROID_ID + macAddress;
            deviceId = md5Hex(s);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return deviceId;
    }

    private static int cpuAbiCode() {
        //cpu code
        int code;
        // "armeabi" gives 7. Every other ABI, "armeabi-v7a" included, gives 11, so the digit
        // appended by generateDeviceId is 7 or 1.
        boolean eq1 = TextUtils.equals(android.os.Build.CPU_ABI, "armeabi");
        boolean eq2 = TextUtils.equals(android.os.Build.CPU_ABI, "armeabi-v7a");
        if (eq1 || eq2) {
            code = android.os.Build.CPU_ABI.length();
        } else {
            code = "armeabi-v7a".length();
        }
        return code;
    }

    private static String md5Hex(String plain) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(plain.getBytes());
            StringBuffer buf = new StringBuffer();
            byte b[] = md5.digest();
            int i;
            for (int offset = 0, bufferSize = b.length; offset < bufferSize; offset++) {
                // Turns the signed byte into 0..255, and values below 16 get a leading zero, so
                // each byte yields two hex characters and the result is 32 characters. For
                // example, -1 becomes 255 and then "ff"; 10 becomes "0a".
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException exception) {
            exception.printStackTrace();
        }
        // Reached only when MD5 is unavailable.
        return "";
    }
}
