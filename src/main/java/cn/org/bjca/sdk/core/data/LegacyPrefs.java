/*
 * Reads values from the older preference files "bind_file", "user_file" and "app_record_file",
 * which PrefsStore.migrateLegacy copies into its own store once. Each getter returns null for a
 * missing key.
 */
package cn.org.bjca.sdk.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.org.bjca.sdk.core.model.CertDetail;

/**
 * 读取旧版本偏好设置文件中的数据
 */
@Deprecated
public class LegacyPrefs {

    public static String getSetCookie(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences("bind_file", 0).getString("SET_COOKIE", null);
    }

    /**
     * Stores the user fields in CertDetail setters with different names: msspId in subjectName,
     * alias in issuerName, stampPic in certContent and stampValue in certBase64; migrateLegacy
     * reads them back by those names.
     */
    public static CertDetail loadUserInfo(Context context) {
        CertDetail certInfo = new CertDetail();
        SharedPreferences sp_user_info = context.getSharedPreferences("user_file", 0);
        String msspId = sp_user_info.getString("msspId", null);
        String alias = sp_user_info.getString("alias", null);
        String stampPic = sp_user_info.getString("stampPic", null);
        String stampValue = sp_user_info.getString("stampValue", null);
        certInfo.setSubjectName(msspId);
        certInfo.setIssuerName(alias);
        certInfo.setCertContent(stampPic);
        certInfo.setCertBase64(stampValue);
        return certInfo;
    }

    public static String getMsspId(Context context) {
        return context.getSharedPreferences("user_file", 0).getString("msspId", null);
    }

    public static String getAppIdInfo(Context context) {
        return context.getSharedPreferences("app_record_file", 0).getString("appIdInfo", null);
    }
}
