/*
 * Dispatches signature handling by algorithm name: names ending in rsa go to the SHA-1 or SHA-256
 * RSA routines in ClientSecureAlg, with the digest cut to the raw hash length, and the empty name
 * yields an empty array. It also merges recovered RSA signature parts and wraps a signature and
 * content in a DER CertificationRequest.
 */
package cn.org.bjca.mssp.clientalg.crypto;

import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.ASN1Sequence;
import cn.org.bjca.mssp.clientalg.android.ClientSecureAlg;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

public class SignAlgorithms {
    public static byte[] verify(String signAlg, byte[] tobeSign, byte[] clientSign, byte[] digest) throws Exception {
        // The suffix test ignores case, so both SHA256withRSA and sha1withrsa qualify.
        if (signAlg.toLowerCase().endsWith("rsa")) {
            return verifyRsa(signAlg, tobeSign, clientSign, digest);
        } else if (signAlg.equalsIgnoreCase("")) {
            return verifyEmpty(tobeSign, digest);
        } else {
            throw new RuntimeException("unsupport signalg:" + signAlg);
        }
    }

    private static byte[] verifyRsa(String signAlg, byte[] tobeSign, byte[] clientSign, byte[] digest) throws Exception {
        // sha1withRSA， sha256withRSA
        String[] parts = signAlg.split("with");
        String hashAlg = parts[0];

        return verifyRsaWithHash(hashAlg, digest, tobeSign, clientSign);
    }

    private static byte[] verifyEmpty(byte[] tobeSign, byte[] digest) throws Exception {
        return new byte[0];
    }

    /**
     * The clientSign bytes, named X here, are parsed as an X.509-encoded RSA public key, and its
     * modulus bit length (for example 2048) is passed to ClientSecureAlg together with the hash.
     */
    private static byte[] verifyRsaWithHash(String hashAlg, byte[] digest, byte[] tobeSign, byte[] X) {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(X);
        PublicKey publicKey = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        RSAPublicKey rsaPublicKey = (RSAPublicKey) publicKey;
        int bits = rsaPublicKey.getModulus().bitLength();

        if (hashAlg.equalsIgnoreCase("sha1")) {
            // digest可以是sha1的摘要，也可以是带算法标识的摘要
            byte[] sha1digest = null;

            // A 35-byte digest is read as a 15-byte algorithm-identifier prefix followed by the
            // 20-byte hash, so bytes 15 to 34 are copied out; any other length throws.
            if (digest.length != 20
                    && digest.length != 35) {
                throw new RuntimeException("sha1 hash length must  20");
            }

            if (digest.length == 20) {
                sha1digest = digest;
            }

            if (digest.length == 35) {
                sha1digest = new byte[20];
                System.arraycopy(digest, 15, sha1digest, 0, sha1digest.length);
            }
            return ClientSecureAlg.clientSHA1withRSA(tobeSign, X, sha1digest, bits);
        } else if (hashAlg.equalsIgnoreCase("sha256")) {
            // digest可以是sha256的摘要，也可以是带算法标识的摘要
            byte[] sha256digest = null;

            // Same rule for SHA-256: 51 bytes is a 19-byte prefix plus the 32-byte hash, copied
            // from offset 19.
            if (digest.length != 32
                    && digest.length != 51) {
                throw new RuntimeException("sha1 hash length must  20");
            }

            if (digest.length == 32) {
                sha256digest = digest;
            }

            if (digest.length == 51) {
                sha256digest = new byte[32];
                System.arraycopy(digest, 19, sha256digest, 0, sha256digest.length);
            }
            return ClientSecureAlg.clientSHA256withRSA(tobeSign, X, sha256digest, bits);
        } else {
            throw new RuntimeException("hashalg must use sha1 or sha256,now is " + hashAlg);
        }
    }


    /**
     * The merge of the first, second and combined recovered parts is done entirely by
     * ClientSecureAlg.
     */
    public static byte[] combineRsaSign(byte[] fRecovered, byte[] sRecovered, byte[] allRecovered) {
        return ClientSecureAlg.combineRSASign(fRecovered, sRecovered, allRecovered);
    }

    /**
     * Reads signature as a DER CertificationRequestInfo and re-encodes it with content as the bit
     * string under a fixed sha1WithRSA identifier, whatever hash produced the content.
     */
    public static byte[] buildSignature(final byte[] signature, final byte[] content) throws Exception {
        ASN1Sequence bcs = ASN1Sequence.getInstance(signature);
        org.bouncycastle.asn1.pkcs.CertificationRequestInfo sigInfo = org.bouncycastle.asn1.pkcs.CertificationRequestInfo.getInstance(bcs);
        org.bouncycastle.asn1.pkcs.CertificationRequest contentInfo = new org.bouncycastle.asn1.pkcs.CertificationRequest(sigInfo,
                new org.bouncycastle.asn1.x509.AlgorithmIdentifier(org.bouncycastle.internal.asn1.oiw.OIWObjectIdentifiers.sha1WithRSA), new DERBitString(content));
        return contentInfo.getEncoded();
    }
}
