package com.list.library.bean;

/**
 * 分组列表的一项：分组或分组下的子项
 */
public abstract class TagItem {

    /**
     * 是否是分组
     */
    public abstract boolean isGroup();

    /**
     * 分组是否已展开
     */
    public abstract boolean isExpanded();

    /**
     * 所在分组的名称
     */
    public abstract String getGroupName();
}
