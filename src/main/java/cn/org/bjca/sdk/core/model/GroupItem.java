/*
 * One key/value pair in a BusinessGroup's item list, with setters only; both values reach the
 * server inside the group's JSON.
 */
package cn.org.bjca.sdk.core.model;

import java.io.Serializable;

public class GroupItem implements Serializable {


    private String itemKey;                      //业务组过滤键
    private String itemValue;                      //业务组键值

    /**
     * 设置业务组过滤键
     *
     */
    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    /**
     * 设置业务组键值
     *
     */
    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

}
