/*
 * Reports itself as a group. Subclasses own the expanded flag and the child list that onGroup
 * toggles and splices into the adapter list.
 */
package com.list.library.bean;

import java.util.List;

/**
 * 分组
 */
public abstract class GroupItem extends TagItem {

    @Override
    public boolean isGroup() {
        return true;
    }

    /**
     * 展开或收起分组
     */
    public abstract void setExpanded(boolean expanded);

    /**
     * 分组下的子项
     */
    public abstract List<? extends TagItem> getChildItems();
}
