/*
 * Reports departure for an order through the shared order action; success reports 1041 and failure
 * reports 1042.
 */
package com.dalmevex.net.manager.order;

import com.retrofits.net.listener.ResultCallback;

/**
 * 出发：成功 1041，失败 1042
 */
public class DepartRequest extends OrderActionManager {

    public DepartRequest(ResultCallback resultCallback) {
        super(resultCallback, "smarthos.nurse.order.depart", 1041, 1042);
    }
}
