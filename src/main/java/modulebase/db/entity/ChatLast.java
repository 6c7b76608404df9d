/*
 * Holds one follow-up conversation's latest message summary together with the patient details
 * shown beside it, as a plain row object with public fields and matching getters and setters.
 */
package modulebase.db.entity;

import java.util.Date;

/**
 * 随访会话的最后一条消息（表 chat_last）
 */
public class ChatLast {
    /**
     * Boxed Long, so it can be null, unlike the int and boolean fields, which default to 0 and
     * false.
     */
    public Long id;
    public String followId;
    public String patId;
    public String patName;
    //备注名
    public String patRemark;
    public String patAvatar;
    public String patGender;
    public String patAge;
    public boolean vipStatus;
    public String type;
    /**
     * Plain int with no bound kept by this class; a no-argument object starts it at 0.
     */
    public int unreadCount;
    public String lastMessage;
    public String messageType;
    /**
     * The setter stores and the getter returns the same Date reference, so changing that Date
     * elsewhere also changes this field.
     */
    public Date lastTime;
    //置顶
    public boolean pinned;

    /**
     * Takes all fifteen fields in declaration order and assigns each one directly, with no checks
     * or copies, so null strings and a null id are kept as given.
     */
    public ChatLast(Long id, String followId, String patId, String patName, String patRemark,
                    String patAvatar, String patGender, String patAge, boolean vipStatus,
                    String type, int unreadCount, String lastMessage, String messageType,
                    Date lastTime, boolean pinned) {
        this.id = id;
        this.followId = followId;
        this.patId = patId;
        this.patName = patName;
        this.patRemark = patRemark;
        this.patAvatar = patAvatar;
        this.patGender = patGender;
        this.patAge = patAge;
        this.vipStatus = vipStatus;
        this.type = type;
        this.unreadCount = unreadCount;
        this.lastMessage = lastMessage;
        this.messageType = messageType;
        this.lastTime = lastTime;
        this.pinned = pinned;
    }

    /**
     * Leaves every reference field null, the int at 0 and both booleans false, for code that fills
     * the object through setters.
     */
    public ChatLast() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public String getPatId() {
        return patId;
    }

    public void setPatId(String patId) {
        this.patId = patId;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getPatRemark() {
        return patRemark;
    }

    public void setPatRemark(String patRemark) {
        this.patRemark = patRemark;
    }

    public String getPatAvatar() {
        return patAvatar;
    }

    public void setPatAvatar(String patAvatar) {
        this.patAvatar = patAvatar;
    }

    public String getPatGender() {
        return patGender;
    }

    public void setPatGender(String patGender) {
        this.patGender = patGender;
    }

    public String getPatAge() {
        return patAge;
    }

    public void setPatAge(String patAge) {
        this.patAge = patAge;
    }

    /**
     * Returns the primitive, so it is never null; a no-argument object reports false.
     */
    public boolean getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(boolean vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public Date getLastTime() {
        return lastTime;
    }

    public void setLastTime(Date lastTime) {
        this.lastTime = lastTime;
    }

    public boolean getPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }
}
