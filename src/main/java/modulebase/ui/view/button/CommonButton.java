/*
 * A centred TextView whose background is a rounded GradientDrawable built from a fill colour, a
 * stroke colour and a stroke width. The setters only store values; nothing changes on screen until
 * setCommonButtonDrawable builds a new drawable from them.
 */
package modulebase.ui.view.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆角按钮：填充色、描边色、描边宽度，调用setCommonButtonDrawable后生效
 */
public class CommonButton extends TextView {

    private int defaultColor = Color.TRANSPARENT;
    private int strokeColor;
    private int strokeWidth;
    private float radius;

    public CommonButton(Context context) {
        super(context);
        init();
    }

    public CommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Corner radius is fixed at 4 dp converted to pixels, e.g. 8 px at density 2.
        radius = 4 * getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
    }

    public void setDefaultColor(int color) {
        defaultColor = color;
    }

    public void setDefaultColor(String color) {
        // Takes a string in a form Color.parseColor accepts, such as "#RRGGBB"; a string it cannot
        // parse throws IllegalArgumentException.
        defaultColor = Color.parseColor(color);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    /**
     * @param width dp
     */
    public void setStrokeWidth(int width) {
        // Converted to pixels and truncated: width 1 gives 1 px at density 1.5 and 3 px at density
        // 3.
        strokeWidth = (int) (width * getResources().getDisplayMetrics().density);
    }

    public void setCommonButtonDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(defaultColor);
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        setBackground(drawable);
    }
}
