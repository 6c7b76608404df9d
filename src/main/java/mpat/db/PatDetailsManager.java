/*
 * Stores one row per patient (TablePatDetails), each holding two index-aligned lists of group ids
 * and group names, and keeps those rows in step with the group table kept by PatGroupManager. The
 * rows are rebuilt from the server's grouped patient lists, then edited in place as patients are
 * added to groups, removed from them, starred or renamed. A patient whose last group is removed
 * gets the id "-100" with the name "未分组", which the code's own comment marks as ungrouped.
 * Group-count effects are either applied here through PatGroupManager or returned to the caller as
 * counts. Changes post a PatEvent to the patient screens, plus one receiver named only by class
 * name.
 */
package mpat.db;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import modulebase.db.DbManager;
import modulebase.db.dao.TablePatDetailsDao;
import modulebase.db.entity.TablePatDetails;
import modulebase.utils.other.LogUtil;

import mpat.db.converter.PatConverter;
import mpat.net.res.pat.details.PatDetails;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.net.res.pat.group.DocPatGroupVo;
import mpat.net.res.pat.group.FollowDocpatVoResult;
import mpat.ui.activity.pats.details.PatDetailsActivity;
import mpat.ui.activity.pats.details.PatOptionChatActivity;
import mpat.ui.event.PatEvent;
import mpat.ui.page.home.online.OnlinePatPager;
import mpat.ui.sort.FollowPatSorter;
import mpat.ui.sort.PatDetailsSorter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

public class PatDetailsManager extends DbManager {

    private static TablePatDetailsDao patDetailsDao;
    /**
     * Log tag used when reporting how many patients were stored.
     */
    private static String tag = "PatDBManager";

    private static TablePatDetailsDao getPatDetailsDao() {
        if (patDetailsDao == null)
            patDetailsDao = getInstance().getDaoSession().getTablePatDetailsDao();
        return patDetailsDao;
    }

    public static void savePatGroups(List<DocPatGroupVo> groupVos) {
        // The table is wiped first, so an empty server list leaves no patients, and a full-change
        // event is still posted.
        clearPats();
        if (groupVos == null || groupVos.size() == 0) {
            postPatsChanged(true);
            return;
        }
        //存分类患者，-100 为未分组
        HashMap<String, TablePatDetails> mapAll = new HashMap<>();
        for (int i = 0; i < groupVos.size(); i++) {
            DocPatGroupVo vo = groupVos.get(i);
            DocPatGroup docPatGroup = vo.docPatGroup;
            String groupId = docPatGroup.id;
            if (TextUtils.isEmpty(groupId)) {
                // A group with no id is treated as ungrouped. The group object itself is also
                // given "-100", so later reads of the same object see that id.
                groupId = "-100";
                docPatGroup.id = groupId;
            }
            List<FollowDocpatVoResult> followDocpatS = vo.followDocpatDTOs;
            for (int j = 0; j < followDocpatS.size(); j++) {
                FollowDocpatVoResult patVo = followDocpatS.get(j);
                String userId = patVo.userPat.id;
                // A patient listed under several groups becomes one row, keyed by userPat.id. The
                // first group seen builds the row, and every group, the first included, appends
                // its name and id. Example: a patient in groups A and B ends with ids [A, B] and
                // the matching names in the same order.
                TablePatDetails patDetails = mapAll.get(userId);
                if (patDetails == null) {
                    patDetails = PatConverter.toTablePatDetails(docPatGroup, patVo);
                    mapAll.put(userId, patDetails);
                }
                List<String> groups = patDetails.getGroupNames();
                if (groups == null)
                    groups = new ArrayList<>();
                List<String> voMyGroups = patDetails.getGroupIds();
                if (voMyGroups == null)
                    voMyGroups = new ArrayList<>();
                // Name and id are appended together so index i of both lists always refers to the
                // same group.
                groups.add(docPatGroup.groupName);
                voMyGroups.add(groupId);
                patDetails.setGroupNames(groups);
                patDetails.setGroupIds(voMyGroups);
            }
        }
        Collection<TablePatDetails> collection = mapAll.values();
        LogUtil.log(tag, "患者储存条数 " + collection.size());
        if (collection == null || collection.size() == 0)
            return;
        getPatDetailsDao().insertOrReplaceInTx(collection);
        postPatsChanged(true);
    }

    public static int countPatDetails() {
        QueryBuilder<TablePatDetails> query = getPatDetailsDao().queryBuilder();
        List<TablePatDetails> details2s = query.list();
        // Counts by loading every row into memory.
        return details2s.size();
    }

    /**
     * Returns two lists: index 0 holds the starred (IsVip) patients and index 1 holds all
     * patients, starred ones included. Each list is sorted by PatDetailsSorter.
     */
    public static List<List<PatDetails>> getGroupedPats() {
        List<List<PatDetails>> lists = new ArrayList<>();
        List<PatDetails> vips = new ArrayList<>();
        List<PatDetails> all = new ArrayList<>();
        List<TablePatDetails> allPats = getPatDetailsDao().queryBuilder().list();
        QueryBuilder<TablePatDetails> query = getPatDetailsDao().queryBuilder();
        query.where(TablePatDetailsDao.Properties.IsVip.eq(true));
        List<TablePatDetails> vipPats = query.list();
        for (int i = 0; i < vipPats.size(); i++)
            vips.add(PatConverter.toPatDetails(vipPats.get(i)));
        for (int i = 0; i < allPats.size(); i++)
            all.add(PatConverter.toPatDetails(allPats.get(i)));
        PatDetailsSorter.sort(vips);
        lists.add(vips);
        PatDetailsSorter.sort(all);
        lists.add(all);
        return lists;
    }

    public static List<PatDetails> searchPatDetails(String search) {
        List<PatDetails> patDetailsS = new ArrayList<>();
        QueryBuilder<TablePatDetails> query = getPatDetailsDao().queryBuilder();
        // The LIKE pattern only narrows the rows. The contains check below keeps a row only if one
        // of its ids equals the search exactly, so searching "1" drops a row whose only id is
        // "12".
        query.where(TablePatDetailsDao.Properties.GroupIds.like("%" + search + "%"));
        List<TablePatDetails> patDetails2s = query.list();
        for (int i = 0; i < patDetails2s.size(); i++)
            if (patDetails2s.get(i).getGroupIds().contains(search)) patDetailsS.add(PatConverter.toPatDetails(patDetails2s.get(i)));
        PatDetailsSorter.sort(patDetailsS);
        return patDetailsS;
    }

    public static List<FollowDocpatVoResult> searchPats(String search) {
        List<FollowDocpatVoResult> results = new ArrayList<>();
        QueryBuilder<TablePatDetails> query = getPatDetailsDao().queryBuilder();
        query.where(TablePatDetailsDao.Properties.GroupIds.like("%" + search + "%"));
        List<TablePatDetails> patDetails2s = query.list();
        for (int i = 0; i < patDetails2s.size(); i++)
            if (patDetails2s.get(i).getGroupIds().contains(search)) results.add(PatConverter.toFollowDocpatVoResult(patDetails2s.get(i)));
        FollowPatSorter.sort(results);
        return results;
    }

    /**
     * Moves each known patient into the group, dropping the ungrouped marker if present. Ids with
     * no stored row are skipped. It returns how many patients left the ungrouped state, so the
     * caller can adjust group counts. It expects both stored lists to be non-null, and it posts no
     * event.
     */
    public static int addPatsToGroup(DocPatGroup group, List<String> pats) {
        String groupId = group.id;
        String groupName = group.groupName;
        List<TablePatDetails> list = new ArrayList<>();
        int outgroup = 0;
        for (int i = 0; i < pats.size(); i++) {
            TablePatDetails details = findPatByUserId(pats.get(i));
            if (details == null)
                continue;
            List<String> ids = details.getGroupIds();
            // remove returns true only when "-100" was actually present, so only patients leaving
            // the ungrouped state are counted.
            if (ids.remove("-100"))
                outgroup++;
            ids.add(groupId);
            details.setGroupIds(ids);
            List<String> names = details.getGroupNames();
            names.remove("未分组");
            names.add(groupName);
            details.setGroupNames(names);
            list.add(details);
        }
        getPatDetailsDao().insertOrReplaceInTx(list);
        return outgroup;
    }

    public static void removeGroupFromPats(String groupId) {
        QueryBuilder<TablePatDetails> db = getPatDetailsDao().queryBuilder();
        // The LIKE match can also return rows whose ids merely contain groupId as a substring. The
        // exact-equality loop below leaves those lists unchanged, but the rows are still written
        // back.
        db.where(TablePatDetailsDao.Properties.GroupIds.like("%" + groupId + "%"));
        List<TablePatDetails> dbs = db.list();
        if (dbs.size() == 0)
            return;
        int ungroup = 0;
        for (int k = 0; k < dbs.size(); k++) {
            TablePatDetails details2 = dbs.get(k);
            List<String> groups = details2.getGroupIds();
            List<String> names = details2.getGroupNames();
            for (int j = 0; j < groups.size(); j++) {
                if (groupId.equals(groups.get(j))) {
                    groups.remove(j);
                    // Removing the name at the same index keeps the two lists aligned.
                    names.remove(j);
                    break;
                }
            }
            // A patient left with no group is put back into ungrouped and counted, so the "-100"
            // group's member count can grow by the same number.
            if (groups.size() == 0) {//没有分组时，添加进未分组
                ungroup++;
                groups.add("-100");
                names.add("未分组");
            }
        }
        getPatDetailsDao().insertOrReplaceInTx(dbs);
        //修改未分组多少个
        PatGroupManager.updateGroupCount("-100", ungroup);
    }

    /**
     * Returns 1 when the patient ends up ungrouped and 0 otherwise, including when no row exists.
     * It posts no event, leaving count updates and notification to the caller.
     */
    public static int removePatFromGroup(String groupId, String userId) {
        TablePatDetails details2 = findPatByUserId(userId);
        if (details2 == null)
            return 0;
        int ungroup = 0;
        List<String> groups = details2.getGroupIds();
        List<String> names = details2.getGroupNames();
        for (int i = 0; i < groups.size(); i++) {
            if (groupId.equals(groups.get(i))) {
                groups.remove(i);
                names.remove(i);
                break;
            }
        }
        if (groups.size() == 0) {//没有分组时，添加进未分组
            ungroup = 1;
            groups.add("-100");
            names.add("未分组");
        }
        // The lists were changed in place on the loaded entity, and this update writes those
        // changes back.
        getPatDetailsDao().update(details2);
        return ungroup;
    }

    public static FollowDocpatVoResult findPatDetails(String followId) {
        QueryBuilder<TablePatDetails> query = getPatDetailsDao().queryBuilder();
        // Like findPatByCode, this matches FollowDocpatId, but it returns the converted network
        // form instead of the table row.
        query.where(TablePatDetailsDao.Properties.FollowDocpatId.eq(followId));
        List<TablePatDetails> details2List = query.list();
        return details2List == null || details2List.size() == 0 ? null : PatConverter.toFollowDocpatVoResult(details2List.get(0));
    }

    public static TablePatDetails findPatByUserId(String userId) {
        QueryBuilder<TablePatDetails> query = getPatDetailsDao().queryBuilder();
        query.where(TablePatDetailsDao.Properties.PatId.eq(userId));
        List<TablePatDetails> patDetails2 = query.list();
        return patDetails2 == null || patDetails2.size() == 0 ? null : patDetails2.get(0);
    }

    public static TablePatDetails findPatByCode(String code) {
        QueryBuilder<TablePatDetails> query = getPatDetailsDao().queryBuilder();
        query.where(TablePatDetailsDao.Properties.FollowDocpatId.eq(code));
        List<TablePatDetails> patDetails2 = query.list();
        return patDetails2 == null || patDetails2.size() == 0 ? null : patDetails2.get(0);
    }

    public static void setPatStarred(String userId, boolean starred) {
        TablePatDetails d = findPatByUserId(userId);
        if (d == null)
            return;
        // Starring shows in the first list of getGroupedPats, so both the patient and group events
        // are posted.
        d.setIsVip(starred);
        getPatDetailsDao().update(d);
        postPatsChanged(true);
        PatGroupManager.postGroupsChanged(true);
    }

    public static void setPatGroups(String userId, List<String> groups, List<String> groupNames) {
        TablePatDetails d = findPatByUserId(userId);
        if (d == null)
            return;
        d.setGroupIds(groups);
        d.setGroupNames(groupNames);
        getPatDetailsDao().update(d);
        postPatsEvent(1);
    }

    public static void setPatRemark(String userId, String remark) {
        TablePatDetails d = findPatByUserId(userId);
        if (d == null)
            return;
        d.setPatNickname(remark);
        // The name letter is cleared together with the new remark before the row is saved.
        d.setNameLetter("");
        getPatDetailsDao().update(d);
        postPatsEvent(1);
        postPatsChanged(true);
        PatGroupManager.postGroupsChanged(true);
    }

    public static void clearPats() {
        getPatDetailsDao().deleteAll();
    }

    public static void postPatsChanged(boolean full) {
        // true maps to event type 0 and false to -1.
        postPatsEvent(full ? 0 : -1);
    }

    public static void postPatsEvent(int type) {
        PatEvent event = new PatEvent();
        event.setClasses(OnlinePatPager.class, PatDetailsActivity.class, PatOptionChatActivity.class);
        // This receiver is named by class name, not by a Class reference.
        event.setClassNames(new String[]{"MDistanceWorkPatsPager"});
        event.type = type;
        EventBus.getDefault().post(event);
    }
}
