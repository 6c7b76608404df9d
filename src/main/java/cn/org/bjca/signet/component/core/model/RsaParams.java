/*
 * Read-only carrier of four RSA co-signing strings from the server; it has only getters, so its
 * fields are filled by reflective writes such as JSON parsing.
 */
package cn.org.bjca.signet.component.core.model;

/**
 * 服务端返回的 RSA 协同签名参数
 */
public class RsaParams {
    private String algorithm;
    private String data;
    private String signature;
    private String param;

    public String getAlgorithm() {
        return algorithm;
    }

    public String getData() {
        return data;
    }

    public String getSignature() {
        return signature;
    }

    public String getParam() {
        return param;
    }
}
