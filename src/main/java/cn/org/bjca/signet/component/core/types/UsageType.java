/*
 * Two certificate usages, signing and authentication, as plain constants.
 */
package cn.org.bjca.signet.component.core.types;

public enum UsageType {
    /**
     * 签名证书
     */
    SIGN,
    /**
     * 认证证书
     */
    AUTH
}
