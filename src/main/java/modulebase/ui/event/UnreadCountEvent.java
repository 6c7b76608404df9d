/*
 * Event holding two unread counters, not-replied and replied, plus a type.
 */
package modulebase.ui.event;

/**
 * 客服咨询未读数：type 2 更新
 */
public class UnreadCountEvent extends MBaseEvent {
    public int type;
    public int noReplyCount;
    public int replyCount;
}
