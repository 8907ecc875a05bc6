/*
 * Draws a polyline of the shown window of values, scaled between that window's own minimum and
 * maximum, and maps a finger lift to the point nearest in x. Drawing and hit-testing share
 * firstShown and pointX, so they agree on positions.
 */
package com.lanratix.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of the last {@code pointCount} values (8 for a week, 31 for a month). Tapping a point
 * selects it and reports its index in the values list.
 */
public class LineChatView extends View {

    public interface OnValueChangedListener {
        void onValueChanged(int position, float value);
    }

    /**
     * The caller's list itself is kept, so later changes to it show on the next draw.
     */
    private List<Float> values = new ArrayList<Float>();
    private int pointCount = 8;
    /**
     * Index into values of the enlarged point; -1 means none.
     */
    private int selected = -1;
    private OnValueChangedListener listener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChatView(Context context) {
        this(context, null);
    }

    public LineChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(2 * density);
        pointPaint.setColor(Color.DKGRAY);
    }

    public void setValues(List<Float> values) {
        this.values = values != null ? values : new ArrayList<Float>();
        selected = -1;
        invalidate();
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
        selected = -1;
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    /** Index in the values list of the first point shown. */
    private int firstShown() {
        // With 20 values and 8 points this is 12, so values 12..19 show; with 5 values it is 0 and
        // they fill the first five slots.
        return Math.max(0, values.size() - pointCount);
    }

    private float pointX(int slot) {
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Slots are evenly spaced over the padded width: width 700 and 8 points give a step of
        // 100; one point or fewer sits in the middle.
        return pointCount > 1 ? left + width * slot / (pointCount - 1) : left + width / 2;
    }

    private float pointY(float value, float min, float max) {
        float top = getPaddingTop();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Max maps to the top, min to the bottom: min 10, max 20, height 100 put 15 at 50; equal
        // values lie on the middle line.
        return max > min ? top + height * (max - value) / (max - min) : top + height / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int first = firstShown();
        if (values.size() == 0) {
            return;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int i = first; i < values.size(); i++) {
            min = Math.min(min, values.get(i));
            max = Math.max(max, values.get(i));
        }
        float radius = 3 * getResources().getDisplayMetrics().density;
        float lastX = 0;
        float lastY = 0;
        for (int i = first; i < values.size(); i++) {
            float x = pointX(i - first);
            float y = pointY(values.get(i), min, max);
            if (i > first) {
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            // The selected point is drawn at twice the 3 dp radius.
            canvas.drawCircle(x, y, i == selected ? radius * 2 : radius, pointPaint);
            lastX = x;
            lastY = y;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (values.size() == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int first = firstShown();
            int nearest = first;
            for (int i = first; i < values.size(); i++) {
                // Nearest by x only; the strict comparison keeps the earlier point on a tie.
                if (Math.abs(pointX(i - first) - event.getX()) < Math.abs(pointX(nearest - first) - event.getX())) {
                    nearest = i;
                }
            }
            selected = nearest;
            invalidate();
            if (listener != null) {
                // Reports the index in the full list, e.g. 12 for the first shown point in the
                // 20-value case, not its slot.
                listener.onValueChanged(nearest, values.get(nearest));
            }
        }
        // Every event is consumed once values exist, so the view keeps the gesture after
        // ACTION_DOWN and receives the ACTION_UP.
        return true;
    }
}
