/*
 * Shows the grow-up money balance and a pull-to-refresh, load-more product list. On resume it may
 * also pop a confirm-receipt dialog built from a message stored in preferences. onCreate sends the
 * balance request and the first-page product request before it creates the adapter, list handlers
 * and frame handler; the replies arrive later through callbacks that use those views. loadProducts
 * pages by the adapter's current row count, and both its success and failure paths end the list's
 * load-more state and the frame's refresh state. A preference flag read in onCreate decides
 * whether onResume parses the stored message list and shows the dialog, whose buttons send a
 * ConfirmReceive and then open OrderActivity.
 */
package com.brivivel.club.android.ui.activity.growup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanratix.android.ui.view.IconTextView;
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
import com.brivivel.club.android.common.DateFormatUtil;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.ConfirmReceive;
import com.brivivel.club.android.network.request.search.ReqSearchGrowUpMoney;
import com.brivivel.club.android.network.request.search.ReqSearchProducts;
import com.brivivel.club.android.network.response.RespSearchGrowUpMoney;
import com.brivivel.club.android.network.response.RespSearchMyMessage;
import com.brivivel.club.android.network.response.RespSearchProducts;
import com.brivivel.club.android.network.response.innerentity.AllMoney;
import com.brivivel.club.android.network.response.innerentity.MyMessage;
import com.brivivel.club.android.network.response.innerentity.UserInfo;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.activity.order.OrderActivity;
import com.brivivel.club.android.ui.adapter.AnswerTextAdapter;
import com.brivivel.club.android.ui.adapter.GrowGoodAdapter;
import com.brivivel.club.android.ui.dialog.BaseDialog;
import com.brivivel.club.android.ui.dialog.ImageDialog;
import com.brivivel.club.android.ui.popup.BasePopup;

import java.util.List;

@ContentView(R.layout.activity_growup_gas_station)
public class GrowUpGasStationActivity extends BaseActivity {

    @ViewInject(R.id.lv_listview)
    protected PtrListView listView;

    @ViewInject(R.id.load_more_list_view_ptr_frame)
    protected PtrClassicFrameLayout ptrFrame;
    @ViewInject(R.id.tv_show_money)
    private TextView moneyText;
    private UserInfo userInfo;

    private GrowGoodAdapter adapter;
    /**
     * Becomes true when a page returns null or fewer than 10 rows, is reset only by a refresh, and
     * is passed to the list to turn load-more off.
     */
    private boolean hasNoMore;

    private MyMessage myMessage;
    private BasePopup dialog;
    private String myMessageJson;
    private AnswerTextAdapter helper;
    /**
     * Copy of the main_isshow preference, taken once in onCreate; onResume checks it to decide
     * whether to show the confirm-receipt dialog.
     */
    private boolean isShown;
    /**
     * The callback returns false for every message, so the Handler's own handleMessage still runs
     * after it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    public void setMyMessage(MyMessage myMessage) {
        this.myMessage = myMessage;
    }

    /**
     * 清除首页提示标识，若消息为确认收货则弹出确认收货对话框
     */
    private void showConfirmReceiveDialog() {
        // commit() writes the preference synchronously, so the flag is already false on disk
        // before any dialog appears.
        PreferencesUtils.getEditor(this).putBoolean(getString(R.string.main_isshow), false).commit();

        // TextUtils.equals treats a null classification as unequal, so such a message only clears
        // the flag.
        if (TextUtils.equals(myMessage.getDataClfy(), this.getString(R.string.order_activity_confirm_receipt))) {
            final ImageDialog lConfirmReceiveGoodsDialog = ImageDialog.getInstance(this);
            lConfirmReceiveGoodsDialog.showClose();
            lConfirmReceiveGoodsDialog
                    .setTitle(this.getString(R.string.have_you_receive_this_goods));
            lConfirmReceiveGoodsDialog.setMessage(this.myMessage.getDataContent());

            // One ConfirmReceive carrying the message's relate code is shared by both buttons,
            // which differ only in the proc code they set.
            final ConfirmReceive lConfirmReceive = new ConfirmReceive();
            lConfirmReceive.setDataCode(myMessage.getRelateCode());
            lConfirmReceiveGoodsDialog.setDoubleButtons(R.string.btn_has_no_receive, R.string.btn_has_receive,
                    new BaseDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftClick(View v, BaseDialog dialog) {
                            // The btn_has_no_receive button sends proc code "0". The request is
                            // sent and the dialog closed without waiting for a reply, and then the
                            // order list opens.
                            lConfirmReceive.setProcCode("0");
                            submitConfirmReceive(lConfirmReceive);
                            dialog.dismissDialog();
                            startActivity(new Intent(GrowUpGasStationActivity.this, OrderActivity.class));
                        }

                        @Override
                        public void onRightClick(View v, BaseDialog dialog) {
                            // The btn_has_receive button sends proc code "1", followed by the same
                            // dismiss and navigation as the other button.
                            lConfirmReceive.setProcCode("1");
                            GrowUpGasStationActivity.this.submitConfirmReceive(lConfirmReceive);
                            dialog.dismissDialog();
                            startActivity(new Intent(GrowUpGasStationActivity.this, OrderActivity.class));

                        }
                    });

        }
    }

    private void submitConfirmReceive(ConfirmReceive data) {
        // The request is sent with a null callback, so this screen handles no outcome of the
        // confirmation.
        RequestHelper.sendRequest(this, new ReqBaseDataProc(this, data), null);
    }

    @Override
    protected String getTitleText() {
        return this.getString(R.string.growup_comeon);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadGrowUpMoney();
        // A refresh passes offset 0 and never reads the adapter, so this call is fine even though
        // the adapter is assigned only on the following lines.
        loadProducts(true);

        adapter = new GrowGoodAdapter(this);
        listView.setAdapter(adapter);
        // 设置 item 点击事件绑定
        listView.setOnItemClickListener(adapter);
        isShown = PreferencesUtils.getPreferences(this).getBoolean(getString(R.string.main_isshow), false);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                View firstChild = listView.getChildAt(0);
                // Refresh is allowed only when the list has no child or is at the very top,
                // meaning position 0 is first and its top edge is at 0. For example, a first row
                // scrolled up 5 px has top -5, so the pull is refused.
                return firstChild == null || listView.getFirstVisiblePosition() == 0 && firstChild.getTop() == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadProducts(true);
            }

        });
        listView.setLoadMoreListener(new PtrListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more appends a page, and its offset is the number of rows already shown.
                loadProducts(false);
            }
        });
        AppUtils.initMoneyView(this, moneyText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isShown) {
            // The stored JSON is parsed as RespSearchMyMessage, and the last entry of its result
            // list is the message used, so that list must be non-empty.
            myMessageJson = PreferencesUtils.getString(this, getString(R.string.main_mymessage));
            RespSearchMyMessage data = JSONObject.parseObject(myMessageJson, RespSearchMyMessage.class);

            setMyMessage(data.getResultList().get(data.getResultList().size() - 1));
            showConfirmReceiveDialog();
        }
        // Starts an asynchronous cache lookup keyed by the stored user id and the user-info entry
        // name.
        CacheDataDAO.getInstance(null).getCacheDataAsync(PreferencesUtils.getString(this, R.string.shared_preference_user_id), getString(R.string.shared_preference_user_info));
    }

    @Override
    protected void onCacheDataUpdated(CacheDataEntity pCacheDataEntity) {
        // Only the cache entry named by the user-info key is parsed into userInfo; other cache
        // updates are ignored.
        if (TextUtils.equals(getString(R.string.shared_preference_user_info), pCacheDataEntity.getmName())) {
            userInfo = JSON.parseObject(pCacheDataEntity.getmData(), UserInfo.class);
        }
    }


    private void loadGrowUpMoney() {
        RequestHelper.sendRequest(this, new ReqSearchGrowUpMoney(this), new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                RespSearchGrowUpMoney data = (RespSearchGrowUpMoney) pResponse;
                List<AllMoney> list = data.getResultList();
                // amount1 of the first summary row is shown only if the row exists and the amount
                // is non-null and above 0. An empty list, a null value or a value such as -3.5 all
                // show 0.
                if (list.size() != 0 && list.get(0).getAmount1() != null && list.get(0).getAmount1() > 0f) {
                    showMoney(list.get(0).getAmount1());
                } else {
                    showMoney(0);
                }

            }
        });
    }

    /**
     * isRefresh true replaces the adapter data from the first row, and false appends the page
     * after the rows already shown.
     */
    private void loadProducts(final boolean isRefresh) {
        // The offset is 0 on refresh and otherwise the adapter's row count. For example, with 20
        // rows shown the next page is requested from offset 20.
        RequestHelper.sendRequest(this, new ReqSearchProducts(this, isRefresh ? 0 : adapter.getCount()), new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                RespSearchProducts data = (RespSearchProducts) pResponse;

                if (isRefresh) {
                    // The end-of-data flag is cleared before the page-size check below, so a short
                    // first page can set it again.
                    hasNoMore = false;
                    adapter.setItems(data.getResultList());
                } else {
                    adapter.addItems(data.getResultList());
                }
                // A null page or one with fewer than 10 rows counts as the last page. A full page
                // of exactly 10 leaves load-more on, so the next request may come back empty.
                if (data.getResultList() == null || data.getResultList().size() < 10) {
                    hasNoMore = true;
                }

                // Both indicators are ended, whichever gesture started the request.
                listView.loadMoreComplete();
                listView.setNoMoreData(hasNoMore);
                ptrFrame.refreshComplete();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the shown rows and hasNoMore are kept as they were; only the two
                // loading indicators are stopped.
                super.onFailure(msg);
                listView.loadMoreComplete();
                ptrFrame.refreshComplete();
            }
        }, false);
    }

    @Override
    protected void initTitleBarRight() {
        super.initTitleBarRight();
        // The right title button is made visible as a text label (the order string) and opens the
        // order page through AppUtils.
        rightButton.setVisibility(View.VISIBLE);
        rightIcon.setText(R.string.order);
        rightIcon.setMode(IconTextView.MODE_TEXT);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.toOrderPage(GrowUpGasStationActivity.this);
            }
        });
    }

    // 显示金额
    private void showMoney(float money) {
        moneyText.setText(DateFormatUtil.formatAmount(money));

    }

    /**
     * Tapping the balance row opens the grow-up money detail screen.
     */
    @OnClick(R.id.ll_show_money)
    private void onMoneyClick() {

        Intent lToGrowMoneyIntent = new Intent(this, GrowUpMoneyActivity.class);
        startActivity(lToGrowMoneyIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
