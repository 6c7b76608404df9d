/*
 * Stores the doctor's patient groups (PatGroup rows), each with a sort order and a member count,
 * and announces each change over EventBus. The table is rebuilt from the server list. It then
 * changes one group at a time through add, remove, rename and reorder, and member counts move by
 * signed deltas supplied by callers such as PatDetailsManager. The group id "-100" is the
 * ungrouped group, and several count updates always target it. Every change posts a GroupEvent to
 * the same four screens, carrying a type code and, depending on the change, the affected group or
 * the new order map.
 */
package mpat.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import modulebase.db.DbManager;
import modulebase.db.dao.TabPatGroupDao;
import modulebase.db.entity.PatGroup;

import mpat.db.converter.PatConverter;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.net.res.pat.group.DocPatGroupVo;
import mpat.ui.activity.pats.details.PatGroupOptionActivity;
import mpat.ui.activity.pats.group.GroupManagerActivity;
import mpat.ui.activity.pats.group.GroupPatsActivity;
import mpat.ui.event.GroupEvent;
import mpat.ui.page.home.online.PatGroupPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

public class PatGroupManager extends DbManager {

    /**
     * Cached DAO, filled on first use from the shared DbManager session.
     */
    private static TabPatGroupDao patGroupDao;

    private static TabPatGroupDao getPatGroupDao() {
        if (patGroupDao == null)
            patGroupDao = getInstance().getDaoSession().getTabPatGroupDao();
        return patGroupDao;
    }

    public static void savePatGroups(List<DocPatGroupVo> groupVos) {
        // The table is wiped first. With an empty server list, only the ungrouped "-100" group is
        // stored, at sort order 0.
        clearGroups();
        if (groupVos == null || groupVos.size() == 0) {
            DocPatGroup groupUn = new DocPatGroup();
            groupUn.id = "-100";
            groupUn.groupName = "未分组";
            PatGroup pat = PatConverter.toPatGroup(groupUn, 0, groupUn.memberCount);
            getPatGroupDao().insertOrReplace(pat);
            postGroupsChanged(true);
            return;
        }
        List<PatGroup> patGroups = new ArrayList<>();
        DocPatGroupVo voTmp;
        for (int i = 0; i < groupVos.size(); i++) {
            voTmp = groupVos.get(i);
            // A group's sort order is its position in the server list, so the third group gets 2.
            // The member count comes from the server entry.
            patGroups.add(PatConverter.toPatGroup(voTmp.docPatGroup, i, voTmp.memberCount));
        }
        getPatGroupDao().insertOrReplaceInTx(patGroups);
        postGroupsChanged(true);
    }

    public static List<PatGroup> getGroups() {
        QueryBuilder<PatGroup> query = getPatGroupDao().queryBuilder();
        // Ascending SortOrder matches the order the server list had, or the order last set by
        // reorderGroups.
        query.orderAsc(TabPatGroupDao.Properties.SortOrder);
        return query.list();
    }

    public static PatGroup findGroupByKey(String key) {
        QueryBuilder<PatGroup> query = getPatGroupDao().queryBuilder();
        query.where(TabPatGroupDao.Properties.GroupId.eq(key));
        List<PatGroup> list = query.list();
        return list.size() > 0 ? list.get(0) : null;
    }

    public static void addGroup(DocPatGroup group) {
        QueryBuilder<PatGroup> query = getPatGroupDao().queryBuilder();
        query.orderDesc(TabPatGroupDao.Properties.SortOrder);
        List<PatGroup> patGroupS = query.list();
        // The new group goes after the current highest sort order. Example: if the highest is 3,
        // the new group gets 4; in an empty table it gets 0. It starts with 0 members.
        PatGroup patGroup = PatConverter.toPatGroup(group, patGroupS.size() > 0 ? patGroupS.get(0).sortOrder + 1 : 0, 0);
        getPatGroupDao().insertOrReplaceInTx(new PatGroup[]{patGroup});
        postGroupEvent(1, group);
    }

    public static void removeGroup(String groupId) {
        QueryBuilder<PatGroup> query = getPatGroupDao().queryBuilder();
        query.where(TabPatGroupDao.Properties.GroupId.eq(groupId));
        List<PatGroup> patGroups = query.list();
        PatGroup patGroup = patGroups.size() > 0 ? patGroups.get(0) : null;
        if (patGroup == null)
            return;
        getPatGroupDao().delete(patGroup);
        // The removal event carries a group rebuilt from the deleted row, because the caller
        // passes only an id.
        postGroupEvent(2, PatConverter.toDocPatGroup(patGroup));
    }

    public static void renameGroup(DocPatGroup group) {
        QueryBuilder<PatGroup> query = getPatGroupDao().queryBuilder();
        query.where(TabPatGroupDao.Properties.GroupId.eq(group.id));
        List<PatGroup> patGroups = query.list();
        PatGroup patGroup = patGroups.size() > 0 ? patGroups.get(0) : null;
        if (patGroup == null)
            return;
        patGroup.setGroupName(group.groupName);
        getPatGroupDao().update(patGroup);
        postGroupEvent(3, group);
    }

    public static void updateGroupCounts(String prevId, int prevCount, int nowCount) {
        QueryBuilder<PatGroup> query = getPatGroupDao().queryBuilder();
        // Loads at most the ungrouped row and the prevId row. If neither exists, nothing is
        // written and no event is posted.
        query.whereOr(TabPatGroupDao.Properties.GroupId.eq("-100"), TabPatGroupDao.Properties.GroupId.eq(prevId));
        List<PatGroup> patGroups = query.list();
        if (patGroups.size() == 0)
            return;
        for (int i = 0; i < patGroups.size(); i++) {
            PatGroup patGroup = patGroups.get(i);
            String groupId = patGroup.getGroupId();
            // Example: moving one patient out of group "7" into ungrouped passes prevId "7",
            // prevCount -1 and nowCount 1, so group 7 loses one and "-100" gains one. If prevId is
            // "-100", both deltas land on the same row.
            if ("-100".equals(groupId) && nowCount != 0)//nowCount 加在未分组上
                patGroup.memberCount = patGroup.memberCount + nowCount;
            if (prevId.equals(groupId))
                patGroup.memberCount = patGroup.memberCount + prevCount;
        }
        getPatGroupDao().insertOrReplaceInTx(patGroups);
        postGroupsChanged(true);
    }

    public static void updateGroupCount(String groupId, int count) {
        // A zero delta returns before any query, so no event is posted.
        if (count == 0)
            return;
        QueryBuilder<PatGroup> query = getPatGroupDao().queryBuilder();
        query.where(TabPatGroupDao.Properties.GroupId.eq(groupId));
        List<PatGroup> patGroups = query.list();
        if (patGroups.size() == 0)
            return;
        for (int i = 0; i < patGroups.size(); i++) {
            PatGroup patGroup = patGroups.get(i);
            String groupId2 = patGroup.getGroupId();
            if (groupId.equals(groupId2))
                patGroup.memberCount = patGroup.memberCount + count;
        }
        getPatGroupDao().insertOrReplaceInTx(patGroups);
        postGroupsChanged(true);
    }

    /**
     * Map values are signed deltas added to each group's member count. Ids with no stored group
     * are skipped, and the change event is posted even when no group matched.
     */
    public static void applyGroupCountDeltas(HashMap<String, Integer> countMap) {
        Iterator<String> keys = countMap.keySet().iterator();
        List<PatGroup> groups = new ArrayList<>();
        while (keys.hasNext()) {
            String groupId = keys.next();
            int count = countMap.get(groupId);
            PatGroup patGroup = findGroupByKey(groupId);
            if (patGroup == null)
                continue;
            patGroup.memberCount = patGroup.memberCount + count;
            groups.add(patGroup);
        }
        getPatGroupDao().insertOrReplaceInTx(groups);
        postGroupsChanged(true);
    }

    public static void reorderGroups(List<String> groups) {
        HashMap<String, Integer> newGroups = new HashMap<>();
        for (int i = 0; i < groups.size(); i++)
            newGroups.put(groups.get(i), i);
        List<PatGroup> patGroups = getPatGroupDao().queryBuilder().list();
        for (int i = 0; i < patGroups.size(); i++) {
            PatGroup patGroup = patGroups.get(i);
            Integer orders = newGroups.get(patGroup.getGroupId());
            if (orders == null)
                continue;
            patGroup.sortOrder = orders;
        }
        getPatGroupDao().insertOrReplaceInTx(patGroups);
        // Type 4 carries the id-to-position map so receivers can reorder without reloading.
        postGroupEventFull(4, null, newGroups);
    }

    public static void clearGroups() {
        getPatGroupDao().deleteAll();
    }

    public static void postGroupsChanged(boolean full) {
        postGroupEvent(full ? 0 : -1, null);
    }

    private static void postGroupEvent(int type, DocPatGroup group) {
        // Only reorderGroups passes an order map; every other event sends null.
        postGroupEventFull(type, group, null);
    }

    // 0-都有，1-增加，2-删除，3-名称改变,4-排序改变
    private static void postGroupEventFull(int type, DocPatGroup group, HashMap<String, Integer> order) {
        GroupEvent event = new GroupEvent();
        event.setClasses(PatGroupPager.class, GroupPatsActivity.class, PatGroupOptionActivity.class, GroupManagerActivity.class);
        event.type = type;
        event.group = group;
        event.groupOrders = order;
        EventBus.getDefault().post(event);
    }
}
