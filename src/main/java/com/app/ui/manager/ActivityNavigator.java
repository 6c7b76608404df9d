/*
 * Sends a badge-count broadcast that names this package and the launch activity, for launchers
 * that listen for it.
 */
package com.app.ui.manager;

import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标
 */
public class ActivityNavigator {

    /**
     * @param count 未读数，0 为清除
     */
    public static void open(Context context, int count, boolean isSilent) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // The class name is a fixed string, so it must match the launch activity's real class.
        intent.putExtra("badge_count_class_name", "com.app.ui.activity.launch.LaunchActivity");
        context.sendBroadcast(intent);
    }
}
