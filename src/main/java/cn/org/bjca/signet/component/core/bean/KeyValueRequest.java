/*
 * Name-value pair with a DeviceInfo context and version "2.0". ParamEntry holds the same three
 * fields but has no version field.
 */
package cn.org.bjca.signet.component.core.bean;

import cn.org.bjca.signet.component.core.model.DeviceInfo;

public class KeyValueRequest {

    private String name;
    private String value;
    private DeviceInfo context;
    private String version = "2.0";

    public void setContext(DeviceInfo context) {
        this.context = context;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
