/*
 * One signature entry of a sign result, with certificate, signature value and original data.
 * SignetClient fills it inside the package, and callers read it.
 */
package cn.org.bjca.signet.callback;

import java.io.Serializable;

/**
 * 一条签名数据：签名证书、签名值与原文
 */
public class SignDataInfo implements Serializable {

    String signCert;
    String signature;
    String origin;

    public String getSignCert() {
        return signCert;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrigin() {
        return origin;
    }
}
