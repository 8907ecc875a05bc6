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
        // The listener fires on every draw while no content height has been seen, including the
        // first draw where the height turns positive. After that it is never called again.
        if (!pageLoaded) {
            pageLoaded = getContentHeight() > 0;
            if (onLoadFinishListener != null) {
                onLoadFinishListener.onLoadFinished();
            }
        }
    }

    public void setOnLoadFinishListener(OnLoadFinishListener onLoadFinishListener) {
        this.onLoadFinishListener = onLoadFinishListener;
    }

    public interface OnLoadFinishListener {
        public void onLoadFinished();
    }
}
