/*
 * Handles order states that offer no actions: binding hides the whole button row, and neither
 * click callback does anything.
 */
package com.brivivel.club.android.ui.activity.order.buttons;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lanratix.android.ui.view.MyButton;
import com.brivivel.club.android.network.response.innerentity.Order;
import com.brivivel.club.android.ui.activity.order.callback.OrderCallbacks;

/**
 * 隐藏操作按钮
 */
public class HiddenButtons implements OrderCallbacks.ButtonHandler {

    private Context context;
    private Order order;

    private OrderActionHandler requester;

    public HiddenButtons(Context context, Order order, OrderCallbacks.FinishListener listener) {
        this.context = context;
        this.order = order;
        this.requester = new OrderActionHandler<>(listener);
    }

    @Override
    public void bindButtons(LinearLayout buttons, MyButton right, MyButton left) {
        // GONE rather than INVISIBLE takes the row out of layout, so it leaves no empty space; the
        // two buttons' text and colours are left untouched.
        buttons.setVisibility(View.GONE);
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
    }
}
