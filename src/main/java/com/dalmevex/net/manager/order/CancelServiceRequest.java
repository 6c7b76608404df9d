/*
 * Reports cancelling an order's service through the shared order action; success reports 1039 and
 * failure reports 1040.
 */
package com.dalmevex.net.manager.order;

import com.retrofits.net.listener.ResultCallback;

/**
 * 取消服务：成功 1039，失败 1040
 */
public class CancelServiceRequest extends OrderActionManager {

    public CancelServiceRequest(ResultCallback resultCallback) {
        super(resultCallback, "smarthos.nurse.order.cancel", 1039, 1040);
    }
}
