/*
 * Handles orders waiting for receipt confirmation. When the order's creation flag equals the
 * controller's default flag, it shows the right button as received and the left as not received. A
 * click on either sends one shared ConfirmReceive request through the action handler, with a
 * process code of 1 or 0. bindButtons must run first, because only it copies the order's data code
 * into that request.
 */
package com.brivivel.club.android.ui.activity.order.buttons;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lanratix.android.ui.view.MyButton;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.request.dataproc.CancelAndDeleteInfo;
import com.brivivel.club.android.network.request.dataproc.ConfirmReceive;
import com.brivivel.club.android.network.response.innerentity.Order;
import com.brivivel.club.android.ui.activity.order.callback.OrderCallbacks;
import com.brivivel.club.android.ui.activity.order.controller.OrderButtonController;

/**
 * 待确认状态的操作按钮：已收货 / 未收货
 */
public class PendingSureButtons implements OrderCallbacks.ButtonHandler {

    private Context context;
    private Order order;

    /**
     * One request object is reused for both buttons. Each click overwrites only the process code,
     * so the data code set in bindButtons stays in place.
     */
    private ConfirmReceive confirmReceive = new ConfirmReceive();
    private CancelAndDeleteInfo cancelAndDeleteInfo = new CancelAndDeleteInfo();

    private OrderActionHandler requester;

    public PendingSureButtons(Context context, Order order, OrderCallbacks.FinishListener listener) {
        this.context = context;
        this.order = order;
        this.requester = new OrderActionHandler<>(listener);
    }

    @Override
    public void bindButtons(LinearLayout buttons, MyButton right, MyButton left) {
        // If the flag differs, nothing changes here. The row keeps whatever visibility and text it
        // had, and the click methods below also do nothing.
        if (order.getCreateFlag() == OrderButtonController.defaultFlag) {
            buttons.setVisibility(View.VISIBLE);
            right.setText(R.string.btn_has_receive);
            left.setText(R.string.btn_has_no_receive);
            left.setTextColor(context.getResources().getColor(R.color.textColorPrimary1));
            left.setBackgroundColor(context.getResources().getColor(R.color.grayDark));

            confirmReceive.setDataCode(order.getDataCode());
        }
    }

    @Override
    public void onLeftClick() {
        if (order.getCreateFlag() == OrderButtonController.defaultFlag) {
            // "0"：未收货
            if (order.getDataClfy().equals(OrderButtonController.generalType)) {
                confirmReceive.setProcCode("0");
                requester.request(context, confirmReceive);
            }
        }
    }

    @Override
    public void onRightClick() {
        if (order.getCreateFlag() == OrderButtonController.defaultFlag) {
            // "1"：已收货
            if (order.getDataClfy().equals(OrderButtonController.generalType)) {
                confirmReceive.setProcCode("1");
                requester.request(context, confirmReceive);
            }
        }
    }
}
