/*
 * Computes the SM2 signing digest. It first derives Z from the user ID, the curve coefficients,
 * the base point and the public key, then applies SM3 to Z followed by the data.
 */
package cn.org.bjca.mssp.crypto.gm.algorithm.sm.digest;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.math.ec.ECPoint;

import cn.org.bjca.mssp.clientalg.crypto.Sm2Helper;

/**
 * SM3 摘要
 */
public class Sm3Digest {

    /** SM2 签名的默认用户标识 */
    private static final byte[] DEFAULT_USER_ID = "1234567812345678".getBytes();

    /**
     * 带公钥的摘要：SM3(Z || data)，Z = SM3(ENTL || ID || a || b || xG || yG || xA || yA)
     */
    public static byte[] digestWithPublicKey(byte[] data, ECPoint publicKey) {
        // Normalizing both points makes their affine coordinates readable.
        ECPoint pub = publicKey.normalize();
        ECPoint g = Sm2Helper.getBasePoint().normalize();
        SM3Digest z = new SM3Digest();
        // ENTL is the ID length in bits, written as two big-endian bytes: 16 bytes give 128, so
        // 0x00 then 0x80.
        int bits = DEFAULT_USER_ID.length * 8;
        z.update((byte) (bits >> 8));
        z.update((byte) bits);
        update(z, DEFAULT_USER_ID);
        // Field elements encode at the field's byte length, which is 32 bytes each on a 256-bit
        // curve.
        update(z, pub.getCurve().getA().getEncoded());
        update(z, pub.getCurve().getB().getEncoded());
        update(z, g.getAffineXCoord().getEncoded());
        update(z, g.getAffineYCoord().getEncoded());
        update(z, pub.getAffineXCoord().getEncoded());
        update(z, pub.getAffineYCoord().getEncoded());
        byte[] zValue = new byte[z.getDigestSize()];
        z.doFinal(zValue, 0);

        SM3Digest digest = new SM3Digest();
        update(digest, zValue);
        // Z must be fed before the data; the result is a 32-byte SM3 value.
        update(digest, data);
        byte[] result = new byte[digest.getDigestSize()];
        digest.doFinal(result, 0);
        return result;
    }

    private static void update(SM3Digest digest, byte[] bytes) {
        digest.update(bytes, 0, bytes.length);
    }
}
