/*
 * Draws a red dot near the end of the text while setPointShow(true) is in effect; invalidate makes
 * a change appear on the next draw.
 */
package mpat.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;

/**
 * 标签文字，右上角可显示红点
 */
public class TabTextView extends AppCompatTextView {
    private boolean isPointShow;
    private Paint paint;

    public TabTextView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFF15A4A);
    }

    public void setPointShow(boolean isPointShow) {
        this.isPointShow = isPointShow;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isPointShow) {
            return;
        }
        float radius = 4 * getResources().getDisplayMetrics().density;
        //画在文字的右上角
        float textWidth = getPaint().measureText(getText().toString());
        // With width 200, text width 80 and radius 8, x = min(192, 148) = 148, which is just right
        // of centred text and never past the edge. y is the text top, kept at least one radius
        // down.
        float x = Math.min(getWidth() - radius, (getWidth() + textWidth) / 2 + radius);
        float y = Math.max(radius, (getHeight() - getTextSize()) / 2);
        canvas.drawCircle(x, y, radius, paint);
    }
}
