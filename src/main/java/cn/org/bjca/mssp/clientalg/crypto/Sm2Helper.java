/*
 * Builds and checks SM2 signatures and ciphertext. Curve parameters are loaded once from a named
 * GM curve into static fields, point and signature math goes to ClientSecureAlg, and verification
 * and encryption go to Sm2Util. Static initializers run in declaration order, so params is set
 * before curve, basePoint and order read it, and MsspProvider is registered last.
 */
package cn.org.bjca.mssp.clientalg.crypto;

import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.ASN1Sequence;
import cn.org.bjca.mssp.clientalg.android.ClientSecureAlg;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;

/**
 * Helper for SM2
 */
public class Sm2Helper {
    static org.bouncycastle.asn1.x9.X9ECParameters params = org.bouncycastle.asn1.gm.GMNamedCurves.getByName("");

    static org.bouncycastle.math.ec.ECCurve curve = params.getCurve();

    static org.bouncycastle.math.ec.ECPoint basePoint = params.getG();

    static BigInteger order = params.getN();

    static {
        Security.addProvider(new cn.org.bjca.mssp.crypto.jce.provider.MsspProvider());
    }

    public static org.bouncycastle.math.ec.ECPoint getBasePoint() {
        return basePoint;
    }

    /**
     * Generate random scalar from [1, n)
     */
    public static BigInteger randomScalar(int bytelen) {
        // Each try draws uniformly from [0, 2^(8*bytelen)) and retries on zero or any value at or
        // above order, so the result is uniform over [1, n) when 8*bytelen is at least the bit
        // length of n.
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

    public static org.bouncycastle.math.ec.ECPoint getPublicPoint(PublicKey key) throws Exception {
        // Converts the JCA key to BouncyCastle parameters to reach the public point Q, which
        // encryptSm2 passes to Sm2Util.
        org.bouncycastle.crypto.params.ECPublicKeyParameters ser = (org.bouncycastle.crypto.params.ECPublicKeyParameters) org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil.generatePublicKeyParameter(key);
        return ser.getQ();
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
        ASN1Sequence bcs = ASN1Sequence.getInstance(signature);
        org.bouncycastle.asn1.pkcs.CertificationRequestInfo sigInfo = org.bouncycastle.asn1.pkcs.CertificationRequestInfo.getInstance(bcs);
        // Same wrapping as SignAlgorithms.buildSignature, but with the SM2-with-SM3 identifier.
        org.bouncycastle.asn1.pkcs.CertificationRequest contentInfo = new org.bouncycastle.asn1.pkcs.CertificationRequest(sigInfo,
                new org.bouncycastle.asn1.x509.AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3),
                new DERBitString(content));
        return contentInfo.getEncoded();
    }

    public static boolean verifySm2(PublicKey pubKey, byte[] data, byte[] sig)
            throws Exception {
        return Sm2Util.verify(pubKey, data, sig);
    }

    public static byte[] encryptSm2(PublicKey pubKey, byte[] content)
            throws Exception {
        return Sm2Util.encrypt(content, Sm2Helper.getPublicPoint(pubKey));
    }

    public static byte[][] signTriple(byte[] pubFactor, byte[] _secure4, byte[] cGSum) throws Exception {
        // Random Part
        byte[] c = randomScalar(32).toByteArray();
        byte[] rx = randomScalar(32).toByteArray();

        byte[] sig = ClientSecureAlg.semsign2(pubFactor, _secure4, cGSum, c, rx);

        // The semsign2 result is read as three consecutive 33-byte fields at offsets 0, 33 and 66,
        // so sig must hold at least 99 bytes or arraycopy throws.
        byte[] reSignMock = new byte[33];
        System.arraycopy(sig, 0, reSignMock, 0, 33);
        byte[] cgsumXMock = new byte[33];
        System.arraycopy(sig, 33, cgsumXMock, 0, 33);
        byte[] point4SignXMock = new byte[33];
        System.arraycopy(sig, 66, point4SignXMock, 0, 33);

        // Each field is reread as unsigned and re-encoded, which strips extra leading zeros but
        // keeps one zero sign byte when the top bit is set.
        return new byte[][]{new BigInteger(1, reSignMock).toByteArray(),
                new BigInteger(1, cgsumXMock).toByteArray(),
                new BigInteger(1, point4SignXMock).toByteArray()};
    }

}
