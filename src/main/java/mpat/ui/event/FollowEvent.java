/*
 * Push event for a follow-up session, delivered to the base targets or to any instance of
 * activityClass, subclasses included.
 */
package mpat.ui.event;

import modulebase.ui.event.MBaseEvent;

/**
 * 随访推送：type 1 会话有新消息
 */
public class FollowEvent extends MBaseEvent {
    public int type;
    public String followId;
    //接收的页面
    public Class<?> activityClass;

    @Override
    public boolean isFor(Object receiver) {
        if (activityClass != null && activityClass.isInstance(receiver)) {
            return true;
        }
        return super.isFor(receiver);
    }
}
