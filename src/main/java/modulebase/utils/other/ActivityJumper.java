/*
 * Starts activities from anywhere without the caller supplying a Context. Each public method
 * builds an Intent and hands it to start. start uses the top activity tracked by ActivityHelper
 * or, when none is tracked, the application context with a new-task flag.
 */
package modulebase.utils.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;

import modulebase.ui.activity.App;
import modulebase.utils.tool.ActivityHelper;

/**
 * 页面跳转：字符串参数放在 "arg0"、"arg1"…，对象放在 "bean"
 */
public class ActivityJumper {

    public static void startActivity(Class<?> cls, String... args) {
        startActivity(cls, null, args);
    }

    public static void startActivity(Class<?> cls, Object bean, String... args) {
        Intent intent = new Intent();
        if (bean != null) {
            // bean must implement Serializable; any other object makes this cast throw
            // ClassCastException.
            intent.putExtra("bean", (Serializable) bean);
        }
        // Each string goes under its index, so args "a" and "b" become arg0="a" and arg1="b". A
        // null array adds nothing.
        for (int i = 0; args != null && i < args.length; i++) {
            intent.putExtra("arg" + i, args[i]);
        }
        start(cls, intent);
    }

    /**
     * 回到已打开的页面（关闭它上面的页面）
     */
    public static void backToActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(cls, intent);
    }

    /**
     * 拨号
     */
    public static void callPhone(String phone) {
        start(null, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * 用浏览器打开
     */
    public static void openUrl(String url) {
        start(null, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * A null cls leaves the intent implicit, as for dialing and opening URLs. Android requires
     * FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity context, which is why
     * the fallback branch adds it.
     */
    private static void start(Class<?> cls, Intent intent) {
        Context context = ActivityHelper.getTopActivity();
        if (context == null) {
            context = App.appContext;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (cls != null) {
            intent.setClass(context, cls);
        }
        context.startActivity(intent);
    }
}
