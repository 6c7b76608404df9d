package cn.org.bjca.mssp.clientalg.crypto;

import cn.org.bjca.mssp.a.a.ap;
import cn.org.bjca.mssp.a.a.i.j;
import cn.org.bjca.mssp.a.a.s;
import cn.org.bjca.mssp.clientalg.android.ClientSecureAlg;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;

/**
 * Helper for SM2
 */
public class Sm2Helper {
    static cn.org.bjca.mssp.a.a.i.d params = cn.org.bjca.mssp.a.a.i.a_2.a("");

    static cn.org.bjca.mssp.a.e.a.d curve = params.c();

    static cn.org.bjca.mssp.a.e.a.g basePoint = params.d();

    static BigInteger order = params.e();

    static {
        Security.addProvider(new cn.org.bjca.mssp.a.d.b.a_2());
    }

    /**
     * Generate random scalar from [1, n)
     */
    public static BigInteger randomScalar(int bytelen) {
        BigInteger r = BigInteger.ZERO;
        do {
            r = new BigInteger(bytelen * 8, new SecureRandom());
        } while (r.equals(BigInteger.ZERO) || r.compareTo(order) >= 0);
        return r;
    }

    public static byte[] calcPublicFactor(byte[] pubKey) {
        return ClientSecureAlg.calcClientSM2PublicFactor(pubKey);
    }

    public static byte[] calcPoint4Sign(byte[] randomC) {

        return ClientSecureAlg.calcPoint4Sign(randomC);
    }

    public static cn.org.bjca.mssp.a.e.a.g getPublicPoint(PublicKey key) throws Exception {
        cn.org.bjca.mssp.a.b.b.d ser = (cn.org.bjca.mssp.a.b.b.d) cn.org.bjca.mssp.a.c.a.a.b.b_2.a(key);
        return ser.a();
    }

    public static byte[] combineSm2Sign(byte[] pubFactor, byte[] reSign,
                                        byte[] cGSum, byte[] randomC, byte[] point4Sign) {
        return ClientSecureAlg.combineSM2Sign(pubFactor, reSign, cGSum, randomC, point4Sign);
    }

    /**
     * 统一生成签名的方法
     *
     * @throws Exception
     */
    public static byte[] buildSm2Signature(final byte[] signature,
                                           final byte[] content) throws Exception {
        s bcs = (s) s.a(signature);
        cn.org.bjca.mssp.a.a.d.b_2 sigInfo = new cn.org.bjca.mssp.a.a.d.b_2(bcs);
        cn.org.bjca.mssp.a.a.d.a_2 contentInfo = new cn.org.bjca.mssp.a.a.d.a_2(sigInfo,
                new cn.org.bjca.mssp.a.a.h.a_2(j.m),
                new ap(content));
        return contentInfo.b();
    }

    public static boolean verifySm2(PublicKey pubKey, byte[] data, byte[] sig)
            throws Exception {
        return cn.org.bjca.mssp.a.c.a.a.b.d.a(pubKey, data, sig);
    }

    public static byte[] encryptSm2(PublicKey pubKey, byte[] content)
            throws Exception {
        return cn.org.bjca.mssp.a.c.a.a.b.d.a(content, Sm2Helper.getPublicPoint(pubKey));
    }

    public static byte[][] signTriple(byte[] pubFactor, byte[] _secure4, byte[] cGSum) throws Exception {
        // Random Part
        byte[] c = randomScalar(32).toByteArray();
        byte[] rx = randomScalar(32).toByteArray();

        byte[] sig = ClientSecureAlg.semsign2(pubFactor, _secure4, cGSum, c, rx);

        byte[] reSignMock = new byte[33];
        System.arraycopy(sig, 0, reSignMock, 0, 33);
        byte[] cgsumXMock = new byte[33];
        System.arraycopy(sig, 33, cgsumXMock, 0, 33);
        byte[] point4SignXMock = new byte[33];
        System.arraycopy(sig, 66, point4SignXMock, 0, 33);

        return new byte[][]{new BigInteger(1, reSignMock).toByteArray(),
                new BigInteger(1, cgsumXMock).toByteArray(),
                new BigInteger(1, point4SignXMock).toByteArray()};
    }

}
