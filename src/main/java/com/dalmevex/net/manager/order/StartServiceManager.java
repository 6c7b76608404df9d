/*
 * Starts the service on an order through the shared order action; success reports 1048 and failure
 * reports 1047.
 */
package com.dalmevex.net.manager.order;

import com.retrofits.net.listener.ResultCallback;

/**
 * 开始服务：成功 1048，失败 1047
 */
public class StartServiceManager extends OrderActionManager {

    public StartServiceManager(ResultCallback resultCallback) {
        super(resultCallback, "smarthos.nurse.order.start", 1048, 1047);
    }
}
