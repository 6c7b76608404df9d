/*
 * Adapts a flat list of TagItem entries in which groups expand or collapse by splicing their
 * children into and out of the list, and supplies the floating label that TagRecyclerView draws.
 * onGroup edits the inherited list in place and then redraws everything.
 */
package com.list.library.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.list.library.bean.GroupItem;
import com.list.library.bean.TagItem;

import java.util.List;

/**
 * 分组列表适配器：分组可展开、收起，列表顶部显示当前分组的标签（见 TagRecyclerView）
 */
public abstract class AbstractTagRecyclerAdapter<H extends BaseHolder> extends AbstractRecyclerAdapter<TagItem, H> {

    public AbstractTagRecyclerAdapter(RecyclerView recyclerView) {
        setRecyclerView(recyclerView);
    }

    /**
     * 展开或收起 position 处的分组
     *
     * @param isScroll 是否滑到该分组
     */
    protected void onGroup(int position, boolean isScroll) {
        TagItem item = list.get(position);
        if (!item.isGroup()) {
            return;
        }
        GroupItem group = (GroupItem) item;
        List<? extends TagItem> childs = group.getChildItems();
        int size = childs == null ? 0 : childs.size();
        if (group.isExpanded()) {
            group.setExpanded(false);
            // Collapsing removes at most size entries right after the group, and stops early at
            // the next group or at the list end. For example, [G with 3 children, c1, c2, c3, G2]
            // loses c1 to c3 and keeps G2.
            for (int i = 0; i < size && position + 1 < list.size(); i++) {
                if (list.get(position + 1).isGroup()) {
                    break;
                }
                list.remove(position + 1);
            }
        } else {
            group.setExpanded(true);
            if (size > 0) {
                // Expanding inserts the group's own children directly after it. A group with no
                // children, or a null child list, only flips its flag.
                list.addAll(position + 1, childs);
            }
        }
        notifyDataSetChanged();
        if (isScroll) {
            setScrollToPosition(position);
        }
    }

    /**
     * 滑到 index 处
     */
    public void setScrollToPosition(int index) {
        recyclerView.scrollToPosition(index);
    }

    /**
     * 标签显示 index 处所在分组的数据
     */
    public abstract void onUpdateTagData(int index, View tagView);

    /**
     * 创建标签
     */
    public abstract View getTagView(Context context);
}
