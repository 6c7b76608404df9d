/*
 * Turns a byte range into hex-encoded bytes by writing it through a shared encoder into an
 * in-memory stream and returning that stream's contents.
 */
package cn.org.bjca.c.api.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Hex编码工具类
 *
 */
public class HexUtil {

    private static final StreamEncoder streamEncoder = new HexEncoder();

    public static byte[] encodeHex(byte[] data) {
        return encodeHex(data, 0, data.length);
    }

    public static byte[] encodeHex(byte[] data, int off, int length) {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        try {
            streamEncoder.encode(data, off, length, bOut);
        } catch (IOException ex) {
            // The checked IOException is rethrown unchecked so callers need not declare it.
            throw new RuntimeException("exception encoding Hex string: " + ex);
        }
        return bOut.toByteArray();
    }
}
