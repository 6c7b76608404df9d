/*
 * Generates key pairs and PKCS#10 requests and saves each private key SM4-encrypted in UserInfoDao
 * under a caller-chosen field. The SM4 key is the first half of SHA-256 of the Base64-decoded PIN.
 * storeEncryptedKey and decryptPrivateKey share this derivation, so signWithStoredKey works only
 * with the same user, field name and PIN used at generation. padPkcs1 stands alone.
 */
package cn.org.bjca.signet.component.core.crypto;

import android.content.Context;

import org.bouncycastle.asn1.DERBitString;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cn.org.bjca.mssp.clientalg.crypto.Digests;
import cn.org.bjca.signet.component.core.db.UserInfoDao;
import cn.org.bjca.signet.component.core.error.SdkException;

public class RsaKeyHelper {
    public static String generateRsaRequest(Context context,
                                 String principal, int keySize, String user, String lastHash, String userInputPin)
            throws Exception {
        // Create generator
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        // keySize is in bits, and the generator rejects sizes it does not support.
        kpg.initialize(keySize);
        // Generate keypair
        KeyPair keypair = kpg.genKeyPair();
        PublicKey publicKey = keypair.getPublic();
        PrivateKey privateKey = keypair.getPrivate();

        // Re-reads the encoded public key as ASN.1 so the request can embed it as
        // SubjectPublicKeyInfo.
        org.bouncycastle.asn1.x509.SubjectPublicKeyInfo publicKeyInfo = org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(
                org.bouncycastle.asn1.ASN1Sequence.getInstance(publicKey.getEncoded()));
        String encodedPrivateKey = Base64Util.encode(privateKey.getEncoded());
        // The encrypted private key is saved before the request is built. A later failure still
        // leaves the new key stored, replacing any earlier one.
        storeEncryptedKey(context, userInputPin, user, encodedPrivateKey, lastHash);

        // Create X509 request
        org.bouncycastle.asn1.pkcs.CertificationRequestInfo pkcs10 = new org.bouncycastle.asn1.pkcs.CertificationRequestInfo(
                new org.bouncycastle.asn1.x500.X500Name(principal), publicKeyInfo,
                null);
        byte[] encodedPkcs10 = pkcs10.getEncoded();
// Sign request
        Signature sig = Signature.getInstance("");
        sig.initSign(privateKey);
        sig.update(encodedPkcs10);
        byte[] signature = sig.sign();

// Build
        org.bouncycastle.asn1.pkcs.CertificationRequest p10 = new org.bouncycastle.asn1.pkcs.CertificationRequest(pkcs10,
                new org.bouncycastle.asn1.x509.AlgorithmIdentifier(org.bouncycastle.internal.asn1.oiw.OIWObjectIdentifiers.sha1WithRSA), new DERBitString(signature));

        return Base64Util.encode(p10.getEncoded());
    }

    private static String decryptPrivateKey(Context context, String user,
                                            String lastHash, String userInputPin) throws SdkException {
        String cipher_state = "";
        try {
            // A PIN that is not valid Base64 fails here. SHA-256 gives 32 bytes, and the first 16
            // become the SM4 key.
            byte[] hash = Digests.digest2("SHA256", Base64Util.decode(userInputPin));
            byte[] pwd = new byte[hash.length / 2];
            System.arraycopy(hash, 0, pwd, 0, pwd.length);

            // lastHash is the field name that storeEncryptedKey wrote to.
            cipher_state = UserInfoDao.getInstance(context).queryField(user, lastHash);
            Cipher engine = Cipher.getInstance("SM4/CBC/PKCS5Padding", "");
            Key keyspec = new SecretKeySpec(pwd, "SM4/CBC/PKCS5Padding");

            // The IV must match the one storeEncryptedKey uses.
            engine.init(Cipher.DECRYPT_MODE, keyspec, new IvParameterSpec(
                    new byte[]{}));

            // Returns the decrypted PKCS#8 private key as Base64 text.
            return Base64Util
                    .encode(engine.doFinal(Base64Util.decode(cipher_state)));
        } catch (Exception e) {
            e.printStackTrace();
            throw new SdkException(e.getMessage());
        }
    }

    public static String signWithStoredKey(Context context, String messageToSign,
                                    String algorithm, String userInputPin, String userId, String lastHash) throws Exception {
        // The key algorithm is the text after "with", for example "SHA256withRSA" gives "RSA". A
        // name without "with" throws ArrayIndexOutOfBoundsException.
        String algo = algorithm.split("with")[1];
        KeyFactory keyFact = KeyFactory.getInstance(algo, "");

        String decryptedPrivateKey = decryptPrivateKey(context, userId, lastHash, userInputPin);
        PrivateKey key = keyFact.generatePrivate(new PKCS8EncodedKeySpec(Base64Util.decode(decryptedPrivateKey)));

        Signature sig = Signature.getInstance(algorithm, "");
        sig.initSign(key);
        // The message is signed as its UTF-8 bytes.
        sig.update(messageToSign.getBytes("utf-8"));
        byte[] signature = sig.sign();

        return Base64Util.encode(signature);
    }

    /**
     * keyboard_state is the Base64 PIN, and fileName is the UserInfoDao field that receives the
     * ciphertext.
     */
    private static void storeEncryptedKey(Context context,
                                          String keyboard_state, String user, String toEncrypt, String fileName)
            throws SdkException {

        byte[] encryptedToStore = null;
        try {

            byte[] hash = Digests.digest2("SHA256",
                    Base64Util.decode(keyboard_state));
            byte[] pwd = new byte[hash.length / 2];
            System.arraycopy(hash, 0, pwd, 0, pwd.length);
            Cipher engine = Cipher.getInstance("SM4/CBC/PKCS5Padding", "");
            Key keyspec = new SecretKeySpec(pwd, "SM4/CBC/PKCS5Padding");

            engine.init(Cipher.ENCRYPT_MODE, keyspec, new IvParameterSpec(
                    new byte[]{}));

            // Encrypts the decoded PKCS#8 bytes, not the Base64 text.
            encryptedToStore = engine.doFinal(Base64Util.decode(toEncrypt));


            // Overwrites any key previously stored under this field.
            UserInfoDao.getInstance(context).updateField(user, fileName, Base64Util.encode(encryptedToStore));

        } catch (Exception e) {
            e.printStackTrace();
            throw new SdkException(e.getMessage());
        }
    }

    /**
     * Builds a PKCS#1 type-1 block without its leading 0x00, of length ceil(keysize/8) - 1. For
     * keysize 2048 and a 35-byte input: out is 255 bytes, out[0] is 01, out[1..218] are FF,
     * out[219] is 00, and the input fills out[220..254].
     */
    public static byte[] padPkcs1(byte[] input, int keysize) {

        int inputLength = input.length;
        int keySizeBytes = (keysize + 7) / 8 - 1;
        // An input as long as the block or longer is rejected with a RuntimeException that reports
        // both lengths.
        if (inputLength >= keySizeBytes) {
            throw new RuntimeException(
                    "input data to padding too long,keysize=" + keySizeBytes
                            + " , datalen=" + inputLength);
        }
        byte[] out = new byte[keySizeBytes];
        out[0] = 0x01;
        for (int i = 1; i != out.length - inputLength - 1; i++) {
            out[i] = (byte) 0xFF;
        }
        out[out.length - inputLength - 1] = 0x00;

        System.arraycopy(input, 0, out, out.length - inputLength, inputLength);

        return out;
    }

    /**
     * 生成密钥和CSR
     */
    public static String generateKeyRequest(Context context,
                                            String subject, int keysize, String user, String fileName, String pin)
            throws Exception {
        // Create generator
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("", "");
        // Generator and provider are chosen by name. The request built below declares
        // sm2sign_with_sm3 as its signature algorithm.
        kpg.initialize(keysize);
        // Generate keypair
        KeyPair kp = kpg.genKeyPair();
        PublicKey publicKey = kp.getPublic();
        PrivateKey privateKey = kp.getPrivate();

        String PRIVATEKEY = Base64Util.encode(privateKey.getEncoded());

        //generate encrypted private key and save it
        storeEncryptedKey(context, pin, user, PRIVATEKEY, fileName);
        org.bouncycastle.asn1.x509.SubjectPublicKeyInfo info = org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(
                org.bouncycastle.asn1.ASN1Sequence.getInstance(publicKey.getEncoded()));

        // Create P10 object
        org.bouncycastle.asn1.pkcs.CertificationRequestInfo p10ri = new org.bouncycastle.asn1.pkcs.CertificationRequestInfo(
                new org.bouncycastle.asn1.x500.X500Name(subject),
                info, null);

        // Create signature
        byte[] tobesign = p10ri.getEncoded();

        Signature sig = Signature.getInstance("");
        sig.initSign(privateKey);
        sig.update(tobesign);
        byte[] signature = sig.sign();

        // Create P10
        org.bouncycastle.asn1.x509.AlgorithmIdentifier sagi = new org.bouncycastle.asn1.x509.AlgorithmIdentifier(org.bouncycastle.asn1.gm.GMObjectIdentifiers.sm2sign_with_sm3);

        org.bouncycastle.asn1.pkcs.CertificationRequest p10 = new org.bouncycastle.asn1.pkcs.CertificationRequest(p10ri, sagi, new DERBitString(
                signature));

        byte[] result = p10.getEncoded();

        return Base64Util.encode(result);
    }
}
