package com.dalmevex.ui.event.refresh;

import modulebase.ui.event.MBaseEvent;

/**
 * 刷新接收的页面
 */
public class RefreshEvent extends MBaseEvent {
}
