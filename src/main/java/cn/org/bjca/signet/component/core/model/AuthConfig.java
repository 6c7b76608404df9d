/*
 * Holds one policy entry as read-only values. It has no setters or constructor parameters, so the
 * fields can only be filled by code that writes private fields directly, such as reflective JSON
 * parsing.
 */
package cn.org.bjca.signet.component.core.model;

/**
 * 应用策略中的一项：证书类型、算法、用途、字段名与口令方式
 */
public class AuthConfig {
    private String type;
    private String algorithm;
    private String usage;
    private String key;
    private String pinMode;
    private String fieldName;
    private String certId;
    /**
     * Stays 0 when never set.
     */
    private int keyLength;

    public String getType() {
        return type;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getUsage() {
        return usage;
    }

    public String getKey() {
        return key;
    }

    public String getPinMode() {
        return pinMode;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getCertId() {
        return certId;
    }

    public int getKeyLength() {
        return keyLength;
    }
}
