/*
 * Stores and reads string settings in one private SharedPreferences file, which each method opens
 * afresh from the given context.
 */
package cn.org.bjca.signet.component.core.crypto;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 配置项的本地存储
 */
public class ConfigUtil {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("signet_config", Context.MODE_PRIVATE);
    }

    public static String getConfig(Context context, String key) {
        // Returns null when the key was never stored.
        return getPrefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes to storage before returning; its success result is ignored.
        getPrefs(context).edit().putString(key, value).commit();
    }
}
