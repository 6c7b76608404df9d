/*
 * Adds a payload string to BaseBean; Java serialization writes only payload, because BaseBean is
 * not Serializable.
 */
package cn.org.bjca.signet.component.core.model2;

import java.io.Serializable;

public class ResultRecord extends BaseBean implements Serializable {

    private String payload;

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
