/*
 * Wraps Android Base64 in NO_WRAP mode, so encoded text has no line breaks, and passes null
 * through as null. It also provides empty and blank string checks.
 */
package cn.org.bjca.signet.component.core.crypto;

import android.util.Base64;

/**
 * Base64 编解码（单行，不换行）及空串判断
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return data == null ? null : Base64.decode(data, Base64.NO_WRAP);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Unlike isEmpty, this counts whitespace-only text such as "  " as blank.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
