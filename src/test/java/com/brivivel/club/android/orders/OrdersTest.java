/*
 * Exercises the order list and order details screens against seeded orders, signed in as
 * `TestSupport.PHONE` before every test. `rows` and `codes` read the list's adapter, and
 * `openList` waits until the first rows arrive. `openOrder` (from `TestSupport`) moves from a row
 * to its details screen. The tests tap buttons, confirm the latest dialog through `confirmDialog`,
 * then check toasts and the server-side order that `stored` fetches with a synchronous
 * `ReqSearchOrder`. Several tests change seeded orders (delete, cancel, agree, confirm receipt),
 * so each test uses its own order code.
 */
package com.brivivel.club.android.orders;

import static com.brivivel.club.android.TestSupport.holdRequests;
import static com.brivivel.club.android.TestSupport.onTop;
import static com.brivivel.club.android.TestSupport.openOrder;
import static com.brivivel.club.android.TestSupport.release;
import static com.brivivel.club.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.club.android.R;
import com.brivivel.club.android.TestSupport;
import com.brivivel.club.android.network.request.search.ReqSearchOrder;
import com.brivivel.club.android.network.response.RespSearchOrder;
import com.brivivel.club.android.network.response.innerentity.Order;
import com.brivivel.club.android.network.response.innerentity.ProductInfo;
import com.brivivel.club.android.ui.activity.growup.OrderInsuranceActivity;
import com.brivivel.club.android.ui.activity.order.OrderActivity;
import com.brivivel.club.android.ui.activity.order.OrderCancellationActivity;
import com.brivivel.club.android.ui.activity.order.OrderDetailsActivity;
import com.lanratix.android.util.LoadingDialog;
import com.lanratix.android.util.net.RequestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The order list, one order and its actions, against the replacement server's seeded orders. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Set in `setUp`; used as the context for the synchronous requests and for intents built by
     * hand.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Signing in before each test makes the list load this user's orders and lets `stored`
        // query as that user.
        TestSupport.signIn(app, TestSupport.PHONE);
    }

    private static List<Order> rows(Activity list) {
        ListView view = list.findViewById(R.id.order_listview);
        List<Order> rows = new ArrayList<>();
        // Footer views are subtracted so that a loading footer is never cast to `Order`. With no
        // adapter yet the loop doesn't run and the result is empty, which `openList` waits past.
        for (int i = 0; view.getAdapter() != null && i < view.getCount() - view.getFooterViewsCount(); i++) {
            rows.add((Order) view.getItemAtPosition(i));
        }
        return rows;
    }

    private static List<String> codes(Activity list) {
        List<String> codes = new ArrayList<>();
        for (Order order : rows(list)) {
            codes.add(order.getDataCode());
        }
        return codes;
    }

    private static OrderActivity openList() {
        OrderActivity list = Robolectric.buildActivity(OrderActivity.class).setup().get();
        waitFor(() -> !rows(list).isEmpty());
        return list;
    }

    private static String button(Activity details, int id) {
        TextView button = details.findViewById(id);
        // Returns null for a hidden button, so one `assertEquals` checks both the visibility and
        // the label.
        return button.isShown() ? button.getText().toString() : null;
    }

    private static void confirmDialog() {
        // The right-hand button of the latest dialog is the confirming one in every flow here.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right_btn).performClick();
    }

    private Order stored(String code) {
        // Queries by order code with an empty first argument; the first result is taken, and null
        // means the server no longer has the order.
        RespSearchOrder found = (RespSearchOrder) RequestHelper.requestSync(app, new ReqSearchOrder(app, "", code), false);
        return found.getResultList().isEmpty() ? null : found.getResultList().get(0);
    }

    @Test
    public void ordersAreBrowsedByStatusTab() {
        OrderActivity list = openList();
        waitFor(() -> codes(list).containsAll(List.of("ORD0002", "ORD0006", "ORD0010")));
        list.findViewById(R.id.order_view_no_post_tv).performClick();
        // Checked right after the tab click without waiting, so switching tabs must drop rows of
        // other statuses at once, before the reload finishes.
        assertFalse(codes(list).contains("ORD0006"));
        waitFor(() -> codes(list).contains("ORD0002"));
        for (Order order : rows(list)) {
            // The not-posted tab may only hold orders with status flag 0 or -3.
            assertTrue(order.getStatusFlag() == 0 || order.getStatusFlag() == -3);
        }
        list.findViewById(R.id.order_view_all_tv).performClick();
        // Returning to the all tab must show the other orders again immediately.
        assertTrue(codes(list).contains("ORD0006"));
    }

    @Test
    public void orderShowsTheButtonsOfItsStatus() {
        OrderActivity list = openList();
        OrderDetailsActivity unsubmitted = openOrder(list, "ORD0002");
        assertEquals("删除", button(unsubmitted, R.id.btn_left));
        assertEquals("修改", button(unsubmitted, R.id.btn_right));
        // ORD0010 has no actions, so its whole button group is hidden.
        assertFalse(openOrder(list, "ORD0010").findViewById(R.id.ll_btn_group).isShown());
        // Opening with `FLAG` true, as from a message, hides the buttons even for ORD0002, which
        // shows both actions when opened from the list.
        Intent fromMessage = new Intent(app, OrderDetailsActivity.class).putExtra("FLAG", true)
                .putExtra("ORDER", stored("ORD0002"));
        OrderDetailsActivity shown = Robolectric.buildActivity(OrderDetailsActivity.class, fromMessage).setup().get();
        assertFalse(shown.findViewById(R.id.ll_btn_group).isShown());
    }

    @Test
    public void unsubmittedOrderIsDeletedOnceConfirmed() {
        // The controller is kept so that `pause().resume()` can make the list reload after the
        // delete.
        ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class).setup();
        OrderActivity list = screen.get();
        waitFor(() -> codes(list).contains("ORD0003"));
        OrderDetailsActivity details = openOrder(list, "ORD0003");
        // The intent still holds the deleted order; reopening it later simulates a details screen
        // left over from before the delete.
        Intent again = details.getIntent();
        details.findViewById(R.id.btn_left).performClick();
        confirmDialog();
        waitFor(details::isFinishing);
        assertEquals("订单已删除", ShadowToast.getTextOfLatestToast());
        screen.pause().resume();
        waitFor(() -> !codes(list).contains("ORD0003"));

        OrderDetailsActivity stale = onTop(Robolectric.buildActivity(OrderDetailsActivity.class, again).setup().get());
        stale.findViewById(R.id.btn_left).performClick();
        confirmDialog();
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A second delete of the same order must fail with the server's error toast and keep the
        // screen open.
        assertFalse(stale.isFinishing());
    }

    @Test
    public void orderIsCancelledOnceConfirmed() {
        OrderDetailsActivity details = openOrder(openList(), "ORD0005");
        details.findViewById(R.id.btn_right).performClick();
        confirmDialog();
        waitFor(details::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // A cancelled order is stored with status flag -1.
        assertEquals(-1, stored("ORD0005").getStatusFlag());
    }

    @Test
    public void insuranceOrderIsCancelledWithAReason() {
        OrderDetailsActivity details = openOrder(openList(), "ORD0004");
        details.findViewById(R.id.btn_right).performClick();
        // For an insurance order, the right button opens the cancellation form instead of a
        // dialog.
        Intent started = shadowOf(details).getNextStartedActivity();
        OrderCancellationActivity form = onTop(Robolectric.buildActivity(OrderCancellationActivity.class, started)
                .setup().get());
        assertEquals("新生儿健康险", ((TextView) form.findViewById(R.id.tv_order_name_values)).getText().toString());

        form.findViewById(R.id.order_cancel_yes_btn).performClick();
        confirmDialog();
        waitFor(() -> "请选择取消原因".equals(ShadowToast.getTextOfLatestToast()));
        // Submitting without a reason is refused after the confirm dialog, and the form stays
        // open.
        assertFalse(form.isFinishing());

        form.findViewById(R.id.order_cancellation_reason_arrow_imageview).performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        assertEquals("不想要了", ((TextView) form.findViewById(R.id.order_cancellation_reason_textview)).getText().toString());
        ((EditText) form.findViewById(R.id.edittext_orider_detailed_des)).setText("已在别处投保");
        form.findViewById(R.id.order_cancel_yes_btn).performClick();
        confirmDialog();
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(-1, stored("ORD0004").getStatusFlag());
        // Handing the form's `RESULT_OK` back to the details screen must close it too.
        shadowOf(details).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(details.isFinishing());
    }

    @Test
    public void insuranceOrderIsEditedOrBoughtAgainInTheForm() {
        OrderActivity list = openList();
        for (String code : new String[]{"ORD0002", "ORD0006"}) {
            OrderDetailsActivity details = openOrder(list, code);
            details.findViewById(R.id.btn_right).performClick();
            // The form opens only after an asynchronous product lookup, so the test waits for the
            // started intent instead of reading it at once.
            waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
            Intent form = shadowOf(details).getNextStartedActivity();
            assertEquals(OrderInsuranceActivity.class.getName(), form.getComponent().getClassName());
            assertEquals(code, form.getStringExtra(OrderInsuranceActivity.EXTRA_ORDER_CODE));
            ProductInfo product = form.getParcelableExtra(OrderInsuranceActivity.EXTRA_PRODUCT_INFO);
            assertEquals(code.equals("ORD0002") ? "G1001" : "G1002", product.getDataCode());
            // ORD0002 (unsubmitted) is edited with product G1001; ORD0006 is bought again with
            // G1002, and only that one has `isBuyAgain` set.
            assertEquals(code.equals("ORD0006"), product.isBuyAgain());
        }
    }

    @Test
    public void payForMeRequestIsAgreed() {
        OrderDetailsActivity details = openOrder(openList(), "ORD0001");
        assertEquals("拒绝", button(details, R.id.btn_left));
        details.findViewById(R.id.btn_right).performClick();
        View message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message);
        // The agree dialog must name the person who asked for payment before it is confirmed;
        // agreeing stores status flag 1.
        assertTrue(((TextView) message).getText().toString().contains("Wang Fang"));
        confirmDialog();
        waitFor(details::isFinishing);
        assertEquals(1, stored("ORD0001").getStatusFlag());
    }

    @Test
    public void receiptOfGoodsIsConfirmed() {
        OrderDetailsActivity details = openOrder(openList(), "ORD0008");
        assertEquals("未收货", button(details, R.id.btn_left));
        details.findViewById(R.id.btn_right).performClick();
        waitFor(details::isFinishing);
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored("ORD0008").getStatusFlag());
        OrderActivity list = openList();
        list.findViewById(R.id.order_view_end_tv).performClick();
        // Once received, the order appears in the end tab with no actions left.
        assertFalse(openOrder(list, "ORD0008").findViewById(R.id.ll_btn_group).isShown());
    }

    @Test
    public void ordersComeAPageAtATimeEachOnce() {
        // The full order count, fetched in one synchronous request, is the total the paged list
        // must reach.
        int all = ((RespSearchOrder) RequestHelper.requestSync(app, new ReqSearchOrder(app, null), false)).getResultList().size();
        List<Runnable> held = holdRequests();
        // With requests held, the screen is built without its first page; releasing them and
        // idling the main looper delivers exactly one page.
        OrderActivity list = Robolectric.buildActivity(OrderActivity.class).setup().get();
        release(held);
        shadowOf(Looper.getMainLooper()).idle();
        // One page holds 10 orders.
        assertEquals(10, rows(list).size());
        ((ListView) list.findViewById(R.id.order_listview)).setSelection(9);
        waitFor(() -> !held.isEmpty());
        release(held);
        waitFor(() -> rows(list).size() > 10);
        assertEquals(all, rows(list).size());
        // Reaching the full count with all codes distinct shows that every page was loaded and
        // none of them twice.
        assertEquals(all, new HashSet<>(codes(list)).size());
    }

    @Test
    public void orderOfGoodsNoLongerSoldOpensNoForm() {
        Order gone = stored("ORD0002");
        // The goods code is changed only in the local copy passed to the screen, so the product
        // lookup finds no goods.
        gone.setGoodsCode("G9999");
        OrderDetailsActivity details = onTop(Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent(app, OrderDetailsActivity.class).putExtra("ORDER", gone)).setup().get());
        details.findViewById(R.id.btn_right).performClick();
        // The wait ends when the loading dialog closes, after the lookup has answered.
        waitFor(() -> !LoadingDialog.getInstance(details).isShowing());
        // With no product found, no form is started and the details screen stays open.
        assertNull(shadowOf(details).getNextStartedActivity());
        assertFalse(details.isFinishing());
    }
}
