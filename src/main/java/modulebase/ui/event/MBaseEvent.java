/*
 * Lets an event name its receivers in three ways: one class, an array of classes, or an array of
 * class names. isFor checks a receiver against each in that order and returns true on the first
 * match. When the receiver is an object or a Class, class targets also match its subclasses. When
 * only a name string is given, class targets must have exactly that full name.
 */
package modulebase.ui.event;

/**
 * EventBus 事件的基类：发送方指定接收的页面，接收方用 isFor 判断是不是发给自己的
 */
public class MBaseEvent {
    //接收的页面
    public Class<?> targetClass;
    public Class<?>[] targets;
    //接收页面的类名（简单类名或全名）
    public String[] targetNames;

    /**
     * Overloaded with the String form, so class targets and name targets are stored apart and both
     * are checked.
     */
    public void setTargets(Class<?>... targets) {
        this.targets = targets;
    }

    public void setTargets(String... targetNames) {
        this.targetNames = targetNames;
    }

    /**
     * @param receiver 接收方：页面对象、它的 Class 或类名
     */
    public boolean isFor(Object receiver) {
        Class<?> cls = null;
        String name;
        if (receiver instanceof String) {
            name = (String) receiver;
        } else {
            // A Class argument is used as it is; any other object stands for its runtime class.
            cls = receiver instanceof Class ? (Class<?>) receiver : receiver.getClass();
            name = cls.getName();
        }
        if (isFor(targetClass, cls, name)) {
            return true;
        }
        if (targets != null) {
            for (Class<?> target : targets) {
                if (isFor(target, cls, name)) {
                    return true;
                }
            }
        }
        if (targetNames != null) {
            for (String target : targetNames) {
                // Matches the full name, or a simple name after the last dot: for
                // x.y.ChatActivity, "ChatActivity" and "x.y.ChatActivity" match, but "Activity"
                // does not.
                if (target.equals(name) || name.endsWith("." + target)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isFor(Class<?> target, Class<?> cls, String name) {
        if (target == null) {
            return false;
        }
        // With a class at hand, the target matches that class or any superclass or interface of
        // it; with only a name, full names must be equal.
        return cls != null ? target.isAssignableFrom(cls) : target.getName().equals(name);
    }
}
