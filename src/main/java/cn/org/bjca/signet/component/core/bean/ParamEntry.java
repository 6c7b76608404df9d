/*
 * Name-value pair tied to a DeviceInfo context. It matches KeyValueRequest field for field, except
 * that it has no version string.
 */
package cn.org.bjca.signet.component.core.bean;

import cn.org.bjca.signet.component.core.model.DeviceInfo;

public class ParamEntry {

    private String name;
    private String value;
    private DeviceInfo context;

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
