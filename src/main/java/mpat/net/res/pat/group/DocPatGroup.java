/*
 * Serializable patient group with its id, name and member count; GroupPatsActivity reads it as its
 * "bean" extra.
 */
package mpat.net.res.pat.group;

import java.io.Serializable;

/**
 * 医生的患者分组，id 为 "-100" 的是未分组
 */
public class DocPatGroup implements Serializable {
    public String id;
    public String groupName;
    public int memberCount;

    public String getGroupName() {
        return groupName;
    }
}
