/*
 * A SeekBar whose touch input can be switched off: after setDrag(true), onTouchEvent declines
 * every event, so the user cannot move the thumb while code can still set progress.
 */
package dranodor.ui.view.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 语音进度条：setDrag(true) 时不能拖动
 */
public class RecordSeekBar extends SeekBar {
    private boolean isNoDrag;

    public RecordSeekBar(Context context) {
        super(context);
    }

    public RecordSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrag(boolean isNoDrag) {
        this.isNoDrag = isNoDrag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isNoDrag) {
            // Returning false leaves the event unconsumed, so it passes on to the parent.
            return false;
        }
        return super.onTouchEvent(event);
    }
}
