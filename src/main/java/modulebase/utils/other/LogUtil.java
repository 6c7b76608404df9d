/*
 * Writes debug-level log lines, under either a fixed tag or a caller's tag.
 */
package modulebase.utils.other;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, Object msg) {
        // String.valueOf turns a null msg into the text "null".
        Log.d(tag, String.valueOf(msg));
    }
}
