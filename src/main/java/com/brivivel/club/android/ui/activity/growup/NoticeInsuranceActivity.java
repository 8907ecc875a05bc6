/*
 * Shows a product's purchase notice in a WebView and allows the next step only after an agreement
 * checkbox is ticked. onCreate reads the ProductInfo and loads its dataUrl2 page behind a loading
 * dialog, which the page-finished callback dismisses. Downloads are sent to RemotePdfActivity.
 * Ticking the box enables the next button, which opens OrderInsuranceActivity for a result. A
 * RESULT_OK from that screen is passed on to this screen's caller and the screen closes. The
 * toolbar back button and the hardware back key both step through WebView history before leaving,
 * except from the bundled error page.
 */
package com.brivivel.club.android.ui.activity.growup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lanratix.android.ui.view.MyButton;
import com.lanratix.android.util.LoadingDialog;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.SaveInstance;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.common.UrlUtils;
import com.brivivel.club.android.network.response.innerentity.ProductInfo;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.view.CustomWebChromeClient;
import com.brivivel.club.android.ui.view.WebViewHelper;
import com.brivivel.club.android.helper.AppUtils;

/**
 * 保险购买须知
 */
@ContentView(R.layout.activity_noticeinsurance)
public class NoticeInsuranceActivity extends BaseActivity {

    /**
     * initWebView configures the view only after the download listener and both clients are
     * attached.
     */
    private WebViewHelper webViewHelper = new WebViewHelper();

    @ViewInject(R.id.webview_noticeinsurance)
    private WebView noticeWebView;

    @ViewInject(R.id.noticeinsurance_next)
    private MyButton nextButton;

    @ViewInject(R.id.noticeinsurance_notice_insurance_linear)
    private LinearLayout notifyLinearLayout;

    @ViewInject(R.id.noticeinsurance_checkbox)
    private CheckBox agreeCheckBox;

    @SaveInstance
    private ProductInfo productInfo;

    private LoadingDialog loadingDialog;

    /**
     * Empty string when the product has no dataUrl2; otherwise the prefixed URL that gets loaded.
     */
    private String noticeUrl = null;

    /**
     * Request code for the order screen; onActivityResult below acts on the result code alone.
     */
    private int requestCode = 2001;

    @Override
    protected String getTitleText() {
        return getString(R.string.notice_insurance);
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        // Same rule as onKeyDown: walk back through WebView history, but close from the error
        // page, since going back there would reload the page that failed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noticeWebView.canGoBack()) {
                    if (noticeWebView.getUrl().equals("file:///android_asset/fangwen_fail.html")) {
                        finish();
                    } else {
                        noticeWebView.goBack();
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
        // Keeps a restored value and reads the intent extra only when the field is still null.
        if (productInfo == null) {
            productInfo = getIntent().getParcelableExtra("PRODUCT_INFO");
        }

        if (productInfo == null) {
            // Without a product there is nothing to show, so the screen closes before any view is
            // set up.
            finish();
        } else {

            noticeUrl = productInfo.getDataUrl2();
            // Receives the raw dataUrl2, before it is rewritten below.
            UrlUtils.hideIfEmpty(noticeUrl, noticeWebView);
            // A null or empty path becomes "" so loadUrl never receives null; any other path goes
            // through UrlUtils.withBaseUrl.
            noticeUrl = TextUtils.isEmpty(noticeUrl) ? "" : UrlUtils.withBaseUrl(noticeUrl);


            // Any download link, whatever its type, is handed to RemotePdfActivity as a URL extra
            // under the remote_url_name string instead of being fetched here.
            noticeWebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    Intent pdfIntent = new Intent(NoticeInsuranceActivity.this, RemotePdfActivity.class);
                    pdfIntent.putExtra(getString(R.string.remote_url_name), url);
                    startActivity(pdfIntent);
                }
            });
            noticeWebView.loadUrl(noticeUrl);
            noticeWebView.setWebChromeClient(new CustomWebChromeClient());
            noticeWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading links in this same WebView builds the history that both back
                    // handlers walk.
                    noticeWebView.loadUrl(url);
                    return true;// 返回true,使WebView不从手机中寻找设备或手机支持打开的应用
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // loadingDialog is assigned at the end of onCreate; page callbacks arrive only
                    // after onCreate returns.
                    loadingDialog.dismiss();
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // This overload is only called on API 23 and later, and also for subresource
                    // errors; only the page's own error replaces it with the bundled error page.
                    if (request.isForMainFrame()) {
                        view.loadUrl("file:///android_asset/fangwen_fail.html");
                    }
                }
            });

            webViewHelper.initWebView(noticeWebView);

            // The handler reads the box's new state: checked gives the primary colour and a
            // clickable button, unchecked gives grey and a button that is not clickable.
            agreeCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (agreeCheckBox.isChecked()) {
                        nextButton.setBackgroundResource(R.color.colorPrimary);
                        nextButton.setClickable(true);
                    } else {
                        nextButton.setBackgroundResource(R.color.grayDark);
                        nextButton.setClickable(false);
                    }
                }
            });

            // Shown last; onPageFinished dismisses it when the notice page finishes loading.
            loadingDialog = LoadingDialog.getInstance(this);
            loadingDialog.show(true);
        }
    }

    @OnClick(R.id.noticeinsurance_next)
    private void onNextClick() {
        // Checks the box again, so the order screen opens only after the notice is accepted.
        if (agreeCheckBox.isChecked()) {
            // A null order code makes OrderInsuranceActivity start a new order at its first page
            // instead of loading an existing one.
            String orderCode = null;
            Intent orderNextActivity = new Intent(this, OrderInsuranceActivity.class);
            orderNextActivity.putExtra(OrderInsuranceActivity.EXTRA_PRODUCT_INFO, productInfo);
            orderNextActivity.putExtra(OrderInsuranceActivity.EXTRA_ORDER_CODE, orderCode);
            AppUtils.startActivityForResult(this, orderNextActivity, requestCode);
        }
    }

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		boolean handled = false;
		// Hardware back walks the WebView history first and leaves the screen only when there is
		// none, or from the bundled error page, as going back would return to the page that failed.
		if ( keyCode == KeyEvent.KEYCODE_BACK && noticeWebView.canGoBack()
				&& !"file:///android_asset/fangwen_fail.html".equals(noticeWebView.getUrl()) ) {
			noticeWebView.goBack(); // goBack()表示返回WebView的上一页面
			handled = true;
		} else {
			handled = super.onKeyDown( keyCode, event );
		}
		return handled;
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled: it is passed to this screen's caller and the screen closes.
        // Any other result leaves the notice showing.
        switch (resultCode) {
            case RESULT_OK: {
                setResult(RESULT_OK, new Intent(this, GrowGoodDetailActivity.class));
                finish();
                break;
            }
        }
    }
}
