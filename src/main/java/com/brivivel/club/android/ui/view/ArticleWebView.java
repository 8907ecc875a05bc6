/*
 * A WebView that tells a listener when its content first has height. It detects this while
 * drawing, not from page-load events. Once pageLoaded becomes true it stays true, so later draws
 * and later loads in the same view never call the listener again. A listener set after that point
 * is never called.
 */
package com.brivivel.club.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ArticleWebView extends WebView {
    private boolean pageLoaded = false;
    private OnLoadFinishListener onLoadFinishListener;

    public ArticleWebView(Context context) {
        super(context);
        init();
    }

    public ArticleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArticleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The listener fires once, on the first draw where the content height turns positive.
        if (!pageLoaded) {
            pageLoaded = getContentHeight() > 0;
            if (pageLoaded && onLoadFinishListener != null) {
                onLoadFinishListener.onLoadFinished();
            }
        }
    }

    /**
     * Only one listener is held. Setting another replaces it, and null turns the callback off.
     */
    public void setOnLoadFinishListener(OnLoadFinishListener onLoadFinishListener) {
        this.onLoadFinishListener = onLoadFinishListener;
    }

    public interface OnLoadFinishListener {
        public void onLoadFinished();
    }
}
