/*
 * Request carrying a batch id and UserProfile items on top of ContentBean's content. setItems
 * keeps the caller's list reference, so later changes to that list show through.
 */
package cn.org.bjca.signet.component.core.bean;

import cn.org.bjca.signet.component.core.model.UserProfile;
import java.util.List;

public class BatchRequest extends ContentBean {

    private String batchId;
    private List<UserProfile> items;

    public void setItems(List<UserProfile> items) {
        this.items = items;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }
}
