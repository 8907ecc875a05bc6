/*
 * Shows the signed-in user's orders in a pull-to-refresh list with four status tabs: all, init,
 * process and ended. Each tab pairs a status filter with its own cache key, and every tab change
 * or resume first shows that tab's cached list, then asks the server for the first page. A
 * successful refresh replaces the adapter's rows and writes them back under the tab's key.
 * Scrolling to the end asks for the next page, starting at the count of rows already shown. The
 * list is marked done once a page brings fewer than 10 orders.
 */
package com.brivivel.club.android.ui.activity.order;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lanratix.android.ui.view.ptr.PtrClassicFrameLayout;
import com.lanratix.android.ui.view.ptr.PtrFrameLayout;
import com.lanratix.android.ui.view.ptr.PtrHandler;
import com.lanratix.android.ui.view.ptr.PtrListView;
import com.lanratix.android.util.PreferencesUtils;
import com.lanratix.android.util.database.dao.CacheDataDAO;
import com.lanratix.android.util.database.entity.CacheDataEntity;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.request.search.ReqSearchOrder;
import com.brivivel.club.android.network.response.RespSearchOrder;
import com.brivivel.club.android.network.response.innerentity.Order;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.adapter.OrderAdapter;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_order_layout)
public class OrderActivity extends BaseActivity {

    @ViewInject(R.id.order_listview)
    private PtrListView orderListView;

    @ViewInject(R.id.order_more_listview_ptr_frame)
    protected PtrClassicFrameLayout refreshFrame;

    @ViewInject(R.id.order_view_all)
    private View viewAll; //全部下面的线条

    @ViewInject(R.id.order_view_no_post)

    private View noPostView; //未预约tab下的线条

    @ViewInject(R.id.order_view_in)
    private View inProgressView; //进行中下面的线条

    @ViewInject(R.id.order_view_end)
    private View endedView; //已结束下面的线条

    /**
     * Holds the cache row read last by loadCachedOrders.
     */
    CacheDataEntity cacheEntry;

    private OrderAdapter orderAdapter;
    /**
     * Holds the request still running, so that a new load can cancel it before starting its own.
     */
    private AsyncTask requestTask;
    /**
     * Holds the cached list or the last page received, not every row shown: after a load-more it
     * holds only that page.
     */
    private List<Order> orders = new ArrayList<>();
    /**
     * Reset on each refresh and set once a short page arrives, then handed to the list view to
     * stop further load-more calls.
     */
    private boolean noMoreData;

    private String allDataKey = "all_data";

    private String initDataKey = "init_data";

    private String processDataKey = "process_data";

    private String endedDataKey = "ended_data";

    /**
     * The all tab is the one shown first, so its key and a null filter are the starting state.
     */
    private String currentDataKey = allDataKey;

    /**
     * Null means the all tab; otherwise it is one of "init", "process" or "ended", the same
     * strings onSuccess checks to pick a cache key.
     */
    private String statusFilter = null;

    @Override
    protected String getTitleText() {
        return getString(R.string.order);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderAdapter = new OrderAdapter(this);

        orderListView.setAdapter(orderAdapter);
        orderListView.setOnItemClickListener(orderAdapter);
        orderListView.setLoadMoreListener(new PtrListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadOrders(false, statusFilter);
            }
        });
        refreshFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                View v = orderListView.getChildAt(0);
                // A pull may start a refresh only when the list has no rows, or when it is
                // scrolled to the top with the first row flush against the top edge.
                return v == null || (orderListView.getFirstVisiblePosition() == 0 && v.getTop() == 0);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadOrders(true, statusFilter);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show as well as on return, so the cached rows appear at once and the
        // server call then replaces them.
        loadCachedOrders(currentDataKey);
        loadOrders(true, statusFilter);
    }

    @Override
    protected void onCacheDataUpdated(CacheDataEntity pCacheDataEntity) {
        super.onCacheDataUpdated(pCacheDataEntity);
    }

    private void loadOrders(final boolean isRefresh, String statusClfy) {
        // A refresh shows whatever orders holds at this point, normally the cached list just
        // loaded; a load-more keeps the rows already shown.
        if (isRefresh && orders != null && orders.size() > 0) {
            orderAdapter.setItems(orders);
        }

        // Only one request runs at a time, so a late response from an old tab or page cannot
        // overwrite the newer one.
        if (requestTask != null && !requestTask.isCancelled()) {
            requestTask.cancel(true);
        }

        // A refresh asks for the first page, a load-more for the page after the rows shown.
        ReqSearchOrder reqSearchOrder = new ReqSearchOrder(this, statusClfy, isRefresh ? 0 : orderAdapter.getCount());
        requestTask = RequestHelper.sendRequest(this, reqSearchOrder, new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                RespSearchOrder respSearchOrder = (RespSearchOrder) pResponse;

                // The cache key below is chosen from the statusFilter field as it stands when the
                // response arrives, not from the statusClfy argument.
                orders = respSearchOrder.getResultList();


                if (isRefresh) {
                    // A refresh starts paging again, so an earlier end-of-list mark must not carry
                    // over.
                    noMoreData = false;
                    orderAdapter.setItems(orders);
                    if (statusFilter == null) {
                        CacheDataDAO.getInstance(OrderActivity.this).
                                insertCacheData(OrderActivity.this, allDataKey, JSON.toJSONString(orders));
                    } else if (statusFilter.equals("init")) {
                        CacheDataDAO.getInstance(OrderActivity.this).
                                insertCacheData(OrderActivity.this, initDataKey, JSON.toJSONString(orders));
                    } else if (statusFilter.equals("process")) {
                        CacheDataDAO.getInstance(OrderActivity.this).
                                insertCacheData(OrderActivity.this, processDataKey, JSON.toJSONString(orders));
                    } else if (statusFilter.equals("ended")) {
                        CacheDataDAO.getInstance(OrderActivity.this).
                                insertCacheData(OrderActivity.this, endedDataKey, JSON.toJSONString(orders));
                    }
                } else {
                    orderAdapter.addItems(orders);
                }
                // Both the load-more footer and the pull header are stopped on success here and
                // again in onFailure, so neither spinner is left running.
                orderListView.loadMoreComplete();


                // fewer than 10 results means there is nothing more to load
                if (orders == null || orders.size() < 10) {
                    noMoreData = true;
                }
                orderListView.setNoMoreData(noMoreData);
                refreshFrame.refreshComplete();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                orderListView.loadMoreComplete();
                refreshFrame.refreshComplete();
            }
        }, false);
    }

    @OnClick(R.id.order_view_all_tv)
    private void onAllTabClicked() {

        // Each tab handler shows its own underline, hides the other three, sets the filter and key
        // together, then repeats the cache-then-refresh steps of onResume.
        viewAll.setVisibility(View.VISIBLE);
        inProgressView.setVisibility(View.INVISIBLE);
        endedView.setVisibility(View.INVISIBLE);
        noPostView.setVisibility(View.INVISIBLE);

        statusFilter = null;
        currentDataKey = allDataKey;

        loadCachedOrders(currentDataKey);
        loadOrders(true, statusFilter);
    }

    @OnClick(R.id.order_view_no_post_tv)
    private void onInitTabClicked() {

        viewAll.setVisibility(View.INVISIBLE);
        inProgressView.setVisibility(View.INVISIBLE);
        endedView.setVisibility(View.INVISIBLE);
        noPostView.setVisibility(View.VISIBLE);

        statusFilter = "init";
        currentDataKey = initDataKey;

        loadCachedOrders(currentDataKey);
        loadOrders(true, statusFilter);
    }

    @OnClick(R.id.order_view_in_tv)
    private void onProcessTabClicked() {

        viewAll.setVisibility(View.INVISIBLE);
        inProgressView.setVisibility(View.VISIBLE);
        endedView.setVisibility(View.INVISIBLE);
        noPostView.setVisibility(View.INVISIBLE);

        statusFilter = "process";
        currentDataKey = processDataKey;

        loadCachedOrders(currentDataKey);
        loadOrders(true, statusFilter);
    }

    @OnClick(R.id.order_view_end_tv)
    private void onEndedTabClicked() {

        viewAll.setVisibility(View.INVISIBLE);
        inProgressView.setVisibility(View.INVISIBLE);
        endedView.setVisibility(View.VISIBLE);
        noPostView.setVisibility(View.INVISIBLE);

        statusFilter = "ended";
        currentDataKey = endedDataKey;

        loadCachedOrders(currentDataKey);
        loadOrders(true, statusFilter);
    }

    /**
     * Reads the cached list for one tab key under the stored user id. On a miss or null data the
     * list is emptied, so another tab's orders are not shown under this one.
     */
    void loadCachedOrders(String key) {
        // The cache is looked up by the user id stored in preferences together with the tab key.
        cacheEntry = CacheDataDAO.getInstance(this).
                getCacheData(PreferencesUtils.getString(this, R.string.shared_preference_user_id),
                        key);
        if (cacheEntry != null && cacheEntry.getmData() != null) {
            // The parsed list is not shown yet. loadOrders, called next, puts it into the adapter
            // when it is not empty.
            orders = JSON.parseArray(cacheEntry.getmData(), Order.class);
        } else {
            orders = null;
            orderAdapter.setItems(null);
        }
    }
}
