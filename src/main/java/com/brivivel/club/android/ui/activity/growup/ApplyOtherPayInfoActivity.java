/*
 * Shows a read-only summary of the agent-pay order passed in the starting Intent under KEY_ORDER:
 * the item name, the requester, the creation date, the description, the other payer and the
 * amount. A heading is chosen from the order's status. With no order in the Intent the screen
 * closes at once. It also asks the cache for the current user's info, keyed by the stored user id.
 */
package com.brivivel.club.android.ui.activity.growup;

import android.os.Bundle;
import android.widget.TextView;

import com.lanratix.android.util.PreferencesUtils;
import com.lanratix.android.util.TimeUtil;
import com.lanratix.android.util.database.dao.CacheDataDAO;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.response.innerentity.Order;
import com.brivivel.club.android.ui.activity.BaseActivity;

@ContentView(R.layout.activity_apply_other_pay_info)
public class ApplyOtherPayInfoActivity extends BaseActivity {

    /**
     * Intent extra key that onCreate reads to get the Parcelable Order it displays.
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
    @ViewInject(R.id.tv_other_payer_name)
    private TextView otherPayerView;
    @ViewInject(R.id.tv_apply_time)
    private TextView applyTimeView;
    @ViewInject(R.id.tv_specific_document)
    private TextView documentView;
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
            // Returning here keeps the status switch below from reading a null order.
            return;
        } else {
            insuranceNameView.setText(order.getDataName());
            applyPersonView.setText(order.getCreateInfo());
            applyTimeView.setText(TimeUtil.formatTime(order.getCreateTime(), TimeUtil.DATE_PATTERN));
            documentView.setText(order.getDataDesc());
            otherPayerView.setText(order.getRelateInfo());
            // The price is shown as the plain String.valueOf of getPrice1, with no currency or
            // grouping format.
            costMoneyView.setText(String.valueOf(order.getPrice1()));
            CacheDataDAO.getInstance(null)
                    .getCacheDataAsync(PreferencesUtils.getString(this, R.string.shared_preference_user_id),
                            getString(R.string.shared_preference_user_info));
        }

        // The numeric status flag is turned into a string and mapped to an OrderStatus. Statuses
        // other than the three cases leave the heading as the layout set it.
        switch (Order.OrderStatus.setValue(String.valueOf(order.getStatusFlag()))) {
            case COMPLETE:
                titleContentView.setText(R.string.agent_pay_success);
                break;
            case HAS_REFUSED:
                titleContentView.setText(R.string.agent_pay_refuse);
                break;
            case ORDER_POST:
                titleContentView.setText(R.string.order_post);
                break;
            default:
                break;
        }

    }


}
