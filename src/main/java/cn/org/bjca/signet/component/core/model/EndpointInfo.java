/*
 * Serializable URL and token pair exposed through getters only.
 */
package cn.org.bjca.signet.component.core.model;

import java.io.Serializable;

public class EndpointInfo implements Serializable {
    private String url;
    private String token;

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }
}
