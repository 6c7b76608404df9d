/*
 * Pairs one group object with the list of its members, both public and mutable.
 */
package mpat.ui.bean;

import java.util.List;

/**
 * 一个分组和它的成员
 */
public class GroupPatsBean<G, P> {
    public G group;
    public List<P> pats;

    public GroupPatsBean(G group, List<P> pats) {
        this.group = group;
        this.pats = pats;
    }
}
