/*
 * Base for launch pages that chooses where the app goes after the splash. routeAfterLaunch picks a
 * destination from the application's stored user Doc, runs ActivityHelper.init and a SyncManager
 * request, then posts a message that NavigateHandler handles one second later by opening the
 * destination and finishing. Subclasses must call routeAfterLaunch themselves. onDestroy drops
 * pending messages so a page already closed does not navigate.
 */
package com.app.ui.activity.launch;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.app.net.manager.sync.SyncManager;
import com.app.ui.activity.MainActivity;
import com.app.ui.activity.MainApplication;

import brirolin.ui.activity.service.BriroLinServiceTypeActivity;

import modulebase.utils.tool.ActivityHelper;
import modulebase.utils.other.ActivityJumper;
import modulebase.net.res.user.Doc;

public class LaunchBaseActivity extends Activity {
    private Class<?> targetClass = MainActivity.class;

    private NavigateHandler handler;

    protected void routeAfterLaunch() {
        handler = new NavigateHandler();
        MainApplication app = (MainApplication) this.getApplication();
        Doc doc = app.getUserDoc();

        if (doc == null) {
            // With no stored user the login page is looked up by name through the application
            // rather than referenced as a class.
            targetClass = app.resolveClass("MAccountLoginActivity");
        } else {

            app.clearSession();
            if (doc.isServe()) {
                targetClass = BriroLinServiceTypeActivity.class;
            } else {
                targetClass = MainActivity.class;
            }
        }

        ActivityHelper.init();

        SyncManager.getInstance().request();

        // open the target page after one second
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    protected void onDestroy() {
        // handler stays null until routeAfterLaunch runs, so a page destroyed before that has
        // nothing to cancel.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    class NavigateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityJumper.startActivity(targetClass);
            LaunchBaseActivity.this.finish();
        }
    }
}
