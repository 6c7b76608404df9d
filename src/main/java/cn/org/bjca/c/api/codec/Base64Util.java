/*
 * Converts between bytes and Base64 text through Android's Base64 with NO_WRAP, so the encoded
 * text has no line breaks.
 */
package cn.org.bjca.c.api.codec;

import android.util.Base64;

public class Base64Util {

    private static final StreamEncoder encoder=new Base64Encoder();


    public static String encodeBase64(byte[] data) {
        byte[] byteArray = Base64.encode(data, Base64.NO_WRAP);
        return byteArray != null ? new String(byteArray) : null;
    }

    public static byte[] decodeBase64(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

}
