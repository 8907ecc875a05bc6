/*
 * Chooses which button handler draws and serves the order's two buttons, based on the order's
 * status flag. bindButtons maps the status to a handler class, builds it with the shared context,
 * order and finish listener, and stores it in a field. It then lets the handler set up the row.
 * leftAction and rightAction map the status again and forward the click to the handler stored for
 * it. Handlers read the public type strings and flag declared here to decide what they show and
 * send.
 */
package com.brivivel.club.android.ui.activity.order.controller;

import android.content.Context;
import android.widget.LinearLayout;

import com.lanratix.android.ui.view.MyButton;
import com.brivivel.club.android.network.response.innerentity.Order;
import com.brivivel.club.android.ui.activity.order.callback.OrderCallbacks;
import com.brivivel.club.android.ui.activity.order.buttons.AgentPayAction;
import com.brivivel.club.android.ui.activity.order.buttons.CancelOrderAction;
import com.brivivel.club.android.ui.activity.order.buttons.DeleteOrderAction;
import com.brivivel.club.android.ui.activity.order.buttons.EditOrderAction;
import com.brivivel.club.android.ui.activity.order.buttons.HiddenButtons;
import com.brivivel.club.android.ui.activity.order.buttons.InProgressOrderAction;
import com.brivivel.club.android.ui.activity.order.buttons.PayOrderAction;
import com.brivivel.club.android.ui.activity.order.buttons.PendingSureButtons;

/**
 * 根据订单状态分派对应的操作按钮处理
 */
public class OrderButtonController {

    public static final int zeroValue = 0;
    public static final int oneValue = 1;
    public static final int twoValue = 2;
    public static final int threeValue = 3;
    public static final int fourValue = 4;

    /**
     * Compared with an order's data class; PendingSureButtons sends a receipt request only when
     * the data class equals generalType.
     */
    public static String insuranceType = "insura";
    public static String generalType = "general";
    public static String agentPayType = "agentpay";
    public static String drawCashType = "drawcash";

    /**
     * Compared with an order's creation flag; PendingSureButtons shows and serves its buttons only
     * when the two are equal.
     */
    public static int defaultFlag = 1;

    private Context context;
    private Order order;

    private OrderCallbacks.FinishListener finishListener;

    /**
     * One field per handler kind, each set by bindButtons. Several statuses share a field: SUBMIT,
     * ADOPT, EFFECT and APPLY_CANCEL all store an AgentPayAction in submitHandler, so the click
     * methods read that same field for each of them.
     */
    private EditOrderAction undeliveredHandler;
    private AgentPayAction submitHandler;
    private PayOrderAction finishHandler;
    private DeleteOrderAction cancelHandler;
    private HiddenButtons refuseHandler;
    private CancelOrderAction agreeHandler;
    private PendingSureButtons pendingSureHandler;
    private InProgressOrderAction processHandler;

    /**
     * Only stores its arguments; no handler exists until bindButtons runs.
     */
    public OrderButtonController(Context context, Order order, OrderCallbacks.FinishListener listener) {
        this.context = context;
        this.order = order;
        this.finishListener = listener;
    }

    /**
     * This must run before leftAction or rightAction for the same status. Otherwise the
     * matching handler field is still null when clicked.
     */
    public void bindButtons(LinearLayout buttons, MyButton right, MyButton left) {
        // Every case except NO_FOUND builds a new handler, so binding again replaces the earlier
        // instance and any request state it held.
        switch (Order.OrderStatusFlag.setValue(order.getStatusFlag())) {
            case STATUS_NO_POST:
                undeliveredHandler = new EditOrderAction(context, order, finishListener);
                undeliveredHandler.bindButtons(buttons, right, left);
                break;

            // RETURN is served exactly like NO_POST, by an EditOrderAction kept in
            // undeliveredHandler.
            case STATUS_RETURN:
                undeliveredHandler = new EditOrderAction(context, order, finishListener);
                undeliveredHandler.bindButtons(buttons, right, left);
                break;

            case STATUS_SUBMIT:
                submitHandler = new AgentPayAction(context, order, finishListener);
                submitHandler.bindButtons(buttons, right, left);
                break;

            case STATUS_FINISH:
                finishHandler = new PayOrderAction(context, order, finishListener);
                finishHandler.bindButtons(buttons, right, left);
                break;

            case STATUS_CANCEL:
                cancelHandler = new DeleteOrderAction(context, order, finishListener);
                cancelHandler.bindButtons(buttons, right, left);
                break;

            // REFUSE and RECEIVER both use HiddenButtons, which hides the row.
            case STATUS_REFUSE:
                // 隐藏
                refuseHandler = new HiddenButtons(context, order, finishListener);
                refuseHandler.bindButtons(buttons, right, left);
                break;

            case STATUS_AGREE:
                agreeHandler = new CancelOrderAction(context, order, finishListener);
                agreeHandler.bindButtons(buttons, right, left);
                break;

            case STATUS_PENDING_SURE:
                pendingSureHandler = new PendingSureButtons(context, order, finishListener);
                pendingSureHandler.bindButtons(buttons, right, left);
                break;

            // ADOPT, EFFECT and APPLY_CANCEL bind the same AgentPayAction kind as SUBMIT.
            case STATUS_ADOPT:
                submitHandler = new AgentPayAction(context, order, finishListener);
                submitHandler.bindButtons(buttons, right, left);
                break;

            case STATUS_EFFECT:
                submitHandler = new AgentPayAction(context, order, finishListener);
                submitHandler.bindButtons(buttons, right, left);
                break;

            case STATUS_APPLY_CANCEL:
                submitHandler = new AgentPayAction(context, order, finishListener);
                submitHandler.bindButtons(buttons, right, left);
                break;

            case STATUS_PROCESS:
                processHandler = new InProgressOrderAction(context, order, finishListener);
                processHandler.bindButtons(buttons, right, left);
                break;

            case STATUS_NO_FOUND:
                // NO_FOUND keeps an existing InProgressOrderAction, such as one created when the
                // order was earlier bound as PROCESS. It builds a new one only if none exists yet.
                if (null == processHandler) {
                    processHandler = new InProgressOrderAction(context, order, finishListener);
                }
                processHandler.bindButtons(buttons, right, left);
                break;

            case STATUS_RECEIVER:
                refuseHandler = new HiddenButtons(context, order, finishListener);
                refuseHandler.bindButtons(buttons, right, left);
                break;

            // Any other status leaves the row and both buttons as they were.
            default:
                break;// 【无按钮】
        }
    }

    /**
     * CANCEL, REFUSE, PROCESS, NO_FOUND and RECEIVER have no left action here. A left click
     * in those states does nothing.
     */
    public void leftAction(LinearLayout buttons) {
        // The status is read again on every click rather than remembered from bindButtons, so the
        // handler chosen follows the order's current status flag.
        switch (Order.OrderStatusFlag.setValue(order.getStatusFlag())) {
            case STATUS_NO_POST:
                undeliveredHandler.onLeftClick();
                break;

            case STATUS_RETURN:
                undeliveredHandler.onLeftClick();
                break;

            case STATUS_SUBMIT:
                submitHandler.onLeftClick();
                break;

            case STATUS_FINISH:
                finishHandler.onLeftClick();
                break;

            case STATUS_AGREE:
                agreeHandler.onLeftClick();
                break;

            case STATUS_PENDING_SURE:
                pendingSureHandler.onLeftClick();
                break;

            case STATUS_ADOPT:
                submitHandler.onLeftClick();
                break;

            case STATUS_EFFECT:
                submitHandler.onLeftClick();
                break;

            case STATUS_APPLY_CANCEL:
                submitHandler.onLeftClick();
                break;

            default:
                break;
        }
    }

    /**
     * REFUSE and RECEIVER have no right action here. CANCEL, PROCESS and NO_FOUND are handled
     * only by the right button.
     */
    public void rightAction(LinearLayout buttons) {
        switch (Order.OrderStatusFlag.setValue(order.getStatusFlag())) {
            case STATUS_NO_POST:
                undeliveredHandler.onRightClick();
                break;

            case STATUS_RETURN:
                undeliveredHandler.onRightClick();
                break;

            case STATUS_SUBMIT:
                submitHandler.onRightClick();
                break;

            case STATUS_FINISH:
                finishHandler.onRightClick();
                break;

            // For CANCEL the click goes to the DeleteOrderAction stored in cancelHandler.
            case STATUS_CANCEL:
                cancelHandler.onRightClick();
                break;

            case STATUS_AGREE:
                agreeHandler.onRightClick();
                 break;

            case STATUS_PENDING_SURE:
                pendingSureHandler.onRightClick();
                break;

            case STATUS_ADOPT:
                submitHandler.onRightClick();
                break;

            case STATUS_EFFECT:
                submitHandler.onRightClick();
                break;

            case STATUS_APPLY_CANCEL:
                submitHandler.onRightClick();
                break;

            // PROCESS and NO_FOUND forward to the same processHandler field, which a NO_FOUND bind
            // may have reused from an earlier PROCESS bind.
            case STATUS_PROCESS:
                processHandler.onRightClick();
                break;

            case STATUS_NO_FOUND:
                processHandler.onRightClick();
                break;

            default:
                break;
        }
    }
}
