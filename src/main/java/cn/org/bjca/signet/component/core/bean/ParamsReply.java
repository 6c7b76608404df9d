/*
 * Reply exposing an items map, returned as stored, or null when it was never populated.
 */
package cn.org.bjca.signet.component.core.bean;

import java.util.Map;

public class ParamsReply extends ResponseBase {

    private Map<String, String> items;

    public Map<String, String> getItems() {
        return items;
    }
}
