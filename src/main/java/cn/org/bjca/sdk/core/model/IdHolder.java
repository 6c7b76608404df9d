/*
 * Holds a single openId, exposed through a getter only.
 */
package cn.org.bjca.sdk.core.model;

import java.io.Serializable;

public class IdHolder implements Serializable {

    private String openId;

    public String getOpenId() {
        return openId;
    }

}
