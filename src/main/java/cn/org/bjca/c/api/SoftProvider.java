/*
 * Software Provider that also serves as its own CryptoOps. Certificates arrive as Base64 strings.
 * encrypt decodes one and asks AlgorithmResolver for an extension value, while verify builds an
 * X.509 certificate and checks a signature with its public key. The session is only stored and
 * handed back.
 */
package cn.org.bjca.c.api;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import cn.org.bjca.c.api.codec.Base64Util;
import cn.org.bjca.c.api.config.SessionManager;
import cn.org.bjca.c.common.CodedException;
import cn.org.bjca.c.device.signature.AlgorithmResolver;

/**
 * 软件实现的安全算法：读取证书扩展项，用证书公钥验签
 */
class SoftProvider implements Provider, CryptoOps {

    private SessionManager session;

    @Override
    public int init(Context ctxt) throws CodedException {
        return 1;
    }

    @Override
    public void setSession(SessionManager session) {
        this.session = session;
    }

    @Override
    public SessionManager getSession() {
        return session;
    }

    @Override
    public CryptoOps getAlgorithms() {
        // Returns this same instance, so algorithm calls share this provider's session.
        return this;
    }

    /**
     * label 为 Base64 证书，source 为扩展项 OID；返回扩展项的值，没有时为 null
     */
    @Override
    public byte[] encrypt(String label, String source) throws CodedException {
        return new AlgorithmResolver().getExtensionValue(Base64Util.decodeBase64(label), source);
    }

    /**
     * label 为 Base64 证书；tag 为 true 时用 SHA256 摘要，否则 SHA1（国密证书用 SM3withSM2）
     */
    @Override
    public boolean verify(String label, byte[] source, byte[] sign, boolean tag) throws CodedException {
        try {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Base64Util.decodeBase64(label)));
            PublicKey key = cert.getPublicKey();
            Signature signature;
            // Only RSA keys use the tag choice. Any other key type is verified with SM3withSM2
            // from a new Bouncy Castle provider instance, and tag is ignored.
            if ("RSA".equals(key.getAlgorithm())) {
                signature = Signature.getInstance(tag ? "SHA256withRSA" : "SHA1withRSA");
            } else {
                signature = Signature.getInstance("SM3withSM2", new org.bouncycastle.jce.provider.BouncyCastleProvider());
            }
            signature.initVerify(key);
            signature.update(source);
            // A mismatching signature returns false. Malformed certificates, unknown algorithms or
            // bad encodings throw instead.
            return signature.verify(sign);
        } catch (Exception e) {
            // Every failure, including decode and parse errors, surfaces as code 1017 wrapping the
            // cause.
            throw new CodedException(1017, e);
        }
    }
}
