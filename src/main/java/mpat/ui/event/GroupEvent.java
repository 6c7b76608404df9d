/*
 * Describes a group change for the receivers set through setClasses. group holds the affected
 * group, groupOrders holds the new positions for a reorder, and isTarget checks a class name
 * through the base isFor.
 */
package mpat.ui.event;

import java.util.HashMap;

import modulebase.ui.event.MBaseEvent;
import mpat.net.res.pat.group.DocPatGroup;

/**
 * 分组变化：-1 请求结束（失败），0 全部更新，1 增加，2 删除，3 改名，4 排序（分组id到位置）
 */
public class GroupEvent extends MBaseEvent {
    public int type;
    public DocPatGroup group;
    public HashMap<String, Integer> groupOrders;

    public void setClasses(Class<?>... classes) {
        setTargets(classes);
    }

    /**
     * @param className 接收方的类名
     */
    public boolean isTarget(String className) {
        return isFor(className);
    }
}
