/*
 * String key and value, readable only; nothing here sets them.
 */
package cn.org.bjca.signet.component.core.model;

public class KeyValue {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
