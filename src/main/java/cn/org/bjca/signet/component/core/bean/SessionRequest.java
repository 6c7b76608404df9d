/*
 * Session message built on BaseMessage, so it also carries a subject and protocolVersion "2.0".
 * Attributes are stored by map reference.
 */
package cn.org.bjca.signet.component.core.bean;

import java.util.Map;

public class SessionRequest extends BaseMessage {

    private String sessionId;
    private Map<String, String> attributes;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }
}
