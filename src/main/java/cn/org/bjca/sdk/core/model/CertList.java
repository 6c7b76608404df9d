/*
 * Groups a certificate name, type and plain value with a list of certificate strings. Name, type
 * and value are only set, while the list can also be read back.
 */
package cn.org.bjca.sdk.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * 证书数据
 */
public class CertList implements Serializable {

    private String name;
    private String type;
    private String value;
    /**
     * setCerts stores the given list reference, and getCerts returns that same list, or null
     * before any set.
     */
    private List<String> certs;

    /**
     * 设置证书名称
     *
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置证书类型
     *
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 设置证书明文值
     *
     */
    public void setValue(String value) {
        this.value = value;
    }
    public List<String> getCerts() {
        return certs;
    }

    public void setCerts(List<String> certs) {
        this.certs = certs;
    }
}
