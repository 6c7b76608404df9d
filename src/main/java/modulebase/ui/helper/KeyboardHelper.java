/*
 * Detects the soft keyboard by checking the window's visible frame on each global layout, and
 * tells one listener only when the state changes between open and closed. register must be called
 * for detection to run; the listener can be set before or after it. The static helpers show or
 * hide the keyboard through InputMethodManager.
 */
package modulebase.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘：显示、隐藏，监听弹出和收起
 */
public class KeyboardHelper {
    private View rootView;
    private boolean keyboardShown;
    private KeyboardStateListener listener;

    /**
     * 监听页面的软键盘：可见区域比页面矮出 1/4 以上时认为键盘弹出
     */
    public void register(Activity activity) {
        // The decor view spans the whole window, so its height minus the visible frame's bottom is
        // the part covered by the keyboard.
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int height = rootView.getHeight();
                int keyboardHeight = height - rect.bottom;
                // E.g. height 1920 and visible bottom 1100 give keyboardHeight 820, which is more
                // than 480, so shown; a 150 px bottom bar stays under 480 and counts as closed.
                boolean shown = keyboardHeight > height / 4;
                // Layout passes happen often; only changes of state reach the listener, so it is
                // never told the same state twice in a row.
                if (shown == keyboardShown) {
                    return;
                }
                keyboardShown = shown;
                if (listener != null) {
                    // The height is reported only while open; closing reports 0.
                    listener.onKeyboardStateChanged(shown, shown ? keyboardHeight : 0);
                }
            }
        });
    }

    public void setKeyboardStateListener(KeyboardStateListener listener) {
        this.listener = listener;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public static void showKeyboard(View view) {
        // Focus comes first, since showSoftInput works on the view that has focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still gives a window token for hiding.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(view);
    }

    public interface KeyboardStateListener {
        /**
         * @param isOpen 键盘是否弹出
         * @param state  键盘高度（收起时 0）
         */
        void onKeyboardStateChanged(boolean isOpen, int state);
    }
}
