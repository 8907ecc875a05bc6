/*
 * Shows a web page whose path comes from the "URL" intent extra, joined to the base URL by
 * UrlUtils.withBaseUrl, in a WebView. A loading dialog is shown during onCreate and dismissed when
 * a page finishes loading. Links open inside the same WebView, and a load error of the main frame
 * swaps in a bundled failure page. Both the title-bar back button and the hardware back key step
 * back through web history before closing the screen.
 */
package com.brivivel.club.android.ui.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;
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

@ContentView(value = R.layout.activity_club_introduce)
public class ClubIntroductionActivity extends BaseActivity {
	@ViewInject(R.id.webview_detail)
	private WebView webView;
	private WebViewHelper webViewHelper;
	private LoadingDialog loadingDialog;
	private String pageUrl;

	/**
	 * Created in the constructor so the helper exists before onCreate configures the WebView with
	 * it.
	 */
	public ClubIntroductionActivity() {
		webViewHelper = new WebViewHelper();
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.club_introduction);
	}

	@Override
	protected void initBackButton() {
		super.initBackButton();
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					// Going back from the failure page would return to the page that failed, so
					// the screen closes instead.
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
		pageUrl = getIntent().getStringExtra("URL");
		pageUrl=UrlUtils.withBaseUrl(pageUrl);
		// Empty check runs on the joined URL, after the base has been added.
		UrlUtils.hideIfEmpty(pageUrl, webView);
		webView.loadUrl(pageUrl);
		webViewHelper.initWebView(webView);
		webView.setWebChromeClient(new CustomWebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webView.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Dismissed after any page finishes, including later in-page navigations and the
				// failure page.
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

		loadingDialog = LoadingDialog.getInstance(this);
		loadingDialog.show(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the title-bar handler, this path does not check for the failure page before going
		// back.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
