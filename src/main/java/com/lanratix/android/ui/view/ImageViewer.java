/*
 * Feeds every touch to a scale detector that turns pinches into view scaling. ImageView's own
 * touch handling runs only while no pinch is in progress, so long presses still reach the
 * listener.
 */
package com.lanratix.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView that zooms with a pinch (1x to 4x) and reports a long press.
 */
public class ImageViewer extends ImageView {

    public interface LongPressListener {
        void onLongPress();
    }

    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;

    public ImageViewer(Context context) {
        this(context, null);
    }

    public ImageViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the current zoom by this step's factor and clamps it: 3.5x times 1.5
                // gives 5.25, held at 4; a pinch below 1x stays at 1x.
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    /** Back to the unzoomed image. */
    public void reset() {
        setScaleX(1f);
        setScaleY(1f);
    }

    public void setLongClickListener(final LongPressListener listener) {
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as consumed, so no click follows it.
                listener.onLongPress();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Consumed during a pinch, so click and long-click handling do not act on two-finger
        // moves.
        if (scaleDetector.isInProgress()) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
