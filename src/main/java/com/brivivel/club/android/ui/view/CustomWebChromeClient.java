package com.brivivel.club.android.ui.view;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lanratix.android.util.ToastUtil;

/**
 * Chrome client of the app's web views: a page's alert is shown as a toast.
 */
public class CustomWebChromeClient extends WebChromeClient {

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        ToastUtil.show(view.getContext(), message);
        result.confirm();
        return true;
    }
}
