/*
 * Sets up the button bar for orders in a cancellable state, letting insurance orders send a cancel
 * request. With the default create flag, insurance orders show only a grey left cancel button.
 * General orders keep the bar but hide both buttons, and every other case hides the whole bar. The
 * only click that acts is the insurance left click: it copies the order's data code into the
 * shared CancelAndDeleteInfo and hands the resulting cancel request to OrderActionHandler.delete,
 * which waits for the user's confirmation before sending.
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

public class CancelOrderAction implements OrderCallbacks.ButtonHandler {

    private Context context;
    private Order order;
    private OrderActionHandler presenter;

    public CancelOrderAction(Context mContext, Order mOrder, OrderCallbacks.FinishListener mFinshListener) {
        this.context = mContext;
        this.order = mOrder;
        this.presenter = new OrderActionHandler<>(mFinshListener);
    }

    @Override
    public void bindButtons(LinearLayout mLLBtnGroup, MyButton mBtnRight, MyButton mBtnLeft) {
        if (order.getCreateFlag() == OrderButtonController.defaultFlag) {
            mLLBtnGroup.setVisibility(View.VISIBLE);
            if (order.getDataClfy().equals(OrderButtonController.insuranceType)) {
                //保险
                mBtnRight.setVisibility(View.GONE);
                // Setting text does not change visibility, so the right button stays hidden while
                // carrying this label.
                mBtnRight.setText(R.string.btn_call_for_more);

                mBtnLeft.setText(R.string.btn_cancel);
                mBtnLeft.setTextColor(context.getResources().getColor(R.color.textColorPrimary1));
                mBtnLeft.setBackgroundColor(context.getResources().getColor(R.color.grayDark));
            } else if (order.getDataClfy().equals(OrderButtonController.generalType)) {
                //普通
                mBtnRight.setVisibility(View.GONE);
                mBtnRight.setText(R.string.btn_call_for_more);

                // General orders keep the group visible but with both buttons gone, unlike the
                // last else, which hides the group itself.
                mBtnLeft.setVisibility(View.GONE);
            } else {
                mLLBtnGroup.setVisibility(View.GONE);
            }
        } else {
            mLLBtnGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLeftClick() {
        // Mirrors the insurance branch of bindButtons, the only case where the left button is
        // labelled and left visible.
        if (order.getCreateFlag() == OrderButtonController.defaultFlag) {
            if (order.getDataClfy().equals(OrderButtonController.insuranceType)) {
                cancelInfo.setDataCode(order.getDataCode());
                presenter.delete(context, cancelInfo.cancel(), context.getString(R.string.order_cancel_reason));
            }
        }
    }

    /**
     * As an instance field initializer it is assigned before the constructor body runs, so
     * onLeftClick always finds an object even though the declaration sits below it.
     */
    private CancelAndDeleteInfo cancelInfo = new CancelAndDeleteInfo();

    @Override
    public void onRightClick() {
        if (order.getCreateFlag() == OrderButtonController.defaultFlag) {
            if (!order.getDataClfy().equals(OrderButtonController.insuranceType)) {
                if (order.getDataClfy().equals(OrderButtonController.generalType)) {

                }
            }
        }
    }
}
