/*
 * Shows the points rule page in a WebView, with the URL built from three fixed query values and
 * made absolute by UrlUtils.withBaseUrl. onCreate configures the WebView, installs a client that
 * keeps links inside the view and swaps in a bundled failure page on main-frame errors, shows a
 * loading dialog and only then loads the page. The dialog is dismissed each time a page finishes.
 * The title-bar back button steps through web history, closing the screen when there is none or
 * when the failure page is showing.
 */
package com.brivivel.club.android.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.LoadingDialog;
import com.brivivel.club.android.R;
import com.brivivel.club.android.common.UrlUtils;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.view.CustomWebChromeClient;
import com.brivivel.club.android.ui.view.WebViewHelper;

@ContentView(R.layout.activity_integral_rule_layout)
public class IntegralRuleActivity extends BaseActivity {
    @ViewInject(R.id.webview_integral_rule)
    private WebView webView;

    private LoadingDialog loadingDialog;
    private WebViewHelper webViewHelper;
    /**
     * Query values joined into pageUrl; changing them changes the requested page.
     */
    private String pointRuleKey = "kb_point_rule";
    private String detailAction = "showdetail";
    private String ruleKey = "rule";

    /**
     * Field initializers run in declaration order, so the three values are already set here; the
     * result is "showpgclfybiz.htm?clfy=kb_point_rule&dd=rule&bd=showdetail".
     */
    private String pageUrl = "showpgclfybiz.htm?clfy=" + pointRuleKey + "&dd=" + ruleKey + "&bd=" + detailAction;

    public IntegralRuleActivity() {
        webViewHelper = new WebViewHelper();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_integral_rule);
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    // From the failure page, going back would reload the page that failed, so the
                    // screen closes instead.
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
        // The empty check runs on the relative path, before the base URL is added.
        UrlUtils.hideIfEmpty(pageUrl, webView);
        pageUrl = UrlUtils.withBaseUrl(pageUrl);
        webViewHelper.initWebView(webView);
        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this WebView and true is returned, so no external
                // browser handles it.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A load error of the page itself replaces it with the bundled failure page, and
                // the back button handler checks for this URL.
                if (request.isForMainFrame()) {
                    view.loadUrl("file:///android_asset/fangwen_fail.html");
                }
            }
        });
        // The dialog is created and shown before the load, and the load comes last, so page
        // callbacks reach this client and find loadingDialog already set.
        loadingDialog = LoadingDialog.getInstance(this);
        loadingDialog.show(true);
        webView.loadUrl(pageUrl);
    }

    /**
     * Prefixes the fixed admin host unless the URL already starts with it; for example "a.htm"
     * becomes the host followed by "a.htm".
     */
    private String toAbsoluteUrl(String url) {
        if (!url.startsWith("http://admin.club.example/")) {
            url = "http://admin.club.example/" + url;
        }
        return url;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
