/*
 * One signed data item with its identifier, key and value; the fields are set within the package
 * and only read from outside.
 */
package cn.org.bjca.signet.callback;

import java.io.Serializable;

/**
 * 一条签名结果：数据标识与签名值
 */
public class SignetItem implements Serializable {

    String uniqueId;
    String key;
    String value;

    public String getUniqueId() {
        return uniqueId;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
