/*
 * Reply exposing a header map; getHeaders returns null when no headers were populated.
 */
package cn.org.bjca.signet.component.core.bean;

import java.util.Map;

public class HeaderReply extends ResponseBase {

    private Map<String, String> headers;

    public Map<String, String> getHeaders() {
        return headers;
    }
}
