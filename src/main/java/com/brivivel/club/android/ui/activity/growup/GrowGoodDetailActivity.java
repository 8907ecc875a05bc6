/*
 * Shows a product's article page in an ArticleWebView, using the ProductInfo passed under
 * "PRODUCT_INFO", and offers collect, share and open-product actions. onCreate sets the title from
 * the product name and resolves the page URL through UrlUtils.withBaseUrl. It then sets up the
 * WebView client and loading dialog and loads the page last. The bottom button picks
 * NoticeInsuranceActivity or ProductDetailsActivity from the product's classification and starts
 * it for a result; an OK result from either one closes this screen.
 */
package com.brivivel.club.android.ui.activity.growup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.SaveInstance;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.LoadingDialog;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.brivivel.club.android.R;
import com.brivivel.club.android.common.UrlUtils;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.CollectArticle;
import com.brivivel.club.android.network.response.innerentity.ProductInfo;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.view.ArticleWebView;
import com.brivivel.club.android.ui.view.WebViewHelper;
import com.brivivel.club.android.ui.view.CustomWebChromeClient;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.helper.ShareHelper;

@ContentView(R.layout.activity_grow_good_detail)
public class GrowGoodDetailActivity extends BaseActivity {
    @ViewInject(R.id.wv_good_detail)
    private ArticleWebView articleWebView;

    @ViewInject(R.id.rl_bottom_control)
    private RelativeLayout bottomControlLayout;

    /**
     * Null until onCreate fills it from the intent. The field is checked first, so a value already
     * set by then is kept.
     */
    @SaveInstance
    private ProductInfo productInfo;

    private LoadingDialog loadingDialog;
    private WebViewHelper webViewHelper = new WebViewHelper();
    /**
     * Set in onCreate to the resolved URL and reused by collect and share, so both send the full
     * URL rather than the raw dataUrl1.
     */
    private String articleUrl = null;
    private String articleName;
    private String articleSummary;


    /**
     * Separate codes let onActivityResult tell the two product screens apart.
     */
    private int REQUEST_CODE_NOTICE = 1001;
    private int REQUEST_CODE_PRODUCT = 1002;


    @Override
    protected String getTitleText() {
        return getString(R.string.artical_content);
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();

        // Steps back one page per press. On the error page it closes the screen rather than going
        // back to the page that failed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (articleWebView.canGoBack()) {
                    if (articleWebView.getUrl().equals("file:///android_asset/fangwen_fail.html")) {
                        GrowGoodDetailActivity.this.finish();
                    } else {
                        articleWebView.goBack();
                    }
                } else {
                    GrowGoodDetailActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (productInfo == null) {
            productInfo = getIntent().getParcelableExtra("PRODUCT_INFO");
        }
        // Without a product nothing below can work, so the screen closes; the return stops the
        // rest of onCreate, which reads productInfo right away.
        if (productInfo == null) {
            finish();
            return;
        }

        articleName = productInfo.getDataName();
        articleSummary = productInfo.getDataSummary();

        String title = articleName;
        // An empty name keeps the default title from getTitleText.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        articleUrl = UrlUtils.withBaseUrl(productInfo.getDataUrl1());
        UrlUtils.hideIfEmpty(articleUrl, articleWebView);

        webViewHelper.initWebView(articleWebView);
        articleWebView.setWebChromeClient(new CustomWebChromeClient());
        articleWebView.setWebViewClient(new WebViewClient() {
                                            @Override
                                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                // Links open inside this same WebView; returning
                                                // true marks the navigation as handled here.
                                                view.loadUrl(url);

                                                return true;
                                            }

                                            @Override
                                            public void onPageFinished(WebView view, String url) {

                                                // Runs only after the loadUrl at the end of
                                                // onCreate, by which time loadingDialog has been
                                                // assigned.
                                                loadingDialog.dismiss();
                                                super.onPageFinished(view, url);

                                            }

                                            @Override
                                            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                                super.onReceivedError(view, request, error);
                                                // Only the page's own error, not an image's or a
                                                // script's, shows the error page. The back button
                                                // compares against this exact URL, so both strings
                                                // must stay the same.
                                                if (request.isForMainFrame()) {
                                                    view.loadUrl("file:///android_asset/fangwen_fail.html");
                                                }
                                            }
                                        }

        );

        loadingDialog = LoadingDialog.getInstance(this);
        loadingDialog.show(true);

        // The load starts last, after the client and loading dialog are set up, so onPageFinished
        // always finds loadingDialog assigned.
        articleWebView.loadUrl(articleUrl);
    }


    /**
     * Implements ArticleWebView's own finish listener and dismisses the same dialog that
     * onPageFinished dismisses.
     */
    public class WebViewCallback implements ArticleWebView.OnLoadFinishListener {

        @Override
        public void onLoadFinished() {
            loadingDialog.dismiss();
        }
    }

    @OnClick({R.id.tv_collect})
    private void collectArticle() {

        // The image URL comes from AppUtils.getImageUrl applied to the product's image info; name,
        // URL and summary are the values stored in onCreate.
        CollectArticle req =
                new CollectArticle(articleName, null,
                        AppUtils.getImageUrl(GrowGoodDetailActivity.this, productInfo.getImageInfo()),
                        articleUrl, articleSummary);
        // Only success is handled here, with a toast; a failed request falls to RequestCallback's
        // default onFailure.
        RequestHelper.sendRequest(this, new ReqBaseDataProc(this, req), new RequestCallback(GrowGoodDetailActivity.this) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                ToastUtil.show(GrowGoodDetailActivity.this, R.string.collect_success);
            }
        });
    }

    @OnClick({R.id.tv_share})
    private void shareArticle() {
        // Shares the resolved article URL with the product name and summary, tagged with the type
        // "article".
        ShareHelper.shareWebPage(this, articleUrl, articleName, articleSummary, "article");
    }

    @OnClick({R.id.save_info_save_button})
    private void openProductDetail() {
        // The classification picks the screen: "insurance" opens NoticeInsuranceActivity;
        // "general", empty or null opens ProductDetailsActivity. Any other value, such as
        // "travel", makes the button do nothing.
        if (TextUtils.equals("insurance", productInfo.getDataClfy())) {
            Intent intent =
                    new Intent(this, NoticeInsuranceActivity.class);
            intent.putExtra("PRODUCT_INFO", productInfo);
            startActivityForResult(intent, REQUEST_CODE_NOTICE);
        } else if (TextUtils.equals("general", productInfo.getDataClfy()) || TextUtils.isEmpty(productInfo.getDataClfy())) {
            Intent intent =
                    new Intent(this, ProductDetailsActivity.class);
            intent.putExtra("PRODUCT_INFO", productInfo);
            startActivityForResult(intent, REQUEST_CODE_PRODUCT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than OK, leaves this screen open so the user
        // returns to the article.
        if (requestCode == REQUEST_CODE_NOTICE && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == REQUEST_CODE_PRODUCT && resultCode == RESULT_OK) {
            finish();
        }
    }

}
