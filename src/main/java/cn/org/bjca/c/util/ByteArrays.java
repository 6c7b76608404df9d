/*
 * Null-aware helpers for comparing byte arrays by content and hashing them consistently with that
 * comparison.
 */
package cn.org.bjca.c.util;

public final class ByteArrays {

    public static boolean areEqual(byte[] a, byte[] b) {

        // The same reference, including two nulls, is equal; exactly one null falls through to
        // false.
        if (a == b) {
            return true;
        }

        if (a != null && b != null) {

            if (a.length != b.length) {
                return false;
            }

            for (int result = 0; result != a.length; ++result) {
                if (a[result] != b[result]) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public static int computeHashCode(byte[] buf) {

        if (buf == null) {
            return 0;
        }

        // Worked case for {1}: hc starts at 2, is multiplied by 257 to 514, then XORed with 1 to
        // give 515. Bytes are sign-extended before the XOR, and overflow wraps silently.
        var hc = buf.length + 1;

        for (int i = buf.length; --i >= 0; hc ^= buf[i]) {
            hc *= 257;
        }

        return hc;
    }
}
