/*
 * Applies one fixed WebSettings set to the given view: scripts and DOM storage on, UTF-8 text, no
 * zoom.
 */
package com.brivivel.club.android.ui.view;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Sets up the settings of the app's web views. It leaves the view's clients alone, so callers may
 * set theirs before or after.
 */
public class WebViewHelper {

    public void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // With overview mode, pages lay out at their viewport width and zoom out to fit the
        // screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
    }
}
