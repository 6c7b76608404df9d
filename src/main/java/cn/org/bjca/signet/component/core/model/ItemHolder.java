/*
 * Wraps an array of ListItem that can be set but not read back here.
 */
package cn.org.bjca.signet.component.core.model;

public class ItemHolder {
    private ListItem[] items;

    public void setItems(ListItem[] items_) {
        items = items_;
    }
}
