package com.dalmevex.ui.event.permission;

import modulebase.ui.event.MBaseEvent;

/**
 * 权限申请的结果：type 1 定位权限，result 见 PermissionManager（0 已授权）
 */
public class PermissionResultEvent extends MBaseEvent {
    public int type;
    public int result;
}
