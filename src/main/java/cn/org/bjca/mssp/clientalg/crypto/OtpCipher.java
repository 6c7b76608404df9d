/*
 * Encrypts data in two layers: content is first encrypted by ClientSecureAlg with an OTP key, then
 * that result is public-key encrypted with the key from PublicKeyHolder. encryptString instead
 * digests a string and encrypts the digest, returning Base64 text. The static block registers
 * MsspProvider before any Cipher lookup in this class runs.
 */
package cn.org.bjca.mssp.clientalg.crypto;

import cn.org.bjca.mssp.clientalg.android.ClientSecureAlg;

import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.Cipher;

public class OtpCipher {
    static {
        Security.addProvider(new cn.org.bjca.mssp.crypto.jce.provider.MsspProvider());
    }

    /**
     * Generate random 128 bits, the length argument is not used
     */
    public static byte[] randomBytes(int len) {
        SecureRandom random = new SecureRandom();
        byte bytes[] = new byte[16];
        random.nextBytes(bytes);
        return bytes;
    }

    /**
     * 完成otp的加密再进行一次公钥加密
     *
     * @param content
     * @param otpKey
     * @throws Exception
     */
    public static byte[] encryptOtp(byte[] content, byte[] otpKey)
            throws Exception {

        // 先用otp加密数据
        byte[] otp_enc_data = ClientSecureAlg.enc(content, otpKey);
        // A null result from the OTP step is stopped here instead of being passed to doFinal.
        if (otp_enc_data == null) {
            throw new Exception("encrypt by otp return empty");
        }
        // 获取公钥, 将OTP加密结果再进行一次公钥加密
        PublicKey pubKey = PublicKeyHolder.loadPublicKey();
        Cipher cipher = Cipher.getInstance("", "");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        return cipher.doFinal(otp_enc_data);
    }

    /**
     * 对内容摘要后进行公钥加密
     *
     * @param content
     * @throws Exception
     */
    public static String encryptString(String content) throws Exception {
        // getBytes uses the platform default charset, so the same string can produce different
        // digests on platforms with different defaults.
        byte[] digest = Digests.digest2("", content.getBytes());
        // 获取公钥
        PublicKey pubKey = PublicKeyHolder.loadPublicKey();
        Cipher cipher = Cipher.getInstance("", "");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        byte[] cipherText = cipher.doFinal(digest);
        return BigIntCodec.bytesToString(cipherText);
    }

}
