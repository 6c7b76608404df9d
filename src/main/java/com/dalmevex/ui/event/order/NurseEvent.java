/*
 * Event raised for a pushed nurse-order notice, tagged by a string type.
 */
package com.dalmevex.ui.event.order;

import modulebase.ui.event.MBaseEvent;

/**
 * 护士订单的推送：type 推送类型
 */
public class NurseEvent extends MBaseEvent {
    public String type;
}
