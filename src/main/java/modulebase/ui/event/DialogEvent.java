/*
 * Event whose only payload is an int type.
 */
package modulebase.ui.event;

/**
 * 弹框操作的通知
 */
public class DialogEvent extends MBaseEvent {
    public int type;
}
