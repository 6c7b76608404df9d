/*
 * Converts a BigInteger to its magnitude bytes by dropping the leading zero sign byte that
 * toByteArray adds when the top bit of a positive value is set.
 */
package cn.org.bjca.c.util;

import java.math.BigInteger;

public final class BigIntegers {
    private static final BigInteger ZERO = BigInteger.valueOf(0L);

    public static byte[] toUnsignedByteArray(BigInteger n) {

        byte[] bs = n.toByteArray();

        // For example, 255 encodes as {0x00, 0xFF} and becomes {0xFF}, while zero encodes as
        // {0x00} and becomes an empty array. Negative values keep their two's-complement bytes.
        if (bs[0] == 0) {
            byte[] tmp = new byte[bs.length - 1];
            System.arraycopy(bs, 1, tmp, 0, tmp.length);
            return tmp;
        }

        return bs;
    }
}
