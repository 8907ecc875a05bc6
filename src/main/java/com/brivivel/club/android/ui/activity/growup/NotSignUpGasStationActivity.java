/*
 * Shows a web page from the "URL" intent extra, after passing it through UrlUtils.withBaseUrl, in
 * a WebView that keeps every link in place. A loading dialog shows until a page finishes. A
 * main-frame error swaps in the bundled fangwen_fail.html page. The title back button steps back
 * through the WebView history, but closes the screen when there is no history or the failure page
 * is showing. The hardware back key goes back only when there is history and the failure page is
 * not showing; otherwise it falls to the default handling.
 */
package com.brivivel.club.android.ui.activity.growup;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanratix.android.util.LoadingDialog;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.common.UrlUtils;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.view.CustomWebChromeClient;
import com.brivivel.club.android.ui.view.WebViewHelper;

@ContentView(R.layout.activity_not_sign_up_gas)
public class NotSignUpGasStationActivity extends BaseActivity {
    public static final String DETAIL_URL = "http://biz.company.example/showpgclfybiz.htm?" +
            "clfy=demo_growup_info&dd=XXXXXXXXX&bd=showdetail";

    @ViewInject(R.id.webview_detail)
    private WebView webView;

    private WebViewHelper webViewBinder = new WebViewHelper();

    private String url;

    private LoadingDialog loader;

    @Override
    protected String getTitleText() {
        return this.getString(R.string.growup_comeon);
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    // With history, the failure page closes the screen instead of returning to the
                    // page that failed; any other page steps back once.
                    if (webView.getUrl().equals("file:///android_asset/fangwen_fail.html")) {
                        finish();
                    } else {
                        webView.goBack();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        url = intent.getStringExtra("URL");

        // The extra is rewritten by withBaseUrl before hideIfEmpty checks it and the WebView loads
        // it.
        url = UrlUtils.withBaseUrl(url);
        UrlUtils.hideIfEmpty(url, webView);
        webView.loadUrl(url);
        webViewBinder.initWebView(webView);
        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded into this same WebView, and returning true keeps the system
                // from handling the link itself.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The dialog is dismissed on every finished page, including the failure page.
                loader.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // An error of the page itself, not of one of its images or scripts, replaces the
                // whole page with the bundled failure page.
                if (request.isForMainFrame()) {
                    view.loadUrl("file:///android_asset/fangwen_fail.html");
                }
            }


        });
        loader = LoadingDialog.getInstance(this);
        // The dialog is shown right after the load starts and stays up until onPageFinished.
        loader.show(true);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下返回键
        // From the bundled failure page the screen closes, as going back would return to the page
        // that failed.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()
                && !"file:///android_asset/fangwen_fail.html".equals(webView.getUrl())) {
            //返回上一页
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
