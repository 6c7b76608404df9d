/*
 * Count and item list returned side by side; count is its own field and is not computed from the
 * list's size.
 */
package cn.org.bjca.signet.component.core.model;

import java.util.List;

public class ListResult {
    private int count;
    private List<ListItem> items;

    public int getCount() {
        return count;
    }

    public List<ListItem> getItems() {
        return items;
    }
}
