/*
 * Notifies the listed activities about an application; for type 1, outpat carries the processed
 * one.
 */
package mplus.ui.event;

import modulebase.ui.event.MBaseEvent;
import mplus.net.res.plus.AppOutpatDTO;

/**
 * 加号申请有变化：type 1 已处理，3 新的申请（推送）
 */
public class PlusEvent extends MBaseEvent {
    public int type;
    public AppOutpatDTO outpat;

    public void setActivityClasses(Class<?>... classes) {
        setTargets(classes);
    }
}
