/*
 * Sets up the button bar for orders awaiting payment and maps clicks onto OrderActionHandler. With
 * the default create flag, insurance orders show a right call-for-more button and a grey left
 * cancel button. General orders show only the left cancel button while their status class is
 * "process", and every other case hides the bar. On insurance orders, a left click reports status
 * 2 straight to the listener and a right click looks the product up and reports status 3. On
 * general orders, a left click sends a cancel request after the user confirms.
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

public class PayOrderAction implements OrderCallbacks.ButtonHandler {

    private Context context;
    private Order order;
    private OrderActionHandler presenter;

    public PayOrderAction(Context mContext, Order mOrder, OrderCallbacks.FinishListener mFinshListener) {
        this.context = mContext;
        this.order = mOrder;
        this.presenter = new OrderActionHandler<>(mFinshListener);
    }

    @Override
    public void bindButtons(LinearLayout mLLBtnGroup, MyButton mBtnRight, MyButton mBtnLeft) {
        if (order.getCreateFlag() == OrderButtonController.defaultFlag) {
            mLLBtnGroup.setVisibility(View.VISIBLE);
            // Insurance orders set both buttons explicitly, so neither keeps a visibility from an
            // earlier binding.
            if (order.getDataClfy().equals(OrderButtonController.insuranceType)) {
                mBtnRight.setText(R.string.btn_call_for_more);
                mBtnRight.setVisibility(View.VISIBLE);

                mBtnLeft.setText(R.string.btn_cancel);
                mBtnLeft.setTextColor(context.getResources().getColor(R.color.textColorPrimary1));
                mBtnLeft.setBackgroundColor(context.getResources().getColor(R.color.grayDark));
            } else if (order.getDataClfy().equals(OrderButtonController.generalType)) {

                // Within general orders the status class decides: "process" shows only the left
                // cancel button, any other value hides both buttons and the group.
                if (order.getStatusClfy().equals("process")) {
                    mBtnLeft.setText(R.string.btn_cancel);
                    mBtnLeft.setTextColor(context.getResources().getColor(R.color.textColorPrimary1));
                    mBtnLeft.setBackgroundColor(context.getResources().getColor(R.color.grayDark));
                    mBtnLeft.setVisibility(View.VISIBLE);
                    mBtnRight.setVisibility(View.GONE);
                } else {
                    mBtnLeft.setVisibility(View.GONE);
                    mBtnRight.setVisibility(View.GONE);
                    mLLBtnGroup.setVisibility(View.GONE);
                }
            } else {
                mLLBtnGroup.setVisibility(View.GONE);
            }
        } else {
            mLLBtnGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLeftClick() {
        if (order.getCreateFlag() == OrderButtonController.defaultFlag) {
            // The insurance left click sends no request; it hands status 2 and a null product
            // straight to the listener, the same result notifyCompleted gives.
            if (order.getDataClfy().equals(OrderButtonController.insuranceType)) {
                cancelInfo.setDataCode(order.getDataCode());
                presenter.notifyListener(2, null);
            } else if (order.getDataClfy().equals(OrderButtonController.generalType)) {
                cancelInfo.setDataCode(order.getDataCode());
                // General orders get a real cancel request, sent only after the confirmation
                // dialog's right button is pressed.
                presenter.delete(context, cancelInfo.cancel(), context.getString(R.string.order_cancel_reason));
            }
        }
    }

    /**
     * Initialized before the constructor body, so onLeftClick can use it.
     */
    private CancelAndDeleteInfo cancelInfo = new CancelAndDeleteInfo();

    @Override
    public void onRightClick() {
        if (order.getCreateFlag() == OrderButtonController.defaultFlag) {
            // Insurance right click searches by goods code and reports status 3 with the first
            // match, or null if there is none.
            if (order.getDataClfy().equals(OrderButtonController.insuranceType)) {
                if (order.getDataClfy().equals(OrderButtonController.insuranceType)) {
                    presenter.buyAgainByCode(context, order.getGoodsCode(), context.getString(R.string.order_pay_again_reason));
                }
            } else if (order.getDataClfy().equals(OrderButtonController.generalType)) {
                if (order.getDataClfy().equals(OrderButtonController.generalType)) {

                    presenter.confirmByCode(context, order.getGoodsCode(), context.getString(R.string.order_pay_again_reason));
                }
            }
        }
    }
}
