/*
 * Marks an order's service finished through the shared order action; success reports 1044 and
 * failure reports 1045.
 */
package com.dalmevex.net.manager.order;

import com.retrofits.net.listener.ResultCallback;

/**
 * 完成服务：成功 1044，失败 1045
 */
public class FinishServiceRequest extends OrderActionManager {

    public FinishServiceRequest(ResultCallback resultCallback) {
        super(resultCallback, "smarthos.nurse.order.finish", 1044, 1045);
    }
}
