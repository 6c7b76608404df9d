/*
 * Image view that handles pinch zoom and drag itself by editing one Matrix, once setZoomable(true)
 * is called. Switching on saves the current scale type, copies the displayed matrix and moves to
 * MATRIX mode. Switching off restores the saved type. While zoomable, each touch goes to the scale
 * detector first, and to the drag detector only when no pinch is in progress; the view consumes
 * the event.
 */
package com.images.ui.view.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可双指缩放、拖动的图片，setZoomable(true) 后生效
 */
public class ZoomImageView extends AppCompatImageView {
    private boolean zoomable;
    /**
     * Scale type to restore when zooming is turned off; it is set only when zooming is turned on.
     */
    private ScaleType normalType;
    /**
     * Accumulates all zoom and drag changes. Each gesture step posts onto it and applies it again.
     */
    private Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales around the pinch focus so the point between the fingers stays put; a
                // factor of 1.1 enlarges the image by 10% for that step.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the previous minus the current position, so they are
                // negated to move the image with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setZoomable(boolean zoomable) {
        // A repeated call with the same value is ignored, so normalType is not overwritten with
        // MATRIX.
        if (this.zoomable == zoomable) {
            return;
        }
        this.zoomable = zoomable;
        if (zoomable) {
            normalType = getScaleType();
            // 从当前显示的位置开始缩放
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        } else {
            setScaleType(normalType);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomable) {
            // When not zoomable the view handles touches as a plain image view.
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // Skipping the drag detector during a pinch keeps finger movement from also panning the
        // image.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Consumed in zoom mode so the detectors keep receiving the rest of the gesture.
        return true;
    }
}
