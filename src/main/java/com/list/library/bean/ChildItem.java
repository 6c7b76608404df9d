/*
 * Fixes isGroup and isExpanded to false, so onGroup returns early for these items.
 */
package com.list.library.bean;

/**
 * 分组下的子项
 */
public abstract class ChildItem extends TagItem {

    @Override
    public boolean isGroup() {
        return false;
    }

    @Override
    public boolean isExpanded() {
        return false;
    }
}
