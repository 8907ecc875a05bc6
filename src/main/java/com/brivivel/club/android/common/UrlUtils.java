/*
 * Small helpers for turning relative page paths into full URLs and hiding a WebView.
 */
package com.brivivel.club.android.common;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.brivivel.club.android.helper.AppUtils;

public class UrlUtils {

    /**
     * A URL not starting with "http" (https included) gets AppUtils.PAGE_HOST prepended; a null
     * url throws.
     */
    public static String withBaseUrl(String url) {
        if (!url.startsWith("http")) {
            url = AppUtils.PAGE_HOST + url;
        }

        return url;
    }

    public static void hideIfEmpty(String url, WebView webView) {
        if (TextUtils.isEmpty(url)) {
            webView.setVisibility(View.GONE);
        }
    }
}
