/*
 * Reply exposing a properties map; the getter returns the stored reference directly.
 */
package cn.org.bjca.signet.component.core.bean;

import java.util.Map;

public class PropertyReply extends ResponseBase {

    private Map<String, String> properties;

    public Map<String, String> getProperties() {
        return properties;
    }
}
