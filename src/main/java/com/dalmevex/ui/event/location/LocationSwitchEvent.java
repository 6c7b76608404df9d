/*
 * Event whose single int field switches location tracking on or off.
 */
package com.dalmevex.ui.event.location;

import modulebase.ui.event.MBaseEvent;

/**
 * 轨迹定位开关：status 1 开启，其它关闭
 */
public class LocationSwitchEvent extends MBaseEvent {
    public int status;
}
