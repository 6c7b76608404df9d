/*
 * Draws a dashed grey line along the longer side of the view, with a stroke as thick as the
 * shorter side, so the view's size sets both direction and thickness.
 */
package com.library.baseui.view.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 虚线：沿较长的一边画
 */
public class DashLineView extends View {

    private Paint paint;
    private float dashLength, dashGap;

    public DashLineView(Context context) {
        super(context);
        init();
    }

    public DashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // 4 dp dashes and 3 dp gaps, converted to pixels by screen density.
        dashLength = 4 * density;
        dashGap = 3 * density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFCCCCCC);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // A square view counts as horizontal.
        boolean vertical = height > width;
        float length = vertical ? height : width;
        paint.setStrokeWidth(vertical ? width : height);
        // The line runs through the middle of the short side, so the full-width stroke covers the
        // whole view.
        float center = (vertical ? width : height) / 2f;
        // Each step is one dash plus one gap, and the last dash is cut at length: at density 1 and
        // width 20, dashes cover 0-4, 7-11 and 14-18.
        for (float start = 0; start < length; start += dashLength + dashGap) {
            float end = Math.min(start + dashLength, length);
            if (vertical) {
                canvas.drawLine(center, start, center, end, paint);
            } else {
                canvas.drawLine(start, center, end, center, paint);
            }
        }
    }
}
