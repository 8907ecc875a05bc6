/*
 * Shows a grow-up money summary in five amount fields and a detail list switched by four tabs, and
 * lets the user apply for a withdrawal. onCreate sends the summary request and the all-details
 * request with tab id -1. Each tab click calls loadDetailList, which first shows that tab's cached
 * rows and then requests fresh rows into the tab's cache. The summary reply enables or disables
 * the withdraw button and keeps the first row in allMoney for the withdraw intent. A RESULT_OK
 * from the started screen closes this one.
 */
package com.brivivel.club.android.ui.activity.growup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.R;
import com.brivivel.club.android.common.DateFormatUtil;
import com.brivivel.club.android.network.request.search.ReqSearchGrowUpMoney;
import com.brivivel.club.android.network.request.search.ReqSearchGrowUpMoneyList;
import com.brivivel.club.android.network.response.RespSearchGrowUpMoney;
import com.brivivel.club.android.network.response.RespSearchGrowUpMoneyList;
import com.brivivel.club.android.network.response.innerentity.AllMoney;
import com.brivivel.club.android.network.response.innerentity.Detailed;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.adapter.GrowUpMoneyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现使用的金额就是7那个金额，就是申请提现的这个金额。
 */
@ContentView(R.layout.activity_grow_up_money)
public class GrowUpMoneyActivity extends BaseActivity {

    /**
     * 加油卡金额
     */
    @ViewInject(R.id.fuel_card)
    private TextView fuelCardText;

    /**
     * 可用金额
     */
    @ViewInject(R.id.available_amount)
    private TextView availableAmountText;

    /**
     * 可提现金额
     */
    @ViewInject(R.id.can_withdraw_cash)
    private TextView canWithdrawText;


    /**
     * 充值金额
     */
    @ViewInject(R.id.recharge)
    private TextView rechargeText;

    /**
     * 已提款金额
     */
    @ViewInject(R.id.already_mentioned)
    private TextView alreadyMentionedText;

    @ViewInject(R.id.growupMoney_list)
    private ListView listView;
    private GrowUpMoneyAdapter adapter;

    @ViewInject(R.id.application_for_withdrawal)
    private Button withdrawButton;
    /**
     * Per-tab caches of the last reply's rows. Each is null until its tab's first reply arrives
     * and is what the adapter receives first on the next visit to that tab.
     */
    private List<Detailed> defaultList;
    private List<Detailed> rechargeList;
    private List<Detailed> withdrawList;
    private List<Detailed> withdrawnList;
    /**
     * First row of the last non-empty summary reply. An empty or null later reply leaves the
     * earlier row in place.
     */
    private AllMoney allMoney;
    private List<AllMoney> moneyList = new ArrayList<>();
    /**
     * The tab chosen last; a response for another tab only fills that tab's cache.
     */
    private int selectedTab;


    /**
     * 请求码：申请提现
     */
    private int withdrawRequestCode = 3001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new GrowUpMoneyAdapter(this);
        listView.setAdapter(adapter);

        loadMoneySummary();
        // -1 matches no tab id, so the default branch sends an empty type and fills defaultList.
        loadDetailList(-1);

    }


    @Override
    protected String getTitleText() {
        return this.getString(R.string.growup_money);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 查询成长金汇总，刷新提现按钮状态和金额显示
     */
    public void loadMoneySummary() {

        RequestHelper.sendRequest(this, new ReqSearchGrowUpMoney(this), new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                RespSearchGrowUpMoney data = (RespSearchGrowUpMoney) pResponse;
                moneyList = data.getResultList();
                // Withdraw is enabled only when the first row's amount7 is non-null and above 0. A
                // null or 0.0 amount makes the button unclickable and grey.
                if (moneyList != null && moneyList.size() > 0 && moneyList.get(0).getAmount7() != null
                        && moneyList.get(0).getAmount7() > 0f) {
                    withdrawButton.setClickable(true);
                    withdrawButton.setTextColor(getResources().getColor(R.color.colorPrimary1));
                    withdrawButton.setBackgroundResource(R.drawable.bg_corner_red_additional_risk_select);
                } else {
                    withdrawButton.setClickable(false);
                    withdrawButton.setTextColor(getResources().getColor(R.color.grayDark1));
                    withdrawButton.setBackgroundResource(R.drawable.bg_corner_green_additional_risk_noselect);
                }
                // The amount fields are filled after the button state is set, from the same list,
                // even when that list is null or empty.
                showMoney(moneyList);
            }
        });
    }

    public void loadDetailList(final int id) {
        // An empty type is sent for the all-details tab and for any id the switch does not name.
        String type = "";
        selectedTab = id;
        switch (id) {
            case R.id.ll_recharge_container:
                type = "recharge";
                // The cached rows appear at once, before the fresh reply arrives.
                adapter.setItems(rechargeList);
                break;
            case R.id.ll_could_withdraw_cash_container:
                type = "drawcash_in";
                adapter.setItems(withdrawList);
                break;
            case R.id.ll_done_withdraw_cash_container:
                type = "drawcash_out";
                adapter.setItems(withdrawnList);
                break;
            default:
                adapter.setItems(defaultList);
                break;
        }

        RequestHelper.sendRequest(this, new ReqSearchGrowUpMoneyList(this, type), new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                RespSearchGrowUpMoneyList data = (RespSearchGrowUpMoneyList) pResponse;
                // The id captured when the call was made, not the current selectedTab, decides
                // which cache receives the rows.
                switch (id) {
                    case R.id.ll_recharge_container:
                        rechargeList = data.getResultList();
                        break;
                    case R.id.ll_could_withdraw_cash_container:
                        withdrawList = data.getResultList();
                        break;
                    case R.id.ll_done_withdraw_cash_container:
                        withdrawnList = data.getResultList();
                        break;
                    default:
                        defaultList = data.getResultList();
                        break;
                }
                // For example, if the user taps recharge and then withdrawn, the late recharge
                // reply fills rechargeList while the list keeps showing the withdrawn rows.
                if (id == selectedTab) {
                    adapter.setItems(data.getResultList());
                }
            }
        });
    }

    public void showMoney(List<AllMoney> allMoneyList) {
        // With a first row, amounts 1, 2, 7, 3 and 8 go to the fuel card, available, withdrawable,
        // recharge and withdrawn fields; otherwise all five fields show a formatted 0.
        if (allMoneyList != null && allMoneyList.size() > 0) {
            allMoney = allMoneyList.get(0);
            fuelCardText.setText(DateFormatUtil.formatAmount(allMoney.getAmount1()));
            availableAmountText.setText(DateFormatUtil.formatAmount(allMoney.getAmount2()));
            canWithdrawText.setText(DateFormatUtil.formatAmount(allMoney.getAmount7()));
            rechargeText.setText(DateFormatUtil.formatAmount(allMoney.getAmount3()));
            alreadyMentionedText.setText(DateFormatUtil.formatAmount(allMoney.getAmount8()));
        } else {
            fuelCardText.setText(DateFormatUtil.formatAmount(0f));
            availableAmountText.setText(DateFormatUtil.formatAmount(0f));
            canWithdrawText.setText(DateFormatUtil.formatAmount(0f));
            rechargeText.setText(DateFormatUtil.formatAmount(0f));
            alreadyMentionedText.setText(DateFormatUtil.formatAmount(0f));


        }
    }

    @OnClick(R.id.application_for_withdrawal)
    private void onWithdrawClick() {
        Intent intent = new Intent(GrowUpMoneyActivity.this, ApplicationForWithdrawalActivity.class);
        // No summary yet, or a null amount7, is sent as 0f under the extra key "amount7".
        intent.putExtra("amount7", allMoney == null || allMoney.getAmount7() == null ? 0f : allMoney.getAmount7());
        startActivityForResult(intent, withdrawRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so RESULT_OK from any screen started for a result
        // closes this one.
        if (RESULT_OK == resultCode) {
            finish();
        }
    }

    @OnClick({R.id.ll_all_detail_container, R.id.ll_done_withdraw_cash_container, R.id.ll_could_withdraw_cash_container, R.id.ll_recharge_container})
    private void onTabClick(View v) {
        // The all-details container's id is not named in loadDetailList's switch, so that tab
        // takes the default branch, the same as -1.
        loadDetailList(v.getId());
    }
}
