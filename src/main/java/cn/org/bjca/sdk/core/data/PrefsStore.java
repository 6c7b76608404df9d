/*
 * Static key-value store over the private preference file "ywqData", bound to the application
 * context by initialize. Until initialize has run, reads return an empty string, writes do nothing
 * and removeKey returns false. The first initialize also calls WirelessFacade.init and runs a
 * one-time copy from the legacy preference files guarded by the "hadCompatible" flag, while every
 * call triggers ErrorLogUploader.uploadOnce.
 */
package cn.org.bjca.sdk.core.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.manager.ErrorLogUploader;
import cn.org.bjca.sdk.core.model.CertConfig;
import cn.org.bjca.sdk.core.model.CertDetail;
import cn.org.bjca.c.api.WirelessFacade;

import com.google.gson.Gson;

public class PrefsStore {
    private static final String NAME = "ywqData";
    /**
     * Set to true after the first migration pass so later starts skip it.
     */
    private static final String KEY_FLAG = "hadCompatible";

    private static Context appContext;

    public static void initialize(Context context) {
        // Only the first call binds the context and migrates; later calls with other contexts do
        // not rebind.
        if (appContext == null) {
            appContext = context.getApplicationContext();
            WirelessFacade.init(appContext);
            migrateLegacy();
        }
        // Runs on every call, not only the first.
        ErrorLogUploader.getInstance(appContext).uploadOnce();
    }

    private static SharedPreferences getPrefs() {
        if (appContext == null) {
            return null;
        }
        return appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        SharedPreferences sp = getPrefs();
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            // commit writes synchronously; its result is ignored here.
            editor.commit();
        }
    }

    /**
     * Returns "" rather than def when the store is not initialized, for example getStringOr("k",
     * "x") before initialize gives "".
     */
    public static String getStringOr(String key, String def) {
        SharedPreferences sp = getPrefs();
        if (sp == null) {
            return "";
        }
        return sp.getString(key, def);
    }

    /**
     * A missing key gives null but an uninitialized store gives "", so callers check with
     * TextUtils.isEmpty.
     */
    public static String getString(String key) {
        SharedPreferences sp = getPrefs();
        if (sp == null) {
            return "";
        }
        return sp.getString(key, null);
    }

    public static boolean removeKey(String key) {
        SharedPreferences sp = getPrefs();
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            // Returns whether the commit succeeded.
            return editor.commit();
        }
        return false;
    }

    public static void clearAll() {
        SharedPreferences sp = getPrefs();
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.commit();
        }
    }

    /**
     * Copies legacy values under new keys: appIdInfo to "appId", msspId to "msspId", stampValue to
     * "stamp", stampPic to "stampPic", the raw cookie JSON to "cookie" and its signImgType to
     * "stampType"; empty values are skipped. Each putString commits on its own editor, while the
     * flag uses the editor opened here.
     */
    private static void migrateLegacy() {
        SharedPreferences sp = getPrefs();
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (!sp.getBoolean(KEY_FLAG, false)) {
                final String appIdInfo = LegacyPrefs.getAppIdInfo(appContext);
                final String msspData = LegacyPrefs.getMsspId(appContext);
                CertDetail certInfo = LegacyPrefs.loadUserInfo(appContext);
                final String stamp = certInfo.getCertBase64();
                final String stampChart = certInfo.getCertContent();
                String signImgType = null;
                String setCookie = LegacyPrefs.getSetCookie(appContext);
                if (!TextUtils.isEmpty(setCookie)) {
                    Gson gson = new Gson();
                    putString("cookie", setCookie);
                    // Gson throws on malformed JSON, which leaves the flag unwritten for this
                    // pass.
                    CertConfig certConfig = gson.fromJson(setCookie, CertConfig.class);
                    signImgType = certConfig.getSignImgType();
                }
                if (!TextUtils.isEmpty(msspData)) {
                    putString("msspId", msspData);
                }
                if (!TextUtils.isEmpty(appIdInfo)) {
                    putString("appId", appIdInfo);
                }
                if (!TextUtils.isEmpty(stamp)) {
                    putString("stamp", stamp);
                }
                if (!TextUtils.isEmpty(stampChart)) {
                    putString("stampPic", stampChart);
                }
                if (!TextUtils.isEmpty(signImgType)) {
                    putString("stampType", signImgType);
                }
            }
            // Written even when nothing was copied, so the copy runs at most once once this commit
            // succeeds.
            editor.putBoolean(KEY_FLAG, true);
            editor.commit();
        }
    }

}
