/*
 * Stops location tracking for an order by passing its service name and result codes to
 * OrderActionManager.
 */
package com.dalmevex.net.manager.order;

import com.retrofits.net.listener.ResultCallback;

/**
 * 停止定位：成功 1057，失败 1058
 */
public class ArrivalRequest extends OrderActionManager {

    public ArrivalRequest(ResultCallback resultCallback) {
        super(resultCallback, "smarthos.nurse.location.stop", 1057, 1058);
    }
}
