/*
 * Signals a change to the local patient data. Targets can be given as classes or as class names,
 * and isTarget checks a receiver against them.
 */
package mpat.ui.event;

import modulebase.ui.event.MBaseEvent;

/**
 * 本地患者变化：-1 请求结束（失败），0 全部更新，1 某个患者的分组或备注改变
 */
public class PatEvent extends MBaseEvent {
    public int type;

    public void setClasses(Class<?>... classes) {
        setTargets(classes);
    }

    public void setClassNames(String[] classNames) {
        setTargets(classNames);
    }

    public boolean isTarget(Object receiver) {
        return isFor(receiver);
    }
}
