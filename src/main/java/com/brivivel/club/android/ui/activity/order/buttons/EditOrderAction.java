/*
 * Sets up the button bar for orders that can be edited or deleted, and sends edit lookups and
 * delete requests through OrderActionHandler. Only orders with the default create flag in the
 * insurance or general category show the bar. Both categories get a grey left delete button; the
 * right button reads edit for insurance and commit for general. A left click confirms and then
 * sends a delete request built from the order's data code. A right click on an insurance order
 * searches the product by goods code and reports status 1 to the listener.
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

public class EditOrderAction implements OrderCallbacks.ButtonHandler {
    private Context context;
    private Order order;
    private OrderActionHandler presenter;

    public EditOrderAction(Context mContext, Order mOrder, OrderCallbacks.FinishListener mFinshListener) {
        this.context = mContext;
        this.order = mOrder;
        this.presenter = new OrderActionHandler<>(mFinshListener);
    }

    @Override
    public void bindButtons(LinearLayout mLLBtnGroup, MyButton mBtnRight, MyButton mBtnLeft) {
        if (order.getCreateFlag() == OrderButtonController.defaultFlag) {
            mLLBtnGroup.setVisibility(View.VISIBLE);
            // The two categories differ only in the right button's label; the left delete styling
            // is the same in both.
            if (order.getDataClfy().equals(OrderButtonController.insuranceType)) {
                //保险
                mBtnRight.setText(R.string.btn_edit);

                mBtnLeft.setText(R.string.btn_delete);
                mBtnLeft.setTextColor(context.getResources().getColor(R.color.textColorPrimary1));
                mBtnLeft.setBackgroundColor(context.getResources().getColor(R.color.grayDark));
            } else if (order.getDataClfy().equals(OrderButtonController.generalType)) {
                //普通
                mBtnRight.setText(R.string.btn_commit);

                mBtnLeft.setTextColor(context.getResources().getColor(R.color.textColorPrimary1));
                mBtnLeft.setBackgroundColor(context.getResources().getColor(R.color.grayDark));
                mBtnLeft.setText(R.string.btn_delete);
            } else {
                // Categories other than insurance and general hide the bar even with the default
                // flag.
                mLLBtnGroup.setVisibility(View.GONE);
            }
        } else {
            mLLBtnGroup.setVisibility(View.GONE);
        }
    }

    private CancelAndDeleteInfo cancelInfo = new CancelAndDeleteInfo();

    @Override
    public void onLeftClick() {
        // confirm, like delete and cancel in the handler, just opens the dialog; the delete is
        // sent when the user presses its right button, and status 0 follows on success.
        if (order.getCreateFlag() == OrderButtonController.defaultFlag) {
            cancelInfo.setDataCode(order.getDataCode());
            presenter.confirm(context, cancelInfo.delete(), context.getString(R.string.order_delete_reason));
        }
    }

    @Override
    public void onRightClick() {
        if (order.getCreateFlag() == OrderButtonController.defaultFlag) {
            // The listener receives status 1 with the first product found for the goods code, or
            // null if none matches.
            if (order.getDataClfy().equals(OrderButtonController.insuranceType)) {
                //修改
                presenter.editByCode(context, order.getGoodsCode(), context.getString(R.string.order_edit_reason));
            } else if (order.getDataClfy().equals(OrderButtonController.generalType)) {

            }
        }
    }
}
