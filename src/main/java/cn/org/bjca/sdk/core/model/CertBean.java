/*
 * Describes one certificate by serial number, numeric type, subject, issuer, expiry text and
 * alias. It serializes itself through JsonUtil, and TempCertStore stores it in preferences in that
 * JSON form.
 */
package cn.org.bjca.sdk.core.model;

import cn.org.bjca.sdk.core.util.JsonUtil;

import java.io.Serializable;

public class CertBean implements Serializable {
    //证书的序列号
    private String serialNumber;
    /**
     * A plain int that matchesType compares by exact equality; no set of values is defined here.
     */
    private int type;

    private String subject;
    private String issuer;
    private String notAfter;
    private String alias;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getNotAfter() {
        return notAfter;
    }

    public void setNotAfter(String notAfter) {
        this.notAfter = notAfter;
    }

    /**
     * True only when type equals the argument: type 2 matches 2 and nothing else.
     */
    public boolean matchesType(int matchedType) {
        return type == matchedType;
    }

    /**
     * 设置证书别名
     *
     * @param mAlias
     */
    public void setAlias(String mAlias) {
        this.alias = mAlias;
    }

    /**
     * 证书转json
     */
    public String toJson() {
        return JsonUtil.objectToJson(this);
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
