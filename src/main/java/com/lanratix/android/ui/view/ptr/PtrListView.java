/*
 * Watches its own scroll events and fires the load-more listener once the last item is on screen.
 * The loading and noMoreData flags stop repeat requests, and the caller clears them through
 * loadMoreComplete and setNoMoreData.
 */
package com.lanratix.android.ui.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * ListView that asks for the next page when its last row comes into view. One request runs at a
 * time: it ends with {@link #loadMoreComplete()}, and {@link #setNoMoreData(boolean)} stops further
 * requests until it is cleared. The footer (a progress bar while loading) is not selectable, so
 * item clicks only ever see the adapter's positions.
 */
public class PtrListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;
    private boolean loading;
    private boolean noMoreData;
    private final ProgressBar footerProgress;

    public PtrListView(Context context) {
        this(context, null);
    }

    public PtrListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout footer = new LinearLayout(context);
        footerProgress = new ProgressBar(context);
        footerProgress.setVisibility(View.GONE);
        footer.addView(footerProgress);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** The running load-more request has ended, with or without data. */
    public void loadMoreComplete() {
        loading = false;
        // Only hides the progress; the footer row itself stays in the list.
        footerProgress.setVisibility(View.GONE);
    }

    /** True: the last page has been loaded, so reaching the end asks for nothing more. */
    public void setNoMoreData(boolean noMoreData) {
        // Only blocks new requests; a running one still needs loadMoreComplete.
        this.noMoreData = noMoreData;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer is counted in totalItemCount, so this is true only with at least one adapter
        // row.
        boolean hasRows = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
        if (loadMoreListener == null || loading || noMoreData || !hasRows
                || firstVisibleItem + visibleItemCount < totalItemCount) {
            return;
        }
        // Set before posting, so further onScroll calls that arrive before the listener runs do
        // nothing.
        loading = true;
        footerProgress.setVisibility(View.VISIBLE);
        // Posted, as this runs inside a layout pass.
        post(new Runnable() {
            @Override
            public void run() {
                loadMoreListener.onLoadMore();
            }
        });
    }
}
