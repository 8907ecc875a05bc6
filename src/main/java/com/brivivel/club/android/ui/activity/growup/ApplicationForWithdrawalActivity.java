/*
 * Collects a withdrawal amount and checks it against an available limit passed in by the launching
 * intent. It then hands both numbers to ApplicationDetailsActivity for confirmation. onCreate
 * reads the limit into canCashAmount and shows it; onSubmitClick parses the entry into cashAmount
 * and starts the details screen for a result. When that screen returns RESULT_OK, this one also
 * finishes with RESULT_OK so its own caller is told.
 */
package com.brivivel.club.android.ui.activity.growup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.brivivel.club.android.R;
import com.brivivel.club.android.common.DateFormatUtil;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.BaseDataEntity;
import com.brivivel.club.android.network.request.dataproc.Withdrawals;
import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.activity.order.OrderActivity;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_application_for_withdrawal_layout)
public class ApplicationForWithdrawalActivity extends BaseActivity {
    @ViewInject(R.id.enter_cash_money)
    private TextView enterCashMoney;

    @ViewInject(R.id.can_cash_money)
    private TextView canCashMoney;

    //可提现的额度
    public static final String EXTRA_CAN_CASH_AMOUNT = "amount7";
    public static final String EXTRA_AMOUNT2 = "amount2";
    public static final String EXTRA_AMOUNT1 = "amount1";

    private Withdrawals withdrawal = new Withdrawals();

    /**
     * Holds the last parsed entry; it is set only in onSubmitClick, just before the limit check.
     */
    private float cashAmount;
    /**
     * Read once in onCreate and never clamped, unlike the displayed value.
     */
    private float canCashAmount;

    @Override
    protected String getTitleText() {
        return getString(R.string.application_for_withdrawal);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        canCashAmount = getIntent().getFloatExtra(EXTRA_CAN_CASH_AMOUNT, 0);

        // Only the display is clamped. An extra of -5 shows 0, while canCashAmount stays -5, so
        // any positive entry is then rejected as too large.
        canCashMoney.setText(DateFormatUtil.formatAmount(canCashAmount > 0 ? canCashAmount : 0));
    }


    private void submitWithdrawal() {
        withdrawal.setAmount1(cashAmount);
        withdrawal.setAmount2(canCashAmount);
        List<BaseDataEntity> req = new ArrayList<BaseDataEntity>();
        req.add(withdrawal);

        RequestHelper.sendRequest(this, new ReqBaseDataProc(this, req), new RequestCallback(ApplicationForWithdrawalActivity.this) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                BaseResponse resp = (BaseResponse) pResponse;
                if (resp.getReturnMsg().isSuccess()) {

                    //跳转到订单详情
                    Intent intent = new Intent(ApplicationForWithdrawalActivity.this, OrderActivity.class);
                    startActivity(intent);

                    //返回到上一页
                    setResult(RESULT_OK, new Intent(ApplicationForWithdrawalActivity.this, GrowUpMoneyActivity.class));
                    ApplicationForWithdrawalActivity.this.finish();
                } else {
                    onFailure(resp.getReturnMsg().getMessage());
                }
            }


            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);

            }
        });
    }


    @OnClick({R.id.ll_submit_withdrawal, R.id.btn_submit_withdrawal})
    private void onSubmitClick() {
        // isEmpty catches only zero-length text. Text of spaces alone passes here but fails
        // Float.parseFloat below and lands in the catch.
        if (!TextUtils.isEmpty(enterCashMoney.getText())) {
            // Text that is not a number, such as ".", is asked for again like an empty entry.
            try {
                cashAmount = Float.parseFloat(enterCashMoney.getText().toString());
            } catch (NumberFormatException e) {
                ToastUtil.show(this, "请输入提现金额");
                return;
            }
            // Equal amounts pass. With a limit of 100, entering 100 goes on to the details screen
            // and 100.5 shows the over-limit toast.
            if (cashAmount > canCashAmount) {
                ToastUtil.show(this, "提现金额不能大于可提现的金额");
            } else {
                // Request code 0 is not checked in onActivityResult; any RESULT_OK from the
                // details screen closes this form.
                startActivityForResult(new Intent(this, ApplicationDetailsActivity.class)
                        .putExtra(EXTRA_AMOUNT1, cashAmount).putExtra(EXTRA_AMOUNT2, canCashAmount), 0);
            }
        } else {
            ToastUtil.show(this, "请输入提现金额");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed withdrawal (the details screen has opened the orders) closes this form and,
        // through the OK result, the money screen.
        if (RESULT_OK == resultCode) {
            setResult(RESULT_OK, new Intent(this, GrowUpMoneyActivity.class));
            finish();
        }
    }


}
