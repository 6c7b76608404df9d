/*
 * Tracks live activities in creation order by registering lifecycle callbacks on the application,
 * so other code can find the current page or close all pages. init must run, with App.instance
 * already set, before anything is tracked. Until then the list stays empty and getTopActivity
 * returns null.
 */
package modulebase.utils.tool;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.activity.App;

/**
 * 记录打开着的 Activity，最后打开的是当前页
 */
public class ActivityHelper {
    private static List<Activity> activities = new ArrayList<>();
    /**
     * Guards init so the callbacks are registered once, even if init is called again.
     */
    private static boolean registered;

    public static void init() {
        if (registered) {
            return;
        }
        registered = true;
        App.instance.registerActivityLifecycleCallbacks(new Callbacks());
    }

    public static Activity getTopActivity() {
        // Returns the most recently created activity that has not yet been destroyed, which is not
        // necessarily the one in the foreground. Returns null when none is tracked.
        if (activities.size() == 0) {
            return null;
        }
        return activities.get(activities.size() - 1);
    }

    /**
     * 关闭所有打开着的页面
     */
    public static void finishAll() {
        // Loops over a copy so that removals from onActivityDestroyed cannot change the list in
        // the middle of the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    static class Callbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    }
}
