/*
 * Drives the order's two-button bar from its create flag, with bindButtons setting labels and
 * visibility and the click methods repeating the same test to pick a request for the shared
 * OrderActionHandler. When the flag equals OrderButtonController.defaultFlag, only a grey right
 * cancel button is shown. Its click reports status 2 for insurance orders and otherwise confirms a
 * cancel request built from the order's data code. For any other flag, the left and right buttons
 * become refuse and agree, and each sends an AgentPay request with the order's price after
 * confirmation.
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

public class AgentPayAction implements OrderCallbacks.ButtonHandler {

    private Context context;
    private Order order;
    /**
     * Wraps the finish listener given to the constructor; each request made here ends with that
     * listener receiving status 0 when the server reports success.
     */
    private OrderActionHandler presenter;

    public AgentPayAction(Context mContext, Order mOrder, OrderCallbacks.FinishListener mFinshListener) {
        this.context = mContext;
        this.order = mOrder;
        this.presenter = new OrderActionHandler<>(mFinshListener);
    }

    @Override
    public void bindButtons(LinearLayout mLLBtnGroup, MyButton mBtnRight, MyButton mBtnLeft) {
        // onLeftClick and onRightClick test the same flag, so a change to this condition must be
        // mirrored there to keep labels and actions matched.
        if (order.getCreateFlag() == OrderButtonController.defaultFlag) {
            mLLBtnGroup.setVisibility(View.VISIBLE);
            mBtnLeft.setVisibility(View.GONE);

            mBtnRight.setText(R.string.btn_cancel);
            mBtnRight.setTextColor(context.getResources().getColor(R.color.textColorPrimary1));
            mBtnRight.setBackgroundColor(context.getResources().getColor(R.color.grayDark));
        } else {
            mLLBtnGroup.setVisibility(View.VISIBLE);
            mBtnRight.setText(R.string.btn_agree);

            mBtnLeft.setText(R.string.btn_refuse);
            mBtnLeft.setTextColor(context.getResources().getColor(R.color.textColorPrimary1));
            mBtnLeft.setBackgroundColor(context.getResources().getColor(R.color.grayDark));
        }
    }

    @Override
    public void onLeftClick() {
        // Acts only in the branch where bindButtons labels the left button refuse. The note fills
        // the order's create info into a format string and runs it through
        // Html.fromHtml(...).toString(), so markup in the resource becomes plain text in the
        // dialog.
        if (order.getCreateFlag() != OrderButtonController.defaultFlag) {
            //代付——拒绝
            presenter.requestWithNote(context, new AgentPay(order.getDataCode(), AgentPay.ProcessType.REFUSE.getName(), order.getPrice1()),
                    Html.fromHtml(String.format(context.getString(R.string.order_refuse_agentpay_reson), order.getCreateInfo())).toString());
        }
    }

    /**
     * One instance is reused across clicks; only its data code is overwritten before cancel()
     * builds each request.
     */
    private CancelAndDeleteInfo cancelInfo = new CancelAndDeleteInfo();

    @Override
    public void onRightClick() {
        // In the non-default branch, agreement also goes through showConfirmDialog, so the
        // AgentPay request is sent only after the user confirms.
        if (order.getCreateFlag() == OrderButtonController.defaultFlag) {
            // Insurance orders make no server call here; notifyCompleted passes status 2 and a
            // null product to the listener.
            if (order.getDataClfy().equals(OrderButtonController.insuranceType)) {
                //保险
                presenter.notifyCompleted(context, context.getString(R.string.order_cancellation_reasons));
            } else {
                //保险以外——取消
                cancelInfo.setDataCode(order.getDataCode());
                // delete only opens the confirmation dialog, with the cancel note as its message;
                // the request is sent from the dialog's right button.
                presenter.delete(context, cancelInfo.cancel(), context.getString(R.string.order_cancel_reason));
            }
        } else {
            //代付——同意
            presenter.cancel(context, new AgentPay(order.getDataCode(), AgentPay.ProcessType.AGREE.getName(), order.getPrice1()),
                    Html.fromHtml(String.format(context.getString(R.string.order_agree_agentpay_reson), order.getCreateInfo())).toString());
        }
    }
}
