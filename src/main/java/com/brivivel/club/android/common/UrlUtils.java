package com.brivivel.club.android.common;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

public class UrlUtils {

    public static String withBaseUrl(String url) {
        String mUrl = url;
        if (!mUrl.startsWith("http")) {
            mUrl = "http://admin.club.example/" + mUrl;
        }

        return mUrl;
    }

    /**
     * This only hides the view and never makes it visible again.
     */
    public static void hideIfEmpty(String url, WebView webView) {
        if (TextUtils.isEmpty(url)) {
            webView.setVisibility(View.GONE);
        }
    }
}
