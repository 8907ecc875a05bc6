/*
 * Base popup window that sizes to its content, draws a white background, takes focus and accepts
 * touches outside itself; subclasses add their content and may widen it. setBackgroundAlpha dims
 * or restores the whole host activity window, not the popup.
 */
package com.brivivel.club.android.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of the app's popups: focusable, closed by a touch outside, and able to fade the window
 * behind it.
 */
public class BasePopup extends PopupWindow {

    public BasePopup(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Sets the alpha of the activity's window, e.g. 0.5f while the popup is open and 1.0f after.
     */
    public void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The window attributes are read, changed and written back, because changing the alpha
        // alone has no effect until setAttributes is called.
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
