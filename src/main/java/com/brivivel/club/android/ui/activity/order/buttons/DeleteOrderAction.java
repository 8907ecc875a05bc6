/*
 * Sets up the button bar for deletable orders and maps its clicks onto OrderActionHandler. Only
 * insurance orders with the default create flag get a visible bar, and only the right button
 * shows. A right click on such an order looks the product up by goods code through buyAgainByCode,
 * then reports status 3 with the first match to the finish listener. A left click builds a delete
 * request from the order's data code and sends it once the dialog is confirmed.
 */
package com.brivivel.club.android.ui.activity.order.buttons;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lanratix.android.ui.view.MyButton;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.request.dataproc.CancelAndDeleteInfo;
import com.brivivel.club.android.network.response.innerentity.Order;
import com.brivivel.club.android.ui.activity.order.callback.OrderCallbacks;
import com.brivivel.club.android.ui.activity.order.controller.OrderButtonController;

public class DeleteOrderAction implements OrderCallbacks.ButtonHandler {

    private Context context;
    private Order order;
    private OrderActionHandler presenter;

    public DeleteOrderAction(Context mContext, Order mOrder, OrderCallbacks.FinishListener mFinshListener) {
        this.context = mContext;
        this.order = mOrder;
        this.presenter = new OrderActionHandler<>(mFinshListener);
    }

    @Override
    public void bindButtons(LinearLayout mLLBtnGroup, MyButton mBtnRight, MyButton mBtnLeft) {
        if (order.getCreateFlag() == OrderButtonController.defaultFlag) {
            if (order.getDataClfy().equals(OrderButtonController.insuranceType)) {
                //保险
                mLLBtnGroup.setVisibility(View.VISIBLE);
                // Both buttons get an explicit visibility in this branch, so their state does not
                // depend on what earlier binding left behind.
                mBtnRight.setText(R.string.btn_call_for_more);

                mBtnLeft.setVisibility(View.GONE);

                mBtnRight.setVisibility(View.VISIBLE);
            } else {
                // Non-insurance orders with the default flag, and every order with another flag,
                // get no bar at all.
                mLLBtnGroup.setVisibility(View.GONE);
            }
        } else {
            mLLBtnGroup.setVisibility(View.GONE);
        }
    }

    private CancelAndDeleteInfo cancelInfo = new CancelAndDeleteInfo();

    @Override
    public void onLeftClick() {
        // This method runs with no flag or category check, so any order passed in yields a delete
        // request once the dialog is confirmed.
        cancelInfo.setDataCode(order.getDataCode());
        presenter.requestWithNote(context, cancelInfo.delete(), context.getString(R.string.order_delete_reason));
    }

    @Override
    public void onRightClick() {
        if (order.getCreateFlag() == OrderButtonController.defaultFlag) {
            if (order.getDataClfy().equals(OrderButtonController.insuranceType)) {
                // The listener gets status 3 with the first product matching the goods code, or
                // null when the search returns nothing.
                presenter.buyAgainByCode(context, order.getGoodsCode(), context.getString(R.string.order_pay_again_reason));
            } else if (order.getDataClfy().equals(OrderButtonController.insuranceType)) {

                presenter.confirmByCode(context, order.getGoodsCode(), context.getString(R.string.order_pay_again_reason));
            }
        }
    }
}
