/*
 * Event reporting how many orders a list of a given order type holds.
 */
package com.dalmevex.ui.event.order;

import modulebase.ui.event.MBaseEvent;

/**
 * 订单列表的数量：type 订单类型，count 条数
 */
public class CountEvent extends MBaseEvent {
    public int type;
    public int count;
}
