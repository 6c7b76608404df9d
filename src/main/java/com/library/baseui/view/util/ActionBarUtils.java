/*
 * Sets a TextView's text and one compound drawable on a chosen side, clearing the other three
 * sides. The update is skipped when the same text and drawables already show.
 */
package com.library.baseui.view.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 文字图标工具
 */
public class ActionBarUtils {

    /**
     * 设置文字和图标；已显示同样的图标和文字时不再设置，以免在布局中再次请求布局
     *
     * @param res      图标资源，0 为不显示图标
     * @param position 图标位置：0 左，1 上，2 右，3 下
     */
    public static void setTextDrawable(Context context, TextView tv, int res, CharSequence text, int position) {
        Drawable drawable = null;
        if (res != 0) {
            // Bounds are needed because setCompoundDrawables draws with the drawable's own bounds
            // rather than its intrinsic size.
            drawable = ContextCompat.getDrawable(context, res);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = new Drawable[4];
        // Only one slot is filled; a position outside 0-3 throws ArrayIndexOutOfBoundsException.
        drawables[position] = drawable;
        if (TextUtils.equals(tv.getText(), text) && isShown(tv.getCompoundDrawables(), drawables)) {
            return;
        }
        tv.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        tv.setText(text);
    }

    private static boolean isShown(Drawable[] shown, Drawable[] drawables) {
        for (int i = 0; i < drawables.length; i++) {
            // A side matches when both are null or both share one non-null ConstantState; a null
            // ConstantState counts as different and forces an update.
            if (shown[i] == null ? drawables[i] != null
                    : drawables[i] == null || shown[i].getConstantState() == null
                    || shown[i].getConstantState() != drawables[i].getConstantState()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 标题样式：加粗
     */
    public static void applyTitleStyle(Context context, TextView tv) {
        // Fake bold thickens the painted strokes without changing the typeface.
        tv.getPaint().setFakeBoldText(true);
    }
}
