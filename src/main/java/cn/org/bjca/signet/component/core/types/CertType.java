/*
 * Names eight certificate selections: all certificates, RSA or SM2 signing and authentication
 * certificates, all offline certificates, and RSA or SM2 offline signing certificates.
 */
package cn.org.bjca.signet.component.core.types;

public enum CertType {
    /**
     * RSA&国密证书
     */
    ALL_CERT,

    /**
     * RSA签名证书
     */
    RSA_SIGN_CERT,

    /**
     * RSA认证证书
     */
    RSA_AUTH_CERT,

    /**
     * SM2签名证书
     */
    SM2_SIGN_CERT,

    /**
     * SM2认证证书
     */
    SM2_AUTH_CERT,

    /**
     * RSA&国密离线证书
     */
    ALL_OFFLINE_CERT,

    /**
     * RSA离线签名证书
     */
    RSA_OFFLINE_SIGN_CERT,

    /**
     * SM2离线签名证书
     */
    SM2_OFFLINE_SIGN_CERT

}
