/*
 * Event carrying one consumable chosen from the library so that a receiver can add it to its list.
 */
package com.dalmevex.ui.bean.event;

import com.dalmevex.net.res.order.ConsumableRes;

import modulebase.ui.event.MBaseEvent;

/**
 * 从耗材库加入一项耗材
 */
public class ConsumableAddEvent extends MBaseEvent {
    public ConsumableRes consumable;
}
