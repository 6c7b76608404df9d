/*
 * Two nulls compare equal and one null never matches; otherwise the arrays compare as unsigned
 * numbers, so {0x00, 0x05} equals {0x05} and an empty array equals any all-zero array.
 */
package cn.org.bjca.mssp.clientalg.crypto;

import java.math.BigInteger;

/**
 * Compares two byte arrays by their unsigned integer value.
 */
public class DigestEquality {

    public static boolean digestEquals(byte[] gtoken, byte[] derived) {
        if (gtoken == null && derived != null) {
            return false;
        } else if (gtoken != null && derived == null) {
            return false;
        } else {
            BigInteger b_gtoken = BigIntCodec.toBigInteger(gtoken);
            BigInteger b_derived = BigIntCodec.toBigInteger(derived);
            return b_gtoken.equals(b_derived);
        }
    }
}
