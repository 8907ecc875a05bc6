/*
 * Displays a web page for a withdrawal the user is about to confirm, with amounts passed in by
 * ApplicationForWithdrawalActivity under its EXTRA_AMOUNT1 and EXTRA_AMOUNT2 keys. onCreate sets
 * up the WebView, its client and a loading dialog that the client's onPageFinished dismisses. The
 * back button steps back through page history before closing. On confirm, submitWithdrawal copies
 * the intent's amounts into the shared Withdrawals field and sends them as a one-item request. The
 * screen then ends with RESULT_OK, which the withdrawal form takes as its signal to close as well.
 */
package com.brivivel.club.android.ui.activity.growup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.LoadingDialog;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.BaseDataEntity;
import com.brivivel.club.android.network.request.dataproc.Withdrawals;
import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.activity.order.OrderActivity;
import com.brivivel.club.android.ui.view.WebViewHelper;
import com.brivivel.club.android.ui.view.CustomWebChromeClient;
import com.brivivel.club.android.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a page in a WebView. Confirm opens OrderActivity, sends a withdrawal request built from
 * the launching intent's amounts, and closes this screen with RESULT_OK; cancel only closes it.
 */
@ContentView(R.layout.activity_application_details)
public class ApplicationDetailsActivity extends BaseActivity {
    @ViewInject(R.id.webView_application_detail)
    private WebView webView;

    /**
     * Null until the end of onCreate, where it is created and shown; the WebViewClient's
     * onPageFinished dismisses it.
     */
    private LoadingDialog loadingDialog;
    private WebViewHelper webViewHelper = new WebViewHelper();

    private String articleUrl;
    /**
     * One object reused for every submit; submitWithdrawal overwrites both amounts each time, so
     * nothing from an earlier send carries over.
     */
    private Withdrawals withdrawal = new Withdrawals();


    @Override
    protected String getTitleText() {
        return getString(R.string.application_details);
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();

        // Replaces the listener that super.initBackButton installed. Each press goes back one page
        // in the WebView's history, except on the error page, where it closes the screen instead
        // of returning to the page that failed to load.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    if (webView.getUrl().equals("file:///android_asset/fangwen_fail.html")) {
                        ApplicationDetailsActivity.this.finish();
                    } else {
                        webView.goBack();
                    }
                } else {
                    ApplicationDetailsActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty string fails the "http" test, so the URL loaded is whatever AppUtils.getFullUrl
        // returns for an empty path.
        articleUrl="";
        if (!articleUrl.startsWith("http")) {
            articleUrl = AppUtils.getFullUrl(articleUrl);
        }

        webView.loadUrl(articleUrl);
        webViewHelper.initWebView(webView);
        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, String url) {

                                         // Every link opens in this same WebView; returning true
                                         // tells WebView the navigation has been handled here.
                                         webView.loadUrl(url);

                                         return true;
                                     }

                                     @Override
                                     public void onPageFinished(WebView view, String url) {

                                         // loadingDialog is assigned later in onCreate, but this
                                         // callback runs after onCreate has returned, so it is set
                                         // by then.
                                         loadingDialog.dismiss();
                                         super.onPageFinished(view, url);

                                     }

                                     @Override
                                     public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                         super.onReceivedError(view, request, error);
                                         // Only the page's own error, not an image's or a
                                         // script's, shows the error page. The back button
                                         // compares against this exact URL, so both strings must
                                         // stay the same.
                                         if (request.isForMainFrame()) {
                                             view.loadUrl("file:///android_asset/fangwen_fail.html");
                                         }
                                     }
                                 }

        );

        loadingDialog = LoadingDialog.getInstance(this);
        loadingDialog.show(true);

    }


    private void submitWithdrawal() {
        // A missing extra defaults to 0, so a launch without these keys sends a withdrawal of 0
        // for that amount. Amount1 is the entered amount and amount2 the available limit, as
        // written by the form's onSubmitClick.
        withdrawal.setAmount1(getIntent().getFloatExtra(ApplicationForWithdrawalActivity.EXTRA_AMOUNT1, 0));
        withdrawal.setAmount2(getIntent().getFloatExtra(ApplicationForWithdrawalActivity.EXTRA_AMOUNT2, 0));

        // The request takes a list of entities; here it holds only the single Withdrawals object.
        List<BaseDataEntity> req = new ArrayList<BaseDataEntity>();
        req.add(withdrawal);

        RequestHelper.sendRequest(this, new ReqBaseDataProc(this, req), new RequestCallback(ApplicationDetailsActivity.this) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                BaseResponse resp = (BaseResponse) pResponse;
                // A reply counts as success only when its return message says so. Any other reply
                // is passed to onFailure, which shows its message.
                if (!resp.getReturnMsg().isSuccess()) {
                    onFailure(resp.getReturnMsg().getMessage());
                }
            }


            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);

            }
        });
    }



    @OnClick(R.id.bt_cancel)
    private void onCancelClick() {
        // Finishing without setResult leaves the result as RESULT_CANCELED, so the withdrawal form
        // stays open.
        finish();
    }

    @OnClick({R.id.bt_confirm})
    private void onConfirmClick() {
        // Order of steps: OrderActivity starts first, then the request is sent, and RESULT_OK with
        // finish follows straight away. The caller therefore sees OK before the server replies,
        // whatever the reply is, and the callbacks run while this activity is already finishing.
        Intent intent = new Intent(this, OrderActivity.class);
        startActivity(intent);
        submitWithdrawal();
        setResult(RESULT_OK);
        finish();
    }

}
