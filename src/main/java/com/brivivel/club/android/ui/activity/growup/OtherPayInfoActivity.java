/*
 * Shows an agent-pay order passed in the Intent and lets the user agree to it or refuse it.
 * onCreate fills the fields from the Order and sets the heading and the bottom layout from its
 * status. onCacheDataUpdated shows the balance left after paying when a cache entry with the
 * user-info name arrives. Each button opens a confirmation dialog, and confirming calls
 * processAgentPay, which posts the decision. On a successful reply it shows a toast, refreshes the
 * user info and closes the screen. The order field is set once in onCreate and read by every later
 * callback.
 */
package com.brivivel.club.android.ui.activity.growup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanratix.android.util.PreferencesUtils;
import com.lanratix.android.util.TimeUtil;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.database.dao.CacheDataDAO;
import com.lanratix.android.util.database.entity.CacheDataEntity;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.AgentPay;
import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.Order;
import com.brivivel.club.android.network.response.innerentity.UserInfo;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.dialog.BaseDialog;
import com.brivivel.club.android.ui.dialog.TextDialog;
import com.brivivel.club.android.helper.AppUtils;

@ContentView(R.layout.activity_other_pay_info)
public class OtherPayInfoActivity extends BaseActivity {

    /**
     * Intent extra key for the Parcelable Order; without it onCreate finishes the activity.
     */
    public static final String KEY_ORDER = "ORDER";
    @ViewInject(R.id.tv_title_content)
    private TextView titleContentView;
    @ViewInject(R.id.tv_insurance_name)
    private TextView insuranceNameView;
    @ViewInject(R.id.tv_apply_person)
    private TextView applyPersonView;
    @ViewInject(R.id.tv_cost_money_mount)
    private TextView costMoneyView;
    @ViewInject(R.id.tv_remain_money_after_pay)
    private TextView remainMoneyView;
    @ViewInject(R.id.tv_apply_time)
    private TextView applyTimeView;
    @ViewInject(R.id.tv_specific_document)
    private TextView documentView;
    @ViewInject(R.id.ll_bottom)
    private View bottomLayout;
    private Order order;

    @Override
    protected String getTitleText() {
        return getString(R.string.other_pay_info);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (order == null) {
            order = getIntent().getParcelableExtra(KEY_ORDER);
        }
        if (order == null) {
            finish();
            // Returning keeps the status switch from dereferencing a null order.
            return;
        } else {
            insuranceNameView.setText(order.getDataName());
            applyPersonView.setText(order.getCreateInfo());
            applyTimeView.setText(TimeUtil.formatTime(order.getCreateTime(), TimeUtil.DATE_PATTERN));
            documentView.setText(order.getDataDesc());
            costMoneyView.setText(String.valueOf(order.getPrice1()));
            // Asks for the current user's cached info by the stored user id; onCacheDataUpdated
            // below picks out entries with this same user-info name to show the balance.
            CacheDataDAO.getInstance(null)
                    .getCacheDataAsync(PreferencesUtils.getString(this, R.string.shared_preference_user_id),
                            getString(R.string.shared_preference_user_info));
        }

        // Complete and refused orders get a fixed heading and the bottom layout is hidden. Every
        // other status shows the requester in the heading and keeps the bottom layout visible.
        switch (Order.OrderStatus.setValue(String.valueOf(order.getStatusFlag()))) {
            case COMPLETE:
                titleContentView.setText(R.string.you_have_success_agent_pay);
                bottomLayout.setVisibility(View.GONE);
                break;
            case HAS_REFUSED:
                titleContentView.setText(R.string.you_have_refuse_agent_pay);
                bottomLayout.setVisibility(View.GONE);
                break;
            default:
                titleContentView.setText(String.format(getString(R.string.someone_apply_pay), order.getCreateInfo()));
                bottomLayout.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    protected void onCacheDataUpdated(CacheDataEntity pCacheDataEntity) {
        // Only the entry whose name equals the user-info key is handled; other cache updates are
        // ignored.
        if (TextUtils.equals(getString(R.string.shared_preference_user_info), pCacheDataEntity.getmName())) {
            UserInfo lUserInfo = JSON.parseObject(pCacheDataEntity.getmData(), UserInfo.class);
            // Thousands separators are stripped from the balance before parsing, then the order
            // price is subtracted. For example, custAmount "1,250.50" with price 200 gives 1250.5
            // - 200 = 1050.5. An amount that is not a number makes Float.valueOf throw.
            remainMoneyView.setText(String.valueOf(Float.valueOf(lUserInfo.getCustAmount().replace(",", "")) - order.getPrice1()));
        }
    }

    @OnClick(R.id.tv_refuse_other_pay_apply)
    private void onRefuseClick() {
        final TextDialog dialog = TextDialog.getInstance(this);
        dialog.setTitle(String.format(getString(R.string.someone_apply_pay), order.getCreateInfo()));
        // In this dialog the left button (commit) confirms the refusal and the right one (cancel)
        // only closes it.
        dialog.setDoubleButtons(R.string.commit, R.string.cancel, new BaseDialog.OnDialogBtnClickListener() {
            @Override
            public void onLeftClick(View v, BaseDialog dialog) {
                dialog.dismissDialog();
                processAgentPay(AgentPay.ProcessType.REFUSE);
            }

            @Override
            public void onRightClick(View v, BaseDialog dialog) {
                dialog.dismissDialog();
            }
        });
    }

    @OnClick(R.id.tv_agree_other_pay_apply)
    private void onAgreeClick() {
        final TextDialog dialog = TextDialog.getInstance(this);
        dialog.setTitle(String.format(getString(R.string.agree_pay_for_other), order.getCreateInfo()));
        // The button order is reversed from the refuse dialog: here the right button sends the
        // agreement and the left one only dismisses.
        dialog.setDefaultDoubleButtons(new BaseDialog.OnDialogBtnClickListener() {
            @Override
            public void onLeftClick(View v, BaseDialog dialog) {
                dialog.dismissDialog();
            }

            @Override
            public void onRightClick(View v, BaseDialog dialog) {
                dialog.dismissDialog();
                processAgentPay(AgentPay.ProcessType.AGREE);
            }
        });
    }

    /**
     * Posts the decision for this order, made of its code, the ProcessType name and the price. A
     * reply whose return message is not a success goes to onFailure with the server's message.
     */
    private void processAgentPay(final AgentPay.ProcessType result) {
        RequestHelper.sendRequest(this, new ReqBaseDataProc(this, new AgentPay(order.getOrderCode(), result.getName(), order.getPrice1())),
                new RequestCallback(this) {
                    @Override
                    public void onSuccess(ResponseData pResponse) {
                        BaseResponse resp = (BaseResponse) pResponse;
                        if (resp.getReturnMsg().isSuccess()) {
                            String tip;
                            // Any ProcessType other than AGREE gets the refuse text. The chosen
                            // text is a format string filled with the requester's info.
                            switch (result) {
                                case REFUSE:
                                    tip = OtherPayInfoActivity.this.getString(R.string.refuse_pay_for_other);
                                    break;
                                case AGREE:
                                    tip = OtherPayInfoActivity.this.getString(R.string.you_have_pay_for_other_success);
                                    break;
                                default:
                                    tip = OtherPayInfoActivity.this.getString(R.string.refuse_pay_for_other);
                            }
                            ToastUtil.show(OtherPayInfoActivity.this,
                                    String.format(tip, OtherPayInfoActivity.this.order.getCreateInfo()));
                            // Refreshing the user info and finishing happen only on this success
                            // path, so a failed reply leaves the screen open to try again.
                            AppUtils.refreshUserInfo(OtherPayInfoActivity.this);
                            OtherPayInfoActivity.this.finish();
                        } else {
                            onFailure(resp.getReturnMsg().getMessage());
                        }
                    }
                });
    }
}
