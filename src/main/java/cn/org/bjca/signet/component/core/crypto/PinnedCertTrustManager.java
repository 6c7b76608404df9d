/*
 * Decides whether a TLS server chain is accepted: every certificate must be issued and signed by
 * the next one in the array, and at least one certificate's Base64-encoded full encoding must
 * equal one of the strings given at construction.
 */
package cn.org.bjca.signet.component.core.crypto;

import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class PinnedCertTrustManager implements X509TrustManager {
    /**
     * Compared by exact string equality with the Base64 of each certificate's whole encoding;
     * order and duplicates make no difference.
     */
    private final String[] pinnedHashes;

    public PinnedCertTrustManager(String[] hashes) {
        this.pinnedHashes = hashes;
    }

    @Override // javax.net.ssl.X509TrustManager
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    }

    // The server is trusted only if its chain is signed link by link from the leaf and
    // one certificate of that chain matches a pinned value.
    @Override // javax.net.ssl.X509TrustManager
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // An empty chain or blank auth type fails with an unchecked exception rather than a
        // CertificateException.
        if (chain == null || chain.length == 0 || Base64Util.isEmpty(authType)) {
            throw new IllegalArgumentException("服务器返回参数异常");
        }
        // Local to each call, so a match from another handshake on the same instance cannot pass
        // this one.
        boolean pinMatched = false;
        // Runs before pin matching, so a broken chain fails even when it contains a pinned
        // certificate.
        verifyChainLinks(chain);
        for (int i = 0; i < chain.length; i++) {
            X509Certificate cert = chain[i];
            byte[] bsCert = cert.getEncoded();
            String strEncodedCert = Base64Util.encode(bsCert);
            if (!Base64Util.isEmpty(strEncodedCert)) {
                // The break leaves only this inner loop; the outer loop goes on encoding the
                // remaining certificates.
                for (int j = 0; j < this.pinnedHashes.length; j++) {
                    String strPinnedHash = this.pinnedHashes[j];
                    if (strEncodedCert.equals(strPinnedHash)) {
                        pinMatched = true;
                        break;
                    }
                }
            }
        }
        if (!pinMatched) {
            throw new CertificateException("服务器证书链验证失败");
        }
    }

    /**
     * Checks each adjacent pair only; a single-certificate chain makes no iterations and passes.
     */
    private static void verifyChainLinks(X509Certificate[] chain) throws CertificateException {
        for (int i = 0; i < chain.length - 1; i++) {
            X509Certificate cert = chain[i];
            X509Certificate issuer = chain[i + 1];
            // Null entries and an issuer/subject name mismatch are rejected before the signature
            // check is attempted.
            if (cert == null || issuer == null
                    || !cert.getIssuerX500Principal().equals(issuer.getSubjectX500Principal())) {
                throw new CertificateException("服务器证书链验证失败");
            }
            try {
                cert.verify(issuer.getPublicKey());
            } catch (GeneralSecurityException e) {
                throw new CertificateException("服务器证书链验证失败", e);
            }
        }
    }

    @Override // javax.net.ssl.X509TrustManager
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
