/*
 * Keeps a shared context and one progress dialog in static fields, and shows dialogs on the main
 * thread for a running task. showLoading and dismissLoading both post to the same main-looper
 * handler, so a dismiss requested after a show runs after it. Only an Activity that is not
 * finishing gets a dialog; other contexts are stored but show nothing.
 */
package cn.org.bjca.signet.component.core.crypto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 任务运行时的界面上下文：加载框与提示框
 */
public class ContextHolder {

    public enum LoadingKind {
        ERROR, DEFAULT, WARNING
    }

    private static Context context;
    private static ProgressDialog loading;
    /**
     * Bound to the main looper, so dialog work runs on the UI thread whichever thread calls in.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void setContext(Context c) {
        context = c;
    }

    public static void clear() {
        context = null;
    }

    public static void showLoading(final Context c) {
        context = c;
        // The context is recorded before this check, so a non-Activity still replaces the stored
        // one.
        if (!(c instanceof Activity)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (((Activity) c).isFinishing()) {
                    return;
                }
                // A dialog that is still showing is closed first, so at most one loading dialog is
                // tracked.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                loading = new ProgressDialog(c);
                loading.setMessage("请稍后......");
                loading.setCancelable(false);
                loading.show();
            }
        });
    }

    public static void dismissLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // Cleared even when it was not showing, so a second dismiss does nothing.
                loading = null;
            }
        });
    }

    /**
     * 在 handler 所在线程弹出提示框
     */
    public static void showMessage(final Context c, final String message, Handler handler, final LoadingKind kind) {
        // Falls back to the main handler when none is given.
        Handler h = handler != null ? handler : mainHandler;
        h.post(new Runnable() {
            @Override
            public void run() {
                if (!(c instanceof Activity) || ((Activity) c).isFinishing()) {
                    return;
                }
                // DEFAULT gets the plain notice title.
                String title = kind == LoadingKind.ERROR ? "错误" : kind == LoadingKind.WARNING ? "警告" : "提示";
                new AlertDialog.Builder(c).setTitle(title).setMessage(message)
                        .setPositiveButton("确定", null).show();
            }
        });
    }
}
