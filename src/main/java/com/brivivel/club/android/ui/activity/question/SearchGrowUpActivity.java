/*
 * Runs one keyword search against three article categories at once and shows the results in a
 * single list whose adapter keeps a row set per mode. The search button sends three requests, each
 * with its own SearchCallback carrying the mode it fills. The radio group only switches which mode
 * the adapter displays, so changing tabs never sends a request. A successful return from the share
 * screen forwards its URL to the adapter.
 */
package com.brivivel.club.android.ui.activity.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.request.search.ReqSearchEducationArticle;
import com.brivivel.club.android.network.request.search.ReqSearchGrowUpArticle;
import com.brivivel.club.android.network.request.search.ReqSearchHealthArticle;
import com.brivivel.club.android.network.response.RespSearchArticle;
import com.brivivel.club.android.network.response.innerentity.Article;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.activity.WebPageActivity;
import com.brivivel.club.android.ui.adapter.ArticleAdapter;

import java.util.List;

/**
 * Searches the grow-up articles by keyword, in the same three categories as the grow-up tab.
 */
@ContentView(R.layout.activity_search_growup)
public class SearchGrowUpActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.et_search)
    private EditText searchEdit;
    @ViewInject(R.id.layout_title)
    private RadioGroup categoryGroup;
    @ViewInject(R.id.lv_listview)
    private ListView listView;

    private ArticleAdapter adapter;

    @Override
    protected String getTitleText() {
        return getString(R.string.search_button);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter starts on the first mode, which matches the default branch of
        // onCheckedChanged.
        adapter = new ArticleAdapter(this, ArticleAdapter.MODE_FIRST);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        categoryGroup.setOnCheckedChangeListener(this);
    }

    @OnClick(R.id.tv_search)
    private void onSearchClicked() {
        String keyword = searchEdit.getText().toString().trim();
        // A blank or whitespace-only keyword shows a toast and sends nothing.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show(this, R.string.input_keyword);
            return;
        }
        hideKeyboard();
        // All three requests start at offset 0 and run independently. They may answer in any
        // order, since each callback writes only its own mode.
        RequestHelper.sendRequest(this, new ReqSearchGrowUpArticle(this, 0, keyword),
                new SearchCallback(ArticleAdapter.MODE_FIRST));
        RequestHelper.sendRequest(this, new ReqSearchHealthArticle(this, 0, keyword),
                new SearchCallback(ArticleAdapter.MODE_SECOND));
        RequestHelper.sendRequest(this, new ReqSearchEducationArticle(this, 0, keyword),
                new SearchCallback(ArticleAdapter.MODE_THIRD));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.gb_health) {
            adapter.setMode(ArticleAdapter.MODE_SECOND);
        } else if (checkedId == R.id.gb_education) {
            adapter.setMode(ArticleAdapter.MODE_THIRD);
        } else {
            adapter.setMode(ArticleAdapter.MODE_FIRST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppUtils.ShareBuilder.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            adapter.markCollected(data.getStringExtra(WebPageActivity.EXTRA_URL));
        }
    }

    /**
     * Replaces a category's rows with the answer; a category with no hits is emptied.
     */
    private class SearchCallback extends RequestCallback {
        /**
         * This is which of the adapter's row sets this callback writes, fixed when the request is
         * sent.
         */
        private final int mode;

        SearchCallback(int mode) {
            super(SearchGrowUpActivity.this);
            this.mode = mode;
        }

        @Override
        public void onSuccess(ResponseData response) {
            // The held list is emptied in place before the new result is set; a null held list is
            // skipped.
            List<Article> held = adapter.getArticles(mode);
            if (held != null) {
                held.clear();
            }
            // The result list is set as it arrives, so a null result is passed on as null.
            adapter.setArticles(mode, ((RespSearchArticle) response).getResultList());
            // There is one refresh per answer, and the list redraws whichever mode is showing at
            // the time.
            adapter.notifyDataChanged();
        }
    }
}
