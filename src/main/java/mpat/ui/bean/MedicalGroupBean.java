/*
 * Backs one expandable exam entry, mapping the list library's expanded state onto isOpen and its
 * group name onto name.
 */
package mpat.ui.bean;

import com.list.library.bean.ChildItem;
import com.list.library.bean.GroupItem;
import com.list.library.bean.TagItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 一项检查：展开后显示它的各个指标；showTag 有异常指标
 */
public class MedicalGroupBean extends GroupItem {
    public int index;
    public String name;
    public boolean isOpen;
    public boolean showTag;
    public ArrayList<ChildItem> items;

    @Override
    public boolean isExpanded() {
        return isOpen;
    }

    @Override
    public void setExpanded(boolean expanded) {
        isOpen = expanded;
    }

    @Override
    public List<? extends TagItem> getChildItems() {
        // Each child is cast to MedicalItemBean and given this group's name before the list is
        // returned; a null list is returned as is.
        if (items != null) {
            for (ChildItem item : items) {
                ((MedicalItemBean) item).groupName = name;
            }
        }
        return items;
    }

    @Override
    public String getGroupName() {
        return name;
    }
}
