/*
 * Creates one shared instance on the first getInstance call. report only writes the type and
 * message through LogUtil.
 */
package com.mocrAL.core.event;

import modulebase.utils.other.LogUtil;

/**
 * 推送事件记录
 */
public class EventReporter {
    private static EventReporter instance;

    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public void report(int type, String msg) {
        LogUtil.log("推送事件:" + type, msg);
    }
}
