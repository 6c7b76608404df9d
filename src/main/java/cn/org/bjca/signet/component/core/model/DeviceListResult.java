/*
 * Read-only view of a named list of AuthConfig items with an enabled flag; with no setters, an
 * instance built by new reports false, null and null.
 */
package cn.org.bjca.signet.component.core.model;

import java.util.ArrayList;

public class DeviceListResult {
    private boolean enabled;
    private String name;
    private ArrayList<AuthConfig> items;

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }

    public ArrayList<AuthConfig> getItems() { return items; }

}
