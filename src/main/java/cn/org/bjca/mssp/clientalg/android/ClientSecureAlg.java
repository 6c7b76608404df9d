/*
 * Client half of split-key signing, plus SM4 encryption of content. For RSA, callers pick a digest
 * variant, which builds a PKCS#1 v1.5 block and raises it to the client exponent share;
 * combineRSASign then multiplies in the server's share. For SM2, helpers derive the client factor
 * and a random point, semsign2 packs a first-stage result, and combineSM2Sign yields the DER
 * signature. The curve order comes from Sm2Helper's base point, and RSA moduli come from
 * X.509-encoded public keys.
 */
package cn.org.bjca.mssp.clientalg.android;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.internal.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import cn.org.bjca.mssp.clientalg.crypto.BigIntCodec;
import cn.org.bjca.mssp.clientalg.crypto.Sm2Helper;

/**
 * 客户端协同签名算法
 * RSA：私钥 d = d1 + d2，客户端算 m^d1，服务端算 m^d2，相乘得签名；
 * SM2：私钥满足 (1 + d)^-1 = d1 * d2，服务端给出 r 和 d2 的部分结果，客户端用 d1 合成 s。
 */
public class ClientSecureAlg {

    /**
     * 用口令因子的前 16 字节做 SM4 密钥加密
     */
    public static byte[] enc(byte[] content, byte[] otpKey) {
        try {
            byte[] key = new byte[16];
            // Takes at most 16 bytes of the key. A shorter key fills only its own length of the
            // array.
            System.arraycopy(otpKey, 0, key, 0, Math.min(16, otpKey.length));
            // PaddedBufferedBlockCipher defaults to PKCS7 padding, so output is a whole number of
            // 16-byte blocks. For example, 20 bytes of content give 32, and 16 bytes also give 32.
            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine());
            cipher.init(true, new KeyParameter(key));
            // getOutputSize is an upper bound; the trimming below drops any unused tail.
            byte[] out = new byte[cipher.getOutputSize(content.length)];
            int len = cipher.processBytes(content, 0, content.length, out, 0);
            len += cipher.doFinal(out, len);
            if (len == out.length) {
                return out;
            }
            byte[] result = new byte[len];
            System.arraycopy(out, 0, result, 0, len);
            return result;
        } catch (Exception e) {
            // Any failure, including a null key or null content, yields null rather than an
            // exception.
            return null;
        }
    }

    public static byte[] clientSHA1withRSA(byte[] tobeSign, byte[] pubKey, byte[] digest, int bits) {
        return clientRsaSign(new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1, DERNull.INSTANCE), tobeSign, pubKey, digest, bits);
    }

    public static byte[] clientSHA256withRSA(byte[] tobeSign, byte[] pubKey, byte[] digest, int bits) {
        return clientRsaSign(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE), tobeSign, pubKey, digest, bits);
    }

    /**
     * 客户端部分签名 m^d1 mod n，m 为 PKCS#1 v1.5 填充后的摘要
     */
    private static byte[] clientRsaSign(AlgorithmIdentifier digestAlg, byte[] tobeSign, byte[] pubKey, byte[] digest, int bits) {
        try {
            BigInteger n = rsaModulus(pubKey);
            // Number of bytes needed for the modulus: 2048 bits gives 256, and 2047 bits also
            // gives 256.
            int size = (bits + 7) / 8;
            // The DER DigestInfo holds the algorithm OID and the caller's precomputed digest;
            // nothing is hashed here.
            byte[] info = new DigestInfo(digestAlg, digest).getEncoded();
            byte[] em = new byte[size];
            em[0] = 0x00;
            em[1] = 0x01;
            // Example for 2048 bits and SHA-256, where info is 51 bytes: FF fills indexes 2
            // through 203, index 204 holds the 00 separator, and info occupies 205 to 255. A
            // DigestInfo longer than size allows gives a negative index, and the resulting
            // exception is wrapped below.
            for (int i = 2; i < size - info.length - 1; i++) {
                em[i] = (byte) 0xFF;
            }
            em[size - info.length - 1] = 0x00;
            System.arraycopy(info, 0, em, size - info.length, info.length);
            // Signum 1 keeps the leading 00 byte from making the value negative.
            BigInteger m = new BigInteger(1, em);
            // The client exponent share d1 is read unsigned and reduced modulo n.
            BigInteger d1 = new BigInteger(1, tobeSign).mod(n);
            // Asks BigIntCodec.toFixedBytes for a size-byte result, matching the modulus length.
            return BigIntCodec.toFixedBytes(m.modPow(d1, n), size);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 合成 RSA 签名：客户端部分 * 服务端部分 mod n；allRecovered 为公钥
     */
    public static byte[] combineRSASign(byte[] fRecovered, byte[] sRecovered, byte[] allRecovered) {
        try {
            BigInteger n = rsaModulus(allRecovered);
            // The product of the two partial results: m^d1 times m^d2 mod n equals m^(d1+d2),
            // which is the full signature by the split in the class comment.
            BigInteger s = new BigInteger(1, fRecovered).multiply(new BigInteger(1, sRecovered)).mod(n);
            // The output length is the modulus byte length, for example 256 for a 2048-bit key.
            return BigIntCodec.toFixedBytes(s, (n.bitLength() + 7) / 8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 由口令摘要得到客户端私钥因子 d1，范围 [1, n)
     */
    public static byte[] calcClientSM2PublicFactor(byte[] pubKey) {
        BigInteger n = order();
        // Taking mod (n-1) gives 0 to n-2, and adding one shifts the range to 1 to n-1, so zero
        // cannot occur. For example, input 0 gives 1, input n-2 gives n-1, and input n-1 gives 1
        // again.
        BigInteger d1 = new BigInteger(1, pubKey).mod(n.subtract(BigInteger.ONE)).add(BigInteger.ONE);
        return BigIntCodec.toFixedBytes(d1, 32);
    }

    /**
     * 随机数 k 对应的点 k*G（压缩编码）
     */
    public static byte[] calcPoint4Sign(byte[] randomC) {
        BigInteger n = order();
        // k is mapped into 1 to n-1 the same way as d1 above.
        BigInteger k = new BigInteger(1, randomC).mod(n.subtract(BigInteger.ONE)).add(BigInteger.ONE);
        // The point is normalized before encoding. The compressed form is a prefix byte plus the x
        // coordinate, which is 33 bytes on a 256-bit curve.
        return Sm2Helper.getBasePoint().multiply(k).normalize().getEncoded(true);
    }

    /**
     * 合成 SM2 签名：s = d1 * (s2 + s3) - r mod n，输出 DER 编码的 (r, s)
     */
    public static byte[] combineSM2Sign(byte[] pubFactor, byte[] reSign, byte[] cGSum, byte[] randomC, byte[] point4Sign) {
        try {
            BigInteger n = order();
            // r is taken from pubFactor and d1 from randomC, each reduced mod n.
            BigInteger r = new BigInteger(1, pubFactor).mod(n);
            BigInteger d1 = new BigInteger(1, randomC).mod(n);
            // BigInteger.mod never returns a negative value, so subtracting r still lands in 0 to
            // n-1.
            BigInteger s = d1.multiply(new BigInteger(1, reSign).add(new BigInteger(1, cGSum))).subtract(r).mod(n);
            ASN1EncodableVector v = new ASN1EncodableVector();
            v.add(new ASN1Integer(r));
            v.add(new ASN1Integer(s));
            // A DER SEQUENCE of two INTEGERs, the usual ASN.1 form of an (r, s) signature.
            return new DERSequence(v).getEncoded();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 客户端先行签名：返回 3 段各 33 字节的结果
     * reSign = d1 * (c + rx) mod n，cGSum = (e + x(c*G + P2)) mod n，point4Sign = x(rx*G)
     */
    public static byte[] semsign2(byte[] pubFactor, byte[] secure, byte[] cGSum, byte[] c, byte[] rx) {
        BigInteger n = order();
        ECPoint g = Sm2Helper.getBasePoint();
        BigInteger d1 = new BigInteger(1, secure).mod(n);
        BigInteger k = new BigInteger(1, c).mod(n);
        BigInteger w = new BigInteger(1, rx).mod(n);
        ECPoint point = g.multiply(k);
        try {
            // Adds the server factor point when pubFactor decodes as a curve point. Any decode
            // failure, null included, leaves c*G unchanged.
            point = point.add(g.getCurve().decodePoint(pubFactor));
        } catch (Exception e) {
            // 服务端因子不是点时只用 c*G
        }
        // Affine coordinates can only be read after normalize, and both x values below rely on
        // that.
        point = point.normalize();
        BigInteger e = new BigInteger(1, cGSum);
        // r = (e + x) mod n, where e is read unsigned from cGSum.
        BigInteger r = e.add(point.getAffineXCoord().toBigInteger()).mod(n);
        BigInteger reSign = d1.multiply(k.add(w)).mod(n);
        // wx is the x coordinate of w*G and is not reduced mod n.
        BigInteger wx = g.multiply(w).normalize().getAffineXCoord().toBigInteger();

        // Layout of the 99 bytes: reSign at bytes 0 to 32, r at 33 to 65 and wx at 66 to 98, each
        // requested from BigIntCodec.toFixedBytes at 33 bytes.
        byte[] out = new byte[99];
        System.arraycopy(BigIntCodec.toFixedBytes(reSign, 33), 0, out, 0, 33);
        System.arraycopy(BigIntCodec.toFixedBytes(r, 33), 0, out, 33, 33);
        System.arraycopy(BigIntCodec.toFixedBytes(wx, 33), 0, out, 66, 33);
        return out;
    }

    /**
     * Order of the curve behind Sm2Helper's base point, the modulus for every SM2 scalar in this
     * class.
     */
    private static BigInteger order() {
        return Sm2Helper.getBasePoint().getCurve().getOrder();
    }

    private static BigInteger rsaModulus(byte[] pubKey) throws Exception {
        // Expects a DER SubjectPublicKeyInfo. A non-RSA key fails the cast, and callers wrap the
        // error.
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(pubKey));
        return key.getModulus();
    }
}
