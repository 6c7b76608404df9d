/*
 * Decodes the Base64 text in publicKeyData into X.509-encoded bytes and builds a new PublicKey on
 * every call; nothing is cached, and a decode error surfaces as a RuntimeException from
 * stringToBytes.
 */
package cn.org.bjca.mssp.clientalg.crypto;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * Wrapper client public key
 */
public class PublicKeyHolder {
    private static String publicKeyData = "";

    public static PublicKey loadPublicKey() throws Exception {

        byte[] pubKeyBytes = BigIntCodec.stringToBytes(publicKeyData);
        // 获取公钥
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(pubKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("", "");

        return keyFactory.generatePublic(keySpec);
    }
}
