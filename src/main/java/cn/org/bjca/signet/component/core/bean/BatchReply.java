/*
 * Read-only reply pairing a batch id with a list of UserProfile items; getItems returns the stored
 * list itself, so changes to that list change the reply.
 */
package cn.org.bjca.signet.component.core.bean;

import cn.org.bjca.signet.component.core.model.UserProfile;
import java.util.List;

public class BatchReply extends ResponseBase {

    private String batchId;
    private List<UserProfile> items;

    public String getBatchId() {
        return batchId;
    }

    public List<UserProfile> getItems() {
        return items;
    }
}
