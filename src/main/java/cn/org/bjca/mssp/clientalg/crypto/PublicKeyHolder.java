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
        X509EncodedKeySpec keySpec2 = new X509EncodedKeySpec(pubKeyBytes);
        KeyFactory keyFactory2 = KeyFactory.getInstance("", "");

        PublicKey pubKey2 = keyFactory2.generatePublic(keySpec2);
        return pubKey2;
    }
}
