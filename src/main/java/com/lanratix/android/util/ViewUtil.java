/*
 * A single helper that makes a view clickable so it consumes touches.
 */
package com.lanratix.android.util;

import android.view.View;

/**
 * View helpers.
 */
public class ViewUtil {

    /** Readies a mask before it is shown: it takes the touches meant for the views beneath it. */
    public static void prepare(View view) {
        view.setClickable(true);
    }
}
