/*
 * Picks a text view's typeface from a mode flag. The icon font is loaded from assets at most once
 * per process and shared by all instances.
 */
package com.lanratix.android.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows icon-font glyphs (mode 1, the default) or plain text (mode 0). The icon
 * font is the asset {@link #ICON_FONT}; where it is missing the default typeface is used.
 */
public class IconTextView extends TextView {

    public static final int MODE_TEXT = 0;
    public static final int MODE_ICON = 1;

    private static final String ICON_FONT = "iconfont.ttf";

    private static Typeface iconTypeface;
    /**
     * Set before the load is tried, so a missing or broken font is never looked up again and
     * iconTypeface stays null.
     */
    private static boolean iconTypefaceLoaded;

    public IconTextView(Context context) {
        super(context);
        setMode(MODE_ICON);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Icon mode is applied whatever the XML says, so a typeface from attributes is replaced.
        setMode(MODE_ICON);
    }

    public void setMode(int mode) {
        if (mode == MODE_ICON) {
            Typeface icon = getIconTypeface(getContext());
            setTypeface(icon != null ? icon : Typeface.DEFAULT);
        } else {
            // Any mode other than MODE_ICON gives plain text.
            setTypeface(Typeface.DEFAULT);
        }
    }

    private static synchronized Typeface getIconTypeface(Context context) {
        if (!iconTypefaceLoaded) {
            iconTypefaceLoaded = true;
            try {
                iconTypeface = Typeface.createFromAsset(context.getAssets(), ICON_FONT);
            } catch (RuntimeException e) {
                iconTypeface = null;
            }
        }
        return iconTypeface;
    }
}
