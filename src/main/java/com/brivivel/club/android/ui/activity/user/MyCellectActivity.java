/*
 * Lists the user's saved items with pull-to-refresh, paged load-more and a keyword filter. Every
 * load goes through loadCollectsByKeyword. It cancels the previous request, asks for the page
 * starting at 0 or at the current item count, then replaces or extends the adapter's items and
 * stops the refresh and load-more indicators. Typing in the search box reloads from the start with
 * the new text; refresh and load-more use whatever text is in the box. A page shorter than 10
 * items marks the list as complete.
 */
package com.brivivel.club.android.ui.activity.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanratix.android.ui.view.ptr.PtrClassicFrameLayout;
import com.lanratix.android.ui.view.ptr.PtrFrameLayout;
import com.lanratix.android.ui.view.ptr.PtrHandler;
import com.lanratix.android.ui.view.ptr.PtrListView;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.request.search.ReqSearchCollect;
import com.brivivel.club.android.network.response.RespSearchCollect;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.adapter.CollectionAdapter;

@ContentView(R.layout.activity_my_collect)
public class MyCellectActivity extends BaseActivity implements TextWatcher {

    public static final String TYPE_PHOTO = "photo";
    public static final String TYPE_QUESTION = "question";
    public static final String TYPE_GROWUP = "growup";
    public static final String TYPE_ACTIVITY = "activity";
    public static final String TYPE_ARTICLE = "article";

    @ViewInject(R.id.et_search)
    private EditText searchEditText;
    @ViewInject(R.id.iv_search_show)
    private ImageView searchIcon;
    @ViewInject(R.id.lv_listview)
    protected PtrListView listView;
    @ViewInject(R.id.load_more_list_view_ptr_frame)
    protected PtrClassicFrameLayout ptrFrame;
    @ViewInject(R.id.tv_sign_no_data)
    private TextView emptyView;
    @ViewInject(R.id.layout_search_logo)
    private LinearLayout searchLogoLayout;

    private CollectionAdapter adapter;
    /**
     * Set when a page returns fewer than 10 items and cleared by every refresh reply; it mirrors
     * the value passed to setNoMoreData.
     */
    private boolean hasLoadedAll;
    /**
     * Task of the latest request, kept so that the next load can cancel it.
     */
    private AsyncTask requestTask;

    @Override
    protected String getTitleText() {
        return getString(R.string.my_collect);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new CollectionAdapter(this);
        // Starts the first load before the adapter is attached; the reply fills the adapter this
        // field already holds.
        loadCollects(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        listView.setOnItemLongClickListener(adapter);
        listView.setEmptyView(emptyView);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrame, View content, View header) {
                // Pull-to-refresh is allowed only when the list has no rows, or when its first row
                // is at position 0 and flush with the top.
                View firstChild = listView.getChildAt(0);
                return firstChild == null ||
                        listView.getFirstVisiblePosition() == 0 && firstChild.getTop() == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadCollects(true);
            }
        });
        listView.setLoadMoreListener(new PtrListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadCollects(false);
            }
        });
        searchEditText.addTextChangedListener(this);
        // While the search box has focus, the logo block is hidden and the small search icon is
        // shown; losing focus swaps them back.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchLogoLayout.setVisibility(View.GONE);
                    searchIcon.setVisibility(View.VISIBLE);
                } else {
                    searchLogoLayout.setVisibility(View.VISIBLE);
                    searchIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void loadCollects(final boolean isRefresh) {
        // Reads the current search text, so refresh and load-more keep the active filter.
        loadCollectsByKeyword(isRefresh, searchEditText.getText().toString());
    }
    private void loadCollectsByKeyword(final boolean isRefresh,final String keyWord) {
        // Offset rule: a load-more, with or without keyword, starts from the current item count.
        // A refresh or a new keyword search starts at 0. With 20 items shown, scrolling down
        // requests from 20, and typing a keyword requests from 0.
        ReqSearchCollect request = new ReqSearchCollect(
                this, keyWord,
                !isRefresh ? adapter.getItems().size() : 0
        );
        // A request still running is cancelled, so a slower reply to an earlier keyword can't
        // replace this one's result.
        if (requestTask != null && !requestTask.isCancelled()) {
            requestTask.cancel(true);
        }
        requestTask = RequestHelper.sendRequest(this, request, new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                RespSearchCollect response = (RespSearchCollect) pResponse;
                // Refresh and new keyword results replace the list. Only a load-more appends.
                if (isRefresh) {
                    // Cleared on refresh so that a full first page reopens load-more; the size
                    // check below can set it again.
                    hasLoadedAll = false;
                    listView.setNoMoreData(hasLoadedAll);
                    adapter.setItems(response.getResultList());
                } else {
                    adapter.addItems(response.getResultList());
                }
                listView.loadMoreComplete();
                // A null list or fewer than 10 items ends paging: 7 items sets no more data, while
                // 10 leaves load-more open.
                if (response.getResultList() == null || response.getResultList().size() < 10) {
                    hasLoadedAll = true;
                    listView.setNoMoreData(hasLoadedAll);
                }
                ptrFrame.refreshComplete();
            }

            @Override
            public void onFailure(String pErrorMessage) {
                // The list keeps its items; only the refresh and load-more indicators are stopped,
                // so neither stays spinning.
                super.onFailure(pErrorMessage);
                listView.loadMoreComplete();
                ptrFrame.refreshComplete();
            }
        }, false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit, including clearing the box, reloads from offset 0 with the box's new text.
        loadCollectsByKeyword(true,s.toString());
    }

}
