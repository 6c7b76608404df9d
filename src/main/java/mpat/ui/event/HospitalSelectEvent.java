/*
 * Carries the chosen hospital, and matches asks the base event whether a receiver is among its
 * targets.
 */
package mpat.ui.event;

import modulebase.ui.event.MBaseEvent;
import mpat.net.res.report.YyghYyxx;

/**
 * 选择了医院：type 1
 */
public class HospitalSelectEvent extends MBaseEvent {
    public int type;
    public YyghYyxx hospital;

    public boolean matches(Object receiver) {
        return isFor(receiver);
    }
}
