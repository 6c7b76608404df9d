/*
 * Converts between byte arrays, Base64 text and non-negative BigIntegers; toBigInteger reads bytes
 * as unsigned, so the extra sign byte that toByteArray can add drops out on a round trip.
 */
package cn.org.bjca.mssp.clientalg.crypto;

import java.math.BigInteger;

/**
 * Encode & decode bigInteger
 */
public class BigIntCodec {
    public static String bytesToString(byte[] b) {
        return new String(org.bouncycastle.util.encoders.Base64.encode(b));
    }

    public static byte[] stringToBytes(String s) {
        try {
            return org.bouncycastle.util.encoders.Base64.decode(s);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Convert to byte array, empty array if null
     */
    public static byte[] toBytes(BigInteger I) {
        if (I == null) {
            return new byte[0];
        }
        return I.toByteArray();
    }

    public static byte[] toFixedBytes(BigInteger I, int n) {
        if (I == null) {
            return new byte[0];
        }
        byte[] bb = I.toByteArray();
        byte[] result = new byte[n];
        // Example with n = 32: a 33-byte encoding with a leading sign byte keeps its last 32
        // bytes, and a 31-byte one is right-aligned behind one zero byte; when the length already
        // equals n the toByteArray array itself is returned.
        if (bb.length > n) {
            // cut byte
            System.arraycopy(bb, bb.length - n, result, 0, n);
            return result;
        } else if (bb.length < n) {
            // fill up byte
            System.arraycopy(bb, 0, result, n - bb.length, bb.length);
            return result;
        } else {
            return bb;
        }
    }

    /**
     * Return zero if byte is null or empty
     */
    public static BigInteger toBigInteger(byte[] b) {
        if (b == null || b.length == 0) {
            return BigInteger.ZERO;
        }
        return new BigInteger(1, b);
    }

}
