package com.dalmevex.ui.event.home;

import modulebase.ui.event.MBaseEvent;

/**
 * 刷新首页
 */
public class HomeRefreshEvent extends MBaseEvent {
}
