/*
 * Shows the user's current points and a paged list of point changes. onCreate fetches the total
 * once and the first detail page. Pull-to-refresh resets detailOffset to 0 and replaces the list,
 * while load-more requests from detailOffset and appends. Each successful page moves detailOffset
 * forward by the request's page limit, and an empty or null page marks the list as complete.
 */
package com.brivivel.club.android.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanratix.android.ui.view.ptr.PtrClassicFrameLayout;
import com.lanratix.android.ui.view.ptr.PtrFrameLayout;
import com.lanratix.android.ui.view.ptr.PtrHandler;
import com.lanratix.android.ui.view.ptr.PtrListView;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.request.search.ReqSearchIntegral;
import com.brivivel.club.android.network.request.search.ReqSearchIntegralDetailed;
import com.brivivel.club.android.network.response.RespSearchIntegral;
import com.brivivel.club.android.network.response.RespSearchIntegralDetailed;
import com.brivivel.club.android.network.response.innerentity.Integral;
import com.brivivel.club.android.network.response.innerentity.IntegralDetailed;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.adapter.IntegralDetailAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:我的积分界面
 */
@ContentView(R.layout.activity_my_integral_layout)
public class MyIntegralActivity extends BaseActivity {

    @ViewInject(R.id.text_integral_value)//我的当前积分
    private TextView pointsText;

    @ViewInject(R.id.load_more_list_view_ptr_frame)
    private PtrClassicFrameLayout ptrFrame;

    @ViewInject(R.id.list_integral)//显示我的积分详情
    private PtrListView listView;

    private boolean hasLoadedAll;

    private IntegralDetailAdapter adapter;

    /**
     * Together with integralDetails, holds the last response list; each reply replaces it rather
     * than adding to it.
     */
    private List<Integral> integrals = new ArrayList<>();

    private List<IntegralDetailed> integralDetails = new ArrayList<>();

    /**
     * Next offset to request. It moves by the page limit rather than by the count returned, so a
     * short page of 4 items still advances it by a full limit.
     */
    private int detailOffset = 0;

    @Override
    protected String getTitleText() {
        return getString(R.string.my_points);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPoints();
        loadIntegralDetails(true, 0);
        adapter = new IntegralDetailAdapter(this);
        listView.setAdapter(adapter);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrame, View content, View header) {
                // Refresh is allowed only when the list is empty or its first row sits at the very
                // top.
                View firstChild = listView.getChildAt(0);
                return firstChild == null ||
                        listView.getFirstVisiblePosition() == 0 && firstChild.getTop() == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                detailOffset = 0;
                loadIntegralDetails(true, detailOffset);
            }
        });
        listView.setLoadMoreListener(new PtrListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadIntegralDetails(false, detailOffset);
            }
        });
    }

    private void loadPoints() {
        ReqSearchIntegral request = new ReqSearchIntegral(this);
        RequestHelper.sendRequest(this, request, new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                RespSearchIntegral response = (RespSearchIntegral) pResponse;
                integrals = response.getResultList();
                // The total is shown as the first entry's amount1 followed by the points suffix
                // string; a missing list, no entries or an empty amount leave the text unchanged.
                if (integrals != null && integrals.size() > 0) {
                    if(!TextUtils.isEmpty(integrals.get(0).getAmount1())){
                        pointsText.setText(integrals.get(0).getAmount1()+getString(R.string.intragle_fen));
                    }
                }


            }
        });
    }

    private void loadIntegralDetails(final boolean isRefresh, int offset) {
        ReqSearchIntegralDetailed request = new ReqSearchIntegralDetailed(this, offset);
        RequestHelper.sendRequest(this, request, new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                RespSearchIntegralDetailed response = (RespSearchIntegralDetailed) pResponse;
                integralDetails = response.getResultList();
                // The page size comes from getLimit on a separate request object. If the limit is
                // 10, a refresh leaves detailOffset at 10, and each load-more moves it on to 20,
                // 30 and so on.
                detailOffset += new ReqSearchIntegralDetailed(MyIntegralActivity.this, 0).getLimit();
                // Refresh replaces the adapter items and reopens load-more; load-more appends.
                if (isRefresh) {
                    hasLoadedAll = false;
                    listView.setNoMoreData(hasLoadedAll);
                    adapter.setItems(integralDetails);
                } else {
                    adapter.addItems(integralDetails);
                }
                listView.loadMoreComplete();
                // Only an empty or null page ends paging, so a final short page leaves load-more
                // open for one more request, which comes back empty.
                if(integralDetails == null ||integralDetails.size()<=0){
                    hasLoadedAll = true;
                    listView.setNoMoreData(hasLoadedAll);
                }
                ptrFrame.refreshComplete();
            }

            @Override
            public void onFailure(String pErrorMessage) {
                // On failure the offset is not advanced, so the next load-more asks for the same
                // page again.
                super.onFailure(pErrorMessage);
                listView.loadMoreComplete();
                ptrFrame.refreshComplete();
            }
        });
    }


    @OnClick(R.id.tv_integral_ruls)
    private void onRuleClick() {
        startActivity(new Intent(MyIntegralActivity.this, IntegralRuleActivity.class));
    }

}
