/*
 * Passes Base64 encoding, decoding and the empty check straight to Base64Util, so both classes
 * give the same results.
 */
package cn.org.bjca.signet.component.core.util;

import cn.org.bjca.signet.component.core.crypto.Base64Util;

/**
 * 字符串工具，与 Base64Util 相同
 */
public class StringUtil {

    public static String encode(byte[] data) {
        return Base64Util.encode(data);
    }

    public static byte[] decode(String data) {
        return Base64Util.decode(data);
    }

    public static boolean isEmpty(String str) {
        return Base64Util.isEmpty(str);
    }
}
