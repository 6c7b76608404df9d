/*
 * Result of PushVo.getRefreshClass: the activity to open, the int type PushReceiveActivity
 * switches on for extras (default 0 equals CONSULT), and queued events.
 */
package com.app.ui.getui;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.event.MBaseEvent;

public class PushTarget {
    public static final int CONSULT = 0;
    public static final int APPOINTMENT = 1;
    public static final int RECIPE = 2;
    public static final int CONSULT_CHAT = 4;
    public Class<?> targetActivity;
    public int type;

    public List<MBaseEvent> items=new ArrayList<MBaseEvent>();
}
