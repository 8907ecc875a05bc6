/*
 * Reads the page's URL, titles, summary, label, image info and flags from the intent extras set by
 * the opener, then loads the URL into a WebView set up by WebViewHelper. The same extras fill a
 * ShareOptionAdapter behind the hidden option list, which the title bar's right button toggles.
 * The adapter calls back here when an option is picked and when a collect succeeds.
 */
package com.brivivel.club.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.ui.adapter.ShareOptionAdapter;
import com.brivivel.club.android.ui.view.CustomWebChromeClient;
import com.brivivel.club.android.ui.view.WebViewHelper;

import java.util.ArrayList;

/**
 * Shows a web page that AppUtils.ShareBuilder opens. With sharing on, the title bar's right button
 * shows the collect/share options; a collect answers RESULT_OK with the page's "URL".
 */
@ContentView(R.layout.activity_web_page)
public class WebPageActivity extends BaseActivity implements ShareOptionAdapter.OnOptionActionListener {

    public static final String EXTRA_URL = "URL";
    public static final String EXTRA_TITLE = "TITLE";
    public static final String EXTRA_PAGE_TITLE = "PAGE_TITLE";
    public static final String EXTRA_SUMMARY = "SUMMARY";
    public static final String EXTRA_LABEL = "LABEL";
    public static final String EXTRA_IMAGE_INFO = "IMAGE_INFO";
    public static final String EXTRA_TYPE = "TYPE";
    public static final String EXTRA_SHAREABLE = "SHAREABLE";
    public static final String EXTRA_COLLECTABLE = "COLLECTABLE";
    public static final String EXTRA_SHOW_LINK = "SHOW_LINK";
    public static final String EXTRA_AUTHOR = "AUTHOR";

    @ViewInject(R.id.wv_web_page)
    private WebView webView;
    @ViewInject(R.id.lv_share_option)
    private ListView optionList;
    @ViewInject(R.id.tv_web_page_author)
    private TextView authorText;
    @ViewInject(R.id.tv_web_page_link)
    private TextView linkText;

    private String url;

    @Override
    protected String getTitleText() {
        // A page title extra wins over the item title; without either, the title bar gets null.
        String pageTitle = getIntent().getStringExtra(EXTRA_PAGE_TITLE);
        return pageTitle != null ? pageTitle : getIntent().getStringExtra(EXTRA_TITLE);
    }

    @Override
    protected void initTitleBarRight() {
        super.initTitleBarRight();
        // Sharing is off unless the extra says true, and then the right button is hidden
        // altogether.
        if (!getIntent().getBooleanExtra(EXTRA_SHAREABLE, false)) {
            rightButton.setVisibility(View.GONE);
            return;
        }
        rightIcon.setText(R.string.share_menu);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the option list between shown and gone.
                optionList.setVisibility(optionList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        String type = intent.getStringExtra(EXTRA_TYPE);

        ShareOptionAdapter optionAdapter = new ShareOptionAdapter(this);
        optionAdapter.setUrl(url);
        optionAdapter.setName(intent.getStringExtra(EXTRA_TITLE));
        optionAdapter.setLabel(intent.getStringExtra(EXTRA_LABEL));
        optionAdapter.setImageInfo(intent.getStringExtra(EXTRA_IMAGE_INFO));
        optionAdapter.setSummary(intent.getStringExtra(EXTRA_SUMMARY));
        optionAdapter.setType(type);
        // Calling equals on the literal keeps a missing type from failing; only the type
        // "question" turns question mode on.
        optionAdapter.setQuestion("question".equals(type));
        optionAdapter.setOptionListener(this);
        // Collecting is allowed by default. When the extra is false, the list is cut down to the
        // share action alone; otherwise the adapter keeps its own options.
        if (!intent.getBooleanExtra(EXTRA_COLLECTABLE, true)) {
            ArrayList<String> options = new ArrayList<>();
            options.add(ShareOptionAdapter.ACTION_SHARE);
            optionAdapter.setData(options);
        }
        optionList.setAdapter(optionAdapter);
        optionList.setOnItemClickListener(optionAdapter);

        String author = intent.getStringExtra(EXTRA_AUTHOR);
        if (!TextUtils.isEmpty(author)) {
            authorText.setText(author);
            authorText.setVisibility(View.VISIBLE);
        }
        // The raw URL is shown as text only when the extra asks for it.
        if (intent.getBooleanExtra(EXTRA_SHOW_LINK, false)) {
            linkText.setText(url);
            linkText.setVisibility(View.VISIBLE);
        }

        new WebViewHelper().initWebView(webView);
        webView.setWebChromeClient(new CustomWebChromeClient());
        // A plain WebViewClient keeps links loading inside this WebView rather than handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onItemSelected() {
        // Picking any option closes the list.
        optionList.setVisibility(View.GONE);
    }

    @Override
    public void onCollectSucceeded() {
        // The result is only recorded here; it reaches the opener when the user leaves the page.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_URL, url));
    }
}
