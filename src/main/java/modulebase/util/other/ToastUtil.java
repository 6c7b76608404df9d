/*
 * Shows a short toast through the app-wide App.appContext, so callers need no Context of their
 * own.
 */
package modulebase.util.other;

import android.widget.Toast;

import modulebase.ui.activity.App;

/**
 * 提示
 */
public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(App.appContext, msg, Toast.LENGTH_SHORT).show();
    }
}
