/*
 * Shows a single grey cancel button for orders that are in progress, and maps clicks onto cancel,
 * AgentPay refuse or AgentPay agree requests. The bar is made visible only when the create flag is
 * default, the status flag is above 0, and the label resource mapped from that status resolves to
 * the same text as R.string.order_in. The click methods run the same flag and category tests as
 * AgentPayAction and use a shared OrderActionHandler. That handler confirms each request in a
 * dialog before sending it, and reports to the finish listener.
 */
package com.brivivel.club.android.ui.activity.order.buttons;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import com.lanratix.android.ui.view.MyButton;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.request.dataproc.AgentPay;
import com.brivivel.club.android.network.request.dataproc.CancelAndDeleteInfo;
import com.brivivel.club.android.network.response.innerentity.Order;
import com.brivivel.club.android.ui.activity.order.callback.OrderCallbacks;
import com.brivivel.club.android.ui.activity.order.controller.OrderButtonController;

public class InProgressOrderAction implements OrderCallbacks.ButtonHandler {

    private Context context;
    private Order order;
    private OrderActionHandler presenter;

    public InProgressOrderAction(Context mContext, Order mOrder, OrderCallbacks.FinishListener mFinshListener) {
        this.context = mContext;
        this.order = mOrder;
        this.presenter = new OrderActionHandler<>(mFinshListener);
    }

    @Override
    public void bindButtons(LinearLayout mLLBtnGroup, MyButton mBtnRight, MyButton mBtnLeft) {
        //订单状态大于0
        if (order.getCreateFlag() == OrderButtonController.defaultFlag) {
            // Order.OrderStatusFlag.setValue maps the numeric status to an enum whose getValue
            // yields a string resource id. The test compares resolved text, not ids. If any part
            // fails, this method leaves the views as they were.
            if (context.getString(Order.OrderStatusFlag.setValue(order.getStatusFlag()).getValue()).equals(context.getString(R.string.order_in))
                    && order.getStatusFlag() > 0) {
                mLLBtnGroup.setVisibility(View.VISIBLE);
                mBtnLeft.setVisibility(View.GONE);

                mBtnRight.setText(R.string.btn_cancel);
                mBtnRight.setTextColor(context.getResources().getColor(R.color.textColorPrimary1));
                mBtnRight.setBackgroundColor(context.getResources().getColor(R.color.grayDark));
            }
        }
    }

    @Override
    public void onLeftClick() {
        // Acts only when the create flag differs from defaultFlag, a case in which bindButtons
        // never shows the bar; the refuse note is formatted with the create info and stripped of
        // markup.
        if (order.getCreateFlag() != OrderButtonController.defaultFlag) {
            //代付——拒绝
            presenter.requestWithNote(context, new AgentPay(order.getDataCode(), AgentPay.ProcessType.REFUSE.getName(), order.getPrice1()),
                    Html.fromHtml(String.format(context.getString(R.string.order_refuse_agentpay_reson), order.getCreateInfo())).toString());
        }
    }

    /**
     * Shared across clicks; onRightClick overwrites its data code each time before building the
     * cancel request.
     */
    private CancelAndDeleteInfo cancelInfo = new CancelAndDeleteInfo();

    @Override
    public void onRightClick() {
        // The same three-way choice as AgentPayAction: status 2 for insurance, a confirmed cancel
        // for other categories, and a confirmed AgentPay agree when the flag is not default.
        if (order.getCreateFlag() == OrderButtonController.defaultFlag) {
            if (order.getDataClfy().equals(OrderButtonController.insuranceType)) {
                //保险
                presenter.notifyCompleted(context, context.getString(R.string.order_cancellation_reasons));
            } else {
                //保险以外——取消
                cancelInfo.setDataCode(order.getDataCode());
                // The cancel request is sent only if the user presses the confirmation dialog's
                // right button.
                presenter.delete(context, cancelInfo.cancel(), context.getString(R.string.order_cancel_reason));
            }
        } else {
            //代付——同意
            presenter.cancel(context, new AgentPay(order.getDataCode(), AgentPay.ProcessType.AGREE.getName(), order.getPrice1()),
                    Html.fromHtml(String.format(context.getString(R.string.order_agree_agentpay_reson), order.getCreateInfo())).toString());
        }
    }
}
