/*
 * Plain row type for the notify_bean table, read and written by NotifyBeanDao through its
 * constructor, getters and setters.
 */
package modulebase.db.consult;

/**
 * 已弹出的通知（表 notify_bean）：key 是咨询、订单等的 id，notifyId 是通知栏的 id
 */
public class NotifyBean {
    /**
     * Autoincrement primary key. It is null until inserted, after which the dao fills it in.
     */
    public Long id;
    public String key;
    public int notifyId;

    /**
     * Used by the dao to build a row from a cursor. The argument order is id, key, notifyId.
     */
    public NotifyBean(Long id, String key, int notifyId) {
        this.id = id;
        this.key = key;
        this.notifyId = notifyId;
    }

    public NotifyBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }
}
