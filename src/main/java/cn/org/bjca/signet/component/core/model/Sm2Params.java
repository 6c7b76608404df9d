/*
 * Read-only carrier of three SM2 co-signing strings from the server; it has no setters, so its
 * fields are filled reflectively.
 */
package cn.org.bjca.signet.component.core.model;

/**
 * 服务端返回的 SM2 协同签名参数
 */
public class Sm2Params {
    private String data;
    private String signature;
    private String param;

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
