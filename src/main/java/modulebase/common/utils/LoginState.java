/*
 * Singleton that holds the display metrics. init must run before getScreenWidth or dpToPx, since
 * both read the stored metrics.
 */
package modulebase.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕信息：启动时 init，之后取屏幕宽度和 dp 换算
 */
public class LoginState {
    private static LoginState instance;
    private DisplayMetrics metrics;

    public static LoginState getInstance() {
        if (instance == null) {
            instance = new LoginState();
        }
        return instance;
    }

    public void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public float dpToPx(float dp) {
        // For example, density 3.0 turns 16 dp into 48 px. The result is a float and is not
        // rounded.
        return dp * metrics.density;
    }
}
