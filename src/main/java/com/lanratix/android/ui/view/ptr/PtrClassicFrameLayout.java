/*
 * Passes both constructors straight to PtrFrameLayout and adds no behaviour of its own, so layouts
 * may name either class.
 */
package com.lanratix.android.ui.view.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh container with the default header.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
