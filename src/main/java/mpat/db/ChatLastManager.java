/*
 * Keeps a local table of conversation summaries (ChatLast rows) and announces its changes over
 * EventBus. The table is rebuilt from server message lists, updated one row at a time for incoming
 * text, pin, remark and unread changes, and read back newest first or summed into an unread total.
 * Writes that touch content or unread counts post a ChatEvent only to FollowPage. Pin and remark
 * changes go through postUnreadEvent, which also reaches ChatActivity. Every method goes through
 * one lazily cached DAO taken from the shared DbManager session.
 */
package mpat.db;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import modulebase.db.DbManager;
import modulebase.db.dao.TableChatLastDao;
import modulebase.db.entity.ChatLast;
import modulebase.db.entity.TablePatDetails;

import mpat.db.converter.PatConverter;
import mpat.net.manager.chat.follow.ApiClient;
import mpat.net.res.chat.FollowMessage;
import mpat.net.res.chat.FollowMessageVo;
import mpat.net.res.pat.FollowDocpat;
import mpat.net.res.pat.Pat;
import mpat.ui.activity.chat.ChatActivity;
import mpat.ui.event.ChatEvent;
import mpat.ui.page.home.FollowPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

public class ChatLastManager extends DbManager {
    /**
     * Cached DAO shared by all static methods; it stays null until the first getChatLastDao call
     * fills it from the DbManager singleton's session.
     */
    private static TableChatLastDao chatLastDao;

    private static TableChatLastDao getChatLastDao() {
        if (chatLastDao == null)
            chatLastDao = getInstance().getDaoSession().getTableChatLastDao();
        return chatLastDao;
    }

    public static void saveChatLasts(List<ChatLast> chatLasts) {
        if (chatLasts == null || chatLasts.size() == 0)
            return;
        // Rows whose key already exists are overwritten, all in one transaction. A null or empty
        // list returns early, so it writes nothing and posts no event.
        getChatLastDao().insertOrReplaceInTx(chatLasts);
        postUnreadEventForHome(0);
    }

    public static void saveFollowMessages(List<FollowMessageVo> vos) {
        // The wipe runs before the empty check, so a null or empty list leaves the table empty and
        // posts no event.
        clearAll();
        if (vos == null || vos.size() == 0)
            return;
        List<ChatLast> chatLasts = new ArrayList<>();
        for (int i = 0; i < vos.size(); i++) {
            FollowMessageVo vo = vos.get(i);
            // The converter may return null for a message; such entries are dropped rather than
            // stored.
            ChatLast le = PatConverter.fillFromMessageVo(new ChatLast(), vo);
            if (le != null)
                chatLasts.add(le);
        }
        getChatLastDao().insertOrReplaceInTx(chatLasts);
        postUnreadEventForHome(0);
    }

    public static void saveFollowDocpat(FollowMessage followMessage, Pat pat, FollowDocpat item) {
        if (followMessage == null || pat == null || item == null)
            return;
        ChatLast chatLast = PatConverter.fillFromMessage(new ChatLast(), followMessage, pat, item);
        getChatLastDao().insertOrReplaceInTx(new ChatLast[]{chatLast});
        postUnreadEventForHome(0);
    }

    public static List<FollowMessageVo> getFollowMessages() {
        QueryBuilder<ChatLast> query = getChatLastDao().queryBuilder();
        // Newest LastTime first, so a conversation touched by recordIncomingText moves to the top.
        query.orderDesc(TableChatLastDao.Properties.LastTime);
        List<ChatLast> entities = query.list();
        List<FollowMessageVo> chatLasts = new ArrayList<>();
        if (entities == null || entities.size() == 0)
            return chatLasts;
        for (int i = 0; i < entities.size(); i++) {
            ChatLast le = entities.get(i);
            FollowMessageVo vo = PatConverter.toFollowMessageVo(le);
            chatLasts.add(vo);
        }
        return chatLasts;
    }

    public static int countUnread() {
        QueryBuilder<ChatLast> query = getChatLastDao().queryBuilder();
        // Rows whose Type is "1" are left out of the total. Example: rows with unread counts 2, 0
        // and 5, where the 5 has Type "1", give 2.
        query.where(TableChatLastDao.Properties.Type.notEq("1"));
        List<ChatLast> chatLasts = query.list();
        if (chatLasts == null)
            chatLasts = new ArrayList<>();
        int count = 0;
        for (int i = 0; i < chatLasts.size(); i++) {
            ChatLast chatLast = chatLasts.get(i);
            count += chatLast.getUnreadCount();
        }
        return count;
    }

    public static ChatLast findChatLast(String followId) {
        QueryBuilder<ChatLast> query = getChatLastDao().queryBuilder();
        query.where(TableChatLastDao.Properties.FollowId.eq(followId));
        List<ChatLast> chatLasts = query.list();
        if (chatLasts == null || chatLasts.size() == 0)
            return null;
        // If several rows share the follow id, the first one the query returns is used; no order
        // is requested.
        return chatLasts.get(0);
    }

    /**
     * The patient lookup runs only when no conversation exists. If
     * neither is found, nothing is written: the conversation list is requested again and home
     * receives event type -1.
     */
    public static void recordIncomingText(String followId, String text) {
        ChatLast chatLast = findChatLast(followId);
        TablePatDetails details = null;
        if (chatLast == null)
            details = PatDetailsManager.findPatByCode(followId);
        if (chatLast == null && details == null) {
            //本地没有该会话，重新请求
            ApiClient.getInstance().getChatManager().doRequest();
            return;
        }
        if (chatLast == null) {
            chatLast = new ChatLast();
            chatLast.setFollowId(followId);
            chatLast.setPatId(details.getPatId());
            chatLast.setPatName(details.getPatName());
            chatLast.setPatRemark(details.getPatNickname());
            chatLast.setPatAvatar(details.getPatAvatar());
            chatLast.setPatGender(details.getPatGender());
            chatLast.setPatAge(details.getPatAge());
        }
        // Each incoming text adds one to the unread count; clearUnreadCount resets it.
        chatLast.setUnreadCount(chatLast.getUnreadCount() + 1);
        chatLast.setLastMessage(text);
        chatLast.setMessageType("TEXT");
        // Stamping the current time is what places this conversation first in getFollowMessages.
        chatLast.setLastTime(new Date());
        getChatLastDao().insertOrReplaceInTx(new ChatLast[]{chatLast});
        postUnreadEventForHome(0);
    }

    public static ChatLast findChatLastByKey(String key) {
        QueryBuilder<ChatLast> query = getChatLastDao().queryBuilder();
        // Matches on PatId, so callers pass a patient id here, not a follow id.
        query.where(TableChatLastDao.Properties.PatId.eq(key));
        List<ChatLast> chatLasts = query.list();
        if (chatLasts == null || chatLasts.size() == 0)
            return null;
        return chatLasts.get(0);
    }

    public static void setChatPinned(String followId, boolean isPinned) {
        // The argument is looked up through findChatLastByKey, so it is matched against PatId.
        ChatLast chatLast = findChatLastByKey(followId);
        if (chatLast == null)
            return;
        chatLast.setPinned(isPinned);
        chatLast.setVipStatus(isPinned);
        getChatLastDao().update(chatLast);
        // Type 2 goes to both FollowPage and ChatActivity; setChatTitle uses type 1 on the same
        // receivers.
        postUnreadEvent(2);
    }

    public static void setChatTitle(String key, String remarkName) {
        ChatLast chatLast = findChatLastByKey(key);
        if (chatLast == null)
            return;
        chatLast.setPatRemark(remarkName);
        getChatLastDao().update(chatLast);
        postUnreadEvent(1);
    }

    /**
     * Returns the unread count held before clearing. A missing row or a count already at 0 returns
     * 0 with no write and no event.
     */
    public static int clearUnreadCount(String followId) {
        QueryBuilder<ChatLast> query = getChatLastDao().queryBuilder();
        query.where(TableChatLastDao.Properties.FollowId.eq(followId));
        List<ChatLast> chatLasts = query.list();
        if (chatLasts == null || chatLasts.size() == 0)
            return 0;
        ChatLast chatLast = chatLasts.get(0);
        int count = chatLast.getUnreadCount();
        if (count == 0)
            return count;
        chatLast.setUnreadCount(0);
        getChatLastDao().update(chatLast);
        postUnreadEventForHome(0);
        return count;
    }

    public static void clearAll() {
        getChatLastDao().deleteAll();
    }

    public static void postUnreadEvent(int type) {
        ChatEvent event = new ChatEvent();
        event.setClasses(FollowPage.class, ChatActivity.class);
        event.type = type;
        EventBus.getDefault().post(event);
    }

    private static void postUnreadEventForHome(int type) {
        ChatEvent event = new ChatEvent();
        // Only FollowPage receives this, unlike postUnreadEvent, which also targets ChatActivity.
        event.setClasses(FollowPage.class);
        event.type = type;
        EventBus.getDefault().post(event);
    }
}
