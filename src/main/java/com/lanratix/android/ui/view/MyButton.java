/*
 * Throttles clicks by timestamp in performClick, the path that touch clicks also take.
 */
package com.lanratix.android.ui.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that ignores a click coming within {@link #interval} ms of the last accepted one. The
 * clock is SystemClock.uptimeMillis, so under Robolectric a test must advance it between two
 * clicks on the same button.
 */
public class MyButton extends Button {

    /** Click throttle in ms. */
    protected long interval = 500L;

    private long lastClickTime = -1L;

    public MyButton(Context context) {
        super(context);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        long now = SystemClock.uptimeMillis();
        // With the default 500, a click accepted at 1000 makes one at 1300 dropped and one at 1600
        // pass; dropped clicks do not move the mark, and the -1 start lets the first click
        // through.
        if (lastClickTime >= 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return super.performClick();
    }
}
