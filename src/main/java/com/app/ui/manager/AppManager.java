/*
 * Lazily created singleton whose clearAll delegates to ActivityHelper.finishAll to close the open
 * pages.
 */
package com.app.ui.manager;

import modulebase.utils.tool.ActivityHelper;

/**
 * 页面管理
 */
public class AppManager {
    private static AppManager instance;

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 关闭打开着的页面
     */
    public void clearAll() {
        ActivityHelper.finishAll();
    }
}
