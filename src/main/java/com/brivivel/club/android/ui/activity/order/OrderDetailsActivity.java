/*
 * Shows one order's detail page in a WebView, with up to two action buttons beneath it. An
 * OrderButtonController sets up the buttons, runs their clicks and reports the chosen action back
 * as a status code. This screen maps that code to closing, opening a purchase, buying again, or
 * opening the cancellation screen. A loading dialog stays up until the page finishes, and a failed
 * main-frame load is replaced by a bundled error page. A cancellation that returns RESULT_OK
 * closes this screen.
 */
package com.brivivel.club.android.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lanratix.android.ui.view.MyButton;
import com.lanratix.android.util.LoadingDialog;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.SaveInstance;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.common.UrlUtils;
import com.brivivel.club.android.network.response.innerentity.Order;
import com.brivivel.club.android.network.response.innerentity.ProductInfo;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.activity.order.callback.OrderCallbacks;
import com.brivivel.club.android.ui.activity.order.controller.OrderButtonController;
import com.brivivel.club.android.ui.view.CustomWebChromeClient;
import com.brivivel.club.android.ui.view.WebViewHelper;
import com.brivivel.club.android.helper.AppUtils;

@ContentView(R.layout.activity_order_details_layout)
public class OrderDetailsActivity extends BaseActivity {
    //  订单页
    @ViewInject(R.id.order_details_webview)
    private WebView webView;
    @ViewInject(R.id.ll_btn_group)
    LinearLayout buttonGroup;
    @ViewInject(R.id.btn_right)
    MyButton rightButton;
    @ViewInject(R.id.btn_left)
    MyButton leftButton;
    //  刚生成时传来的参数
    public static final String EXTRA_ORDER = "ORDER";
    public static final String EXTRA_FLAG = "FLAG";
    /**
     * Set from EXTRA_FLAG, which defaults to false. When true, the button group is hidden after
     * binding.
     */
    private boolean buttonsHidden;
    private OrderButtonController buttonController;
    // save status
    @SaveInstance
    private Order order;

    private LoadingDialog loadingDialog;

    private WebViewHelper webViewHelper = new WebViewHelper();
    private String pageUrl = null;


    @Override
    protected void initBackButton() {
        super.initBackButton();
        //  返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through web history when there is some. From the bundled error page
                // the screen closes instead of stepping back.
                if (webView.canGoBack()) {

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

        // A restored order takes precedence over the intent extra. With neither, the screen closes
        // before any view is set up.
        if (order == null) {
            order = getIntent().getParcelableExtra(EXTRA_ORDER);
        }

        if (order == null) {
            finish();
            return;
        }

        // The order's relative URL is joined to the app's base URL before loading.
        pageUrl = UrlUtils.withBaseUrl(order.getDataUrl1());
        UrlUtils.hideIfEmpty(pageUrl, webView);
        buttonsHidden = getIntent().getBooleanExtra(EXTRA_FLAG, false);
        webViewHelper.initWebView(webView); // 设置WebView基本属性
        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps every link inside this WebView
                // rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 关闭进度框
                loadingDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A load error of the page itself, not of one of its images or scripts, replaces
                // the page with the bundled error page, which the back button handles separately.
                if (request.isForMainFrame()) {
                    view.loadUrl("file:///android_asset/fangwen_fail.html");
                }
            }
        });
        webView.loadUrl(pageUrl);
        // status settings
        buttonController = new OrderButtonController(this, order, new OrderCallbacks.FinishListener() {
            @Override
            public void onFinished(int status, ProductInfo mProductInfo) {
                // Status 1 and status 3 both open the purchase screen for the same order code,
                // differing only in the buy-again flag. Both do nothing when no product info is
                // given.
                switch (status) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        if (mProductInfo != null) {
                            mProductInfo.setBuyAgain(false);
                            AppUtils.openProductPurchase(OrderDetailsActivity.this, mProductInfo, order.getDataCode());
                        }
                        break;
                    case 2:
                        openCancellation(order);
                        break;
                    case 3:
                        if (mProductInfo != null) {
                            mProductInfo.setBuyAgain(true);
                            AppUtils.openProductPurchase(OrderDetailsActivity.this, mProductInfo, order.getDataCode());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Binding comes before the hide check, so the controller sets up the buttons even when the
        // group ends up hidden.
        buttonController.bindButtons(buttonGroup, rightButton, leftButton);
        if (buttonsHidden) {
            buttonGroup.setVisibility(View.GONE);
        }
        loadingDialog = LoadingDialog.getInstance(this);
        loadingDialog.show(true);
    }


    @Override
    protected String getTitleText() {
        return getString(R.string.order_details);
    }


    @OnClick(R.id.btn_right)
    void onRightButtonClick() {
        // Both button clicks hand the group to the controller, which decides what the click does
        // and may call back through the listener above.
        buttonController.rightAction(buttonGroup);
    }

    @OnClick(R.id.btn_left)
    void onLeftButtonClick() {
        buttonController.leftAction(buttonGroup);
    }


    public void openCancellation(@Nullable Order order) {
        Intent intent = new Intent(this, OrderCancellationActivity.class);
        intent.putExtra(OrderCancellationActivity.EXTRA_ORDER, order);
        // The result is handled in onActivityResult, which does not check this request code.
        startActivityForResult(intent, 3278);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child activity that returns RESULT_OK closes this screen. Other result codes are
        // ignored.
        switch (resultCode) {
            case RESULT_OK:
                finish();
                break;
        }
    }
}
