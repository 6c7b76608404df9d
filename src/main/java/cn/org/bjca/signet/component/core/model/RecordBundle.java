/*
 * Serializable title plus a list of AuthRequest entries, both set through setters only.
 */
package cn.org.bjca.signet.component.core.model;

import java.io.Serializable;
import java.util.List;

public class RecordBundle implements Serializable {
    private String title;
    private List<AuthRequest> items;

    public void setTitle(String title_) {
        title = title_;
    }

    public void setItems(List<AuthRequest> items_) {
        items = items_;
    }
}
