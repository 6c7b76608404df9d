/*
 * Copies fields between network response objects (patients, follow relations, messages, groups)
 * and local table entities, in both directions. Session rows (ChatLast) are filled through the
 * shared fillPat and fillMessage helpers. The data comes either from a server summary or from a
 * single message merged with the stored row. Group and patient conversions are plain field copies,
 * with a display-name fallback and list copies on the way back to network types.
 */
package mpat.db.converter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import modulebase.db.entity.ChatLast;
import modulebase.db.entity.TablePatDetails;
import modulebase.db.entity.PatGroup;
import mpat.net.res.chat.FollowMessage;
import mpat.net.res.chat.FollowMessageVo;
import mpat.net.res.pat.FollowDocpat;
import mpat.net.res.pat.Pat;
import mpat.net.res.pat.details.PatDetails;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.net.res.pat.group.FollowDocpatVoResult;
import mpat.ui.utils.PinyinUtils;

/**
 * 网络数据和本地表之间的转换
 */
public class PatConverter {

    /**
     * 最近消息存为会话，没有随访关系的返回 null
     */
    public static ChatLast fillFromMessageVo(ChatLast chatLast, FollowMessageVo vo) {
        // All three parts are needed: fillPat reads both userPat and followDocpat, and would throw
        // if either were missing.
        if (vo == null || vo.followDocpat == null || vo.userPat == null) {
            return null;
        }
        fillPat(chatLast, vo.userPat, vo.followDocpat);
        // Here the unread count and type come straight from the server summary and replace
        // whatever the row held.
        chatLast.setUnreadCount(vo.noReadCount);
        chatLast.setType(vo.type);
        fillMessage(chatLast, vo.followMessage);
        return chatLast;
    }

    /**
     * 会话的最后一条消息，保留原有的未读数和置顶
     */
    public static ChatLast fillFromMessage(ChatLast chatLast, FollowMessage message, Pat pat, FollowDocpat follow) {
        // Looks up the stored session by follow id, so follow must be non-null. When a row is
        // found, it keeps its local id, unread count and type, and only the patient and
        // last-message fields change.
        ChatLast old = mpat.db.ChatLastManager.findChatLast(follow.id);
        if (old != null) {
            chatLast.setId(old.getId());
            chatLast.setUnreadCount(old.getUnreadCount());
            chatLast.setType(old.getType());
        }
        fillPat(chatLast, pat, follow);
        fillMessage(chatLast, message);
        return chatLast;
    }

    /**
     * Overwrites the patient and relation fields on every call. The remark comes from the
     * relation's patDisplayname, not from the patient.
     */
    private static void fillPat(ChatLast chatLast, Pat pat, FollowDocpat follow) {
        chatLast.setFollowId(follow.id);
        chatLast.setPatId(pat.id);
        chatLast.setPatName(pat.patName);
        chatLast.setPatRemark(follow.patDisplayname);
        chatLast.setPatAvatar(pat.patAvatar);
        chatLast.setPatGender(pat.patGender);
        chatLast.setPatAge(pat.patAge);
        chatLast.setVipStatus(follow.vipStatus);
        //星标患者的会话置顶
        chatLast.setPinned(follow.vipStatus);
    }

    private static void fillMessage(ChatLast chatLast, FollowMessage message) {
        if (message == null) {
            // A session with no message gets time 0 (the 1970 epoch), and its lastMessage and
            // messageType are left as they were.
            chatLast.setLastTime(new Date(0));
            return;
        }
        chatLast.setLastMessage(message.msgContent);
        chatLast.setMessageType(message.msgType);
        // A message without createTime is stamped with the current time.
        chatLast.setLastTime(message.createTime == null ? new Date() : message.createTime);
    }

    /**
     * Rebuilds a server-style summary from a stored session. The remark fills both the patient
     * nickname and the relation display name, and the message's followId matches the relation id.
     */
    public static FollowMessageVo toFollowMessageVo(ChatLast chatLast) {
        FollowMessageVo vo = new FollowMessageVo();
        Pat pat = new Pat();
        pat.id = chatLast.getPatId();
        pat.patName = chatLast.getPatName();
        pat.patAvatar = chatLast.getPatAvatar();
        pat.patGender = chatLast.getPatGender();
        pat.patAge = chatLast.getPatAge();
        pat.patNickname = chatLast.getPatRemark();
        vo.userPat = pat;
        FollowDocpat follow = new FollowDocpat();
        follow.id = chatLast.getFollowId();
        follow.vipStatus = chatLast.getVipStatus();
        follow.patDisplayname = chatLast.getPatRemark();
        vo.followDocpat = follow;
        FollowMessage message = new FollowMessage();
        message.followId = chatLast.getFollowId();
        message.msgContent = chatLast.getLastMessage();
        message.msgType = chatLast.getMessageType();
        message.createTime = chatLast.getLastTime();
        vo.followMessage = message;
        vo.noReadCount = chatLast.getUnreadCount();
        return vo;
    }

    /**
     * sortOrder and memberCount come from the caller, not from the group.
     */
    public static PatGroup toPatGroup(DocPatGroup group, int sortOrder, int memberCount) {
        PatGroup patGroup = new PatGroup();
        patGroup.setGroupId(group.id);
        patGroup.setGroupName(group.groupName);
        patGroup.setSortOrder(sortOrder);
        patGroup.setMemberCount(memberCount);
        return patGroup;
    }

    /**
     * The network group has no sort order, so sortOrder is dropped here.
     */
    public static DocPatGroup toDocPatGroup(PatGroup patGroup) {
        DocPatGroup group = new DocPatGroup();
        group.id = patGroup.getGroupId();
        group.groupName = patGroup.getGroupName();
        group.memberCount = patGroup.getMemberCount();
        return group;
    }

    /**
     * 分组中的患者存为本地患者，分组id和名称由调用方加入
     */
    public static TablePatDetails toTablePatDetails(DocPatGroup group, FollowDocpatVoResult vo) {
        TablePatDetails details = new TablePatDetails();
        Pat pat = vo.userPat;
        details.setPatId(pat.id);
        details.setPatName(pat.patName);
        details.setPatNickname(vo.followDocpat.patDisplayname);
        details.setPatAvatar(pat.patAvatar);
        details.setPatGender(pat.patGender);
        details.setPatAge(pat.patAge);
        details.setIsVip(vo.followDocpat.vipStatus);
        details.setFollowDocpatId(vo.followDocpat.id);
        // The index letter comes from the patient's name via PinyinUtils, not from the remark.
        details.setNameLetter(PinyinUtils.convert(pat.patName));
        details.setGroupIds(new ArrayList<String>());
        details.setGroupNames(new ArrayList<String>());
        return details;
    }

    /**
     * The group lists are copied, so editing the returned lists does not change the entity; null
     * lists become empty.
     */
    public static PatDetails toPatDetails(TablePatDetails details) {
        PatDetails patDetails = new PatDetails();
        FollowDocpatVoResult vo = toFollowDocpatVoResult(details);
        patDetails.userPat = vo.userPat;
        patDetails.followDocpat = vo.followDocpat;
        patDetails.groupIds = copy(details.getGroupIds());
        patDetails.groupNames = copy(details.getGroupNames());
        return patDetails;
    }

    /**
     * patNickname is copied into the patient as it is, while the relation's display name falls
     * back to the name. For example, nickname "" with name "Li" gives patDisplayname "Li".
     */
    public static FollowDocpatVoResult toFollowDocpatVoResult(TablePatDetails details) {
        FollowDocpatVoResult vo = new FollowDocpatVoResult();
        Pat pat = new Pat();
        pat.id = details.getPatId();
        pat.patName = details.getPatName();
        pat.patNickname = details.getPatNickname();
        pat.patAvatar = details.getPatAvatar();
        pat.patGender = details.getPatGender();
        pat.patAge = details.getPatAge();
        vo.userPat = pat;
        FollowDocpat follow = new FollowDocpat();
        follow.id = details.getFollowDocpatId();
        follow.vipStatus = details.getIsVip();
        //没有备注名（含空的备注名）时显示患者姓名
        follow.patDisplayname = TextUtils.isEmpty(details.getPatNickname()) ? details.getPatName() : details.getPatNickname();
        vo.followDocpat = follow;
        return vo;
    }

    private static List<String> copy(List<String> list) {
        // Always returns a new list: empty for null, otherwise a shallow copy of the strings.
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }
}
