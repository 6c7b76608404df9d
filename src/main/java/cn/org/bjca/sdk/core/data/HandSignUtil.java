/*
 * Reads the stored hand signature and certificate values from PrefsStore under the keys stamp,
 * stampType and certName.
 */
package cn.org.bjca.sdk.core.data;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

/**
 * 手写签名（签章图片）与证书信息，存于 PrefsStore
 */
public class HandSignUtil {

    public static boolean hasSignature(Context context) {
        // TextUtils.isEmpty treats both null and an empty string as no signature.
        return !TextUtils.isEmpty(getSignature(context));
    }

    public static String getSignature(Context context) {
        return PrefsStore.getString("stamp");
    }

    public static String getSignType(Context context) {
        return PrefsStore.getString("stampType");
    }

    public static String getCertName(Context context) {
        return PrefsStore.getString("certName");
    }

    public static boolean isHandSignEnabled(Context context) {
        // Uses the same test as hasSignature and isAvailable, so all three always agree.
        return hasSignature(context);
    }

    /**
     * 签名前须已设置手写签名
     */
    public static boolean isAvailable(Activity activity) {
        return hasSignature(activity);
    }
}
