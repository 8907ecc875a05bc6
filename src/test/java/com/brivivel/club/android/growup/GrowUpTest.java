/*
 * Runs the grow-up features end to end against the test server: the gas station list and its
 * paging, goods detail with collect, share and buy, buying from the balance, and the insurance
 * notice with its terms page, PDF and error page. It also covers the money screen and its tabs,
 * withdrawal, and asking another member to pay. Each test signs in (MEMBER by default) and builds
 * real activities with Robolectric. It follows the intents they start through started and open,
 * which idle the main looper first so queued startActivity calls are recorded. Balances and order
 * status are read back with synchronous requests (product, bill, orders, order, agentPay), while
 * holdRequests and release let a test queue requests and choose when their replies arrive.
 */
package com.brivivel.club.android.growup;

import static com.brivivel.club.android.TestSupport.failLoad;
import static com.brivivel.club.android.TestSupport.holdRequests;
import static com.brivivel.club.android.TestSupport.openOrder;
import static com.brivivel.club.android.TestSupport.release;
import static com.brivivel.club.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.club.android.R;
import com.brivivel.club.android.TestSupport;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.BaseDataEntity;
import com.brivivel.club.android.network.request.search.ReqSearchGrowUpMoney;
import com.brivivel.club.android.network.request.search.ReqSearchOrder;
import com.brivivel.club.android.network.request.search.ReqSearchProducts;
import com.brivivel.club.android.network.response.RespSearchGrowUpMoney;
import com.brivivel.club.android.network.response.RespSearchOrder;
import com.brivivel.club.android.network.response.RespSearchProducts;
import com.brivivel.club.android.network.response.innerentity.AllMoney;
import com.brivivel.club.android.network.response.innerentity.Order;
import com.brivivel.club.android.network.response.innerentity.ProductInfo;
import com.brivivel.club.android.ui.activity.MainActivity;
import com.brivivel.club.android.ui.activity.growup.ApplicationDetailsActivity;
import com.brivivel.club.android.ui.activity.growup.ApplicationForWithdrawalActivity;
import com.brivivel.club.android.ui.activity.growup.ApplyOtherPayActivity;
import com.brivivel.club.android.ui.activity.growup.ApplyOtherPayInfoActivity;
import com.brivivel.club.android.ui.activity.growup.GrowGoodDetailActivity;
import com.brivivel.club.android.ui.activity.growup.GrowUpGasStationActivity;
import com.brivivel.club.android.ui.activity.growup.GrowUpMoneyActivity;
import com.brivivel.club.android.ui.activity.growup.NotSignUpGasStationActivity;
import com.brivivel.club.android.ui.activity.growup.NoticeInsuranceActivity;
import com.brivivel.club.android.ui.activity.growup.OrderInsuranceActivity;
import com.brivivel.club.android.ui.activity.growup.OtherPayInfoActivity;
import com.brivivel.club.android.ui.activity.growup.ProductDetailsActivity;
import com.brivivel.club.android.ui.activity.growup.RemotePdfActivity;
import com.brivivel.club.android.ui.activity.order.OrderActivity;
import com.brivivel.club.android.ui.activity.order.OrderDetailsActivity;
import com.lanratix.android.util.FileUtil;
import com.lanratix.android.util.PreferencesUtils;
import com.lanratix.android.util.net.RequestHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GrowUpTest {
    /** Seeded members of the club's service: one asks, the other pays for her. */
    private static final String MEMBER = "13900000001";
    private static final String AGENT = "13900000002";

    private Context context;

    @Before
    public void signIn() {
        context = RuntimeEnvironment.getApplication();
        // Runs before every test, so a test that needs another user signs in again over this one.
        TestSupport.signIn(context, MEMBER);
    }

    /** Job 1: the grow-up tab's right button opens the goods and the balance; a row and the balance open on. */
    @Test
    public void gasStationListsGoods() {
        // gasStationButton returns MainActivity after its right button is pressed; open then
        // builds whatever activity that press started.
        GrowUpGasStationActivity station = open(gasStationButton(), GrowUpGasStationActivity.class);
        ListView list = station.findViewById(R.id.lv_listview);
        // items strips any header or footer wrapper, so this counts goods only; the default
        // member's list has four.
        waitFor(() -> items(list).getCount() == 4);
        // The balance reads "0.00" until the account reply arrives, so the wait is for it to
        // change.
        waitFor(() -> !"0.00".equals(text(station, R.id.tv_show_money)));
        // The shown balance is amount1 of the account as the server reports it.
        assertEquals(bill().getAmount1(), Float.valueOf(text(station, R.id.tv_show_money)));

        // Position 2 is the third good; its ProductInfo is passed on to the detail screen under
        // PRODUCT_INFO.
        list.performItemClick(null, 2, 2);
        ProductInfo row = started(station, GrowGoodDetailActivity.class).getParcelableExtra("PRODUCT_INFO");
        assertEquals("婴儿推车", row.getDataName());
        station.findViewById(R.id.ll_show_money).performClick();
        started(station, GrowUpMoneyActivity.class);
    }

    /** Job 1: a user not signed up to the service (a new one) gets the page telling about the gas station. */
    @Test
    public void notSignedUpGetsInfoPage() {
        // A user not signed up to the service; the same button then leads to the info page and its
        // DETAIL_URL.
        TestSupport.signIn(context, "13700000004");
        NotSignUpGasStationActivity page = open(gasStationButton(), NotSignUpGasStationActivity.class);
        assertEquals(NotSignUpGasStationActivity.DETAIL_URL,
                shadowOf((WebView) page.findViewById(R.id.webview_detail)).getLastLoadedUrl());
    }

    /** Job 1: the member with orders reaches them by the gas station's order button and cancels a paid, unsent one. */
    @Test
    public void memberCancelsPaidOrderFromGasStation() {
        // TestSupport.PHONE is the user with orders here, one of them paid and not yet sent.
        TestSupport.signIn(context, TestSupport.PHONE);
        GrowUpGasStationActivity station = open(gasStationButton(), GrowUpGasStationActivity.class);
        // The station's right button starts the order list, which open builds next.
        station.findViewById(R.id.right_button).performClick();
        OrderDetailsActivity paid = openOrder(open(station, OrderActivity.class), "ORD0007");
        // A paid, unsent order offers only cancel on the left, with the right button hidden.
        assertEquals("取消订单", text(paid, R.id.btn_left));
        assertFalse(paid.findViewById(R.id.btn_right).isShown());
        paid.findViewById(R.id.btn_left).performClick();
        // Confirms the cancel dialog with its right button.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right_btn).performClick();
        waitFor(paid::isFinishing);
        // The server then reports status -1 for the cancelled order.
        assertEquals(-1, order("ORD0007").getStatusFlag());
    }

    /** Job 1: the last of the messages the Messages tab loaded asks whether the goods came; the answer opens the orders. */
    @Test
    public void storedReceiptMessageAsksForReceipt() {
        // Tab 3 loads the messages; the wait is for the main_isshow preference that a stored
        // receipt message sets.
        Robolectric.buildActivity(MainActivity.class).setup().get().selectTab(3);
        waitFor(() -> PreferencesUtils.getPreferences(context).getBoolean(context.getString(R.string.main_isshow), false));
        TestSupport.onTop(context, GrowUpGasStationActivity.class);
        // With that flag set, opening the station shows the receipt dialog at once.
        GrowUpGasStationActivity station = Robolectric.buildActivity(GrowUpGasStationActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_right_btn).performClick();
        started(station, OrderActivity.class);
        // Answering confirms receipt: the order's status becomes 1 on the server and the flag is
        // cleared.
        waitFor(() -> order("ORD0103").getStatusFlag() == 1);
        assertFalse(PreferencesUtils.getPreferences(context).getBoolean(context.getString(R.string.main_isshow), true));
    }

    /** Job 2: collect and share the goods' page; buying goes to the notice for insurance, to the order form otherwise. */
    @Test
    public void goodsDetailCollectsAndBuys() {
        // G1001 is an insurance good, so buying starts the notice for a result with request code
        // 1001.
        GrowGoodDetailActivity insurance = with(GrowGoodDetailActivity.class, product("G1001"));
        insurance.findViewById(R.id.tv_collect).performClick();
        waitFor(() -> context.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
        // Sets the target the share board will use; pressing share then reports success by toast.
        ShareAction.boardChoice = SHARE_MEDIA.WEIXIN;
        insurance.findViewById(R.id.tv_share).performClick();
        assertEquals(context.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        insurance.findViewById(R.id.save_info_save_button).performClick();
        assertEquals(1001, shadowOf(insurance).getNextStartedActivityForResult().requestCode);

        // G2002 is a general good, so buying opens the order form carrying the same goods.
        GrowGoodDetailActivity general = with(GrowGoodDetailActivity.class, product("G2002"));
        general.findViewById(R.id.save_info_save_button).performClick();
        ProductInfo ordered = open(general, ProductDetailsActivity.class).getIntent().getParcelableExtra("PRODUCT_INFO");
        assertEquals("G2002", ordered.getDataCode());
    }

    /** Job 3: buying a general product pays it from the balance and opens the orders; too little balance refuses. */
    @Test
    public void buyGeneralProduct() {
        // amount2 is the balance a purchase takes from; the 399 price of G2001 is checked against
        // it below.
        float before = bill().getAmount2();
        ProductDetailsActivity form = with(ProductDetailsActivity.class, product("G2001"));
        // The form fills in the signed-in member's phone.
        assertEquals(MEMBER, ((EditText) form.findViewById(R.id.text_phone_value)).getText().toString());
        form.findViewById(R.id.dialog_confirm).performClick();
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The new order is first in the list and is opened through the order screen.
        openOrder(open(form, OrderActivity.class), orders().get(0).getDataCode());
        assertEquals(before - 399, bill().getAmount2(), 0.01);

        // Buys again, at most three times, until a toast appears; each success lowers the balance,
        // and the assertion after the loop expects the server's insufficient-balance refusal.
        for (int i = 0; i < 3 && ShadowToast.getTextOfLatestToast() == null; i++) {
            ProductDetailsActivity again = with(ProductDetailsActivity.class, product("G2001"));
            again.findViewById(R.id.dialog_confirm).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null || again.isFinishing());
        }
        assertEquals("成长金余额不足", ShadowToast.getTextOfLatestToast());
    }

    /** Job 4: the notice shows its terms page and PDF, ticking lets the form open; goods without terms show none. */
    @Test
    public void noticeShowsTermsAndPdf() {
        // G1001 has a terms page, which the notice loads in its web view.
        NoticeInsuranceActivity notice = with(NoticeInsuranceActivity.class, product("G1001"));
        WebView web = notice.findViewById(R.id.webview_noticeinsurance);
        assertEquals("http://admin.club.example/growup_notice.html", shadowOf(web).getLastLoadedUrl());
        // Next without ticking the box starts nothing.
        notice.findViewById(R.id.noticeinsurance_next).performClick();
        assertNull(shadowOf(notice).getNextStartedActivity());

        // A PDF link in the page goes through the download listener, which starts
        // RemotePdfActivity.
        shadowOf(web).getDownloadListener().onDownloadStart("http://admin.club.example/notice.pdf", "", "", "application/pdf", 0);
        RemotePdfActivity pdf = Robolectric.buildActivity(RemotePdfActivity.class,
                shadowOf(notice).getNextStartedActivity()).setup().get();
        // The loading dialog closes when the download ends, and the file is then in the cache
        // directory.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new File(FileUtil.getCacheDir()).list().length > 0);

        notice.findViewById(R.id.noticeinsurance_checkbox).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the button takes one click per 0.5 s
        notice.findViewById(R.id.noticeinsurance_next).performClick();
        assertEquals("G1001", ((ProductInfo) started(notice, OrderInsuranceActivity.class)
                .getParcelableExtra(OrderInsuranceActivity.EXTRA_PRODUCT_INFO)).getDataCode());

        ProductInfo noTerms = product("G1002");
        // Clearing dataUrl2 leaves the goods without a terms page, so the web view is hidden.
        noTerms.setDataUrl2(null);
        View noPage = with(NoticeInsuranceActivity.class, noTerms).findViewById(R.id.webview_noticeinsurance);
        assertEquals(View.GONE, noPage.getVisibility());
    }

    /** Job 5: the money screen shows the account, the details by tab, and opens the withdrawal. */
    @Test
    public void growUpMoneyShowsAccountAndDetails() {
        GrowUpMoneyActivity money = Robolectric.buildActivity(GrowUpMoneyActivity.class).setup().get();
        ListView list = money.findViewById(R.id.growupMoney_list);
        // Waits for at least four detail rows and for the withdrawable text to be filled.
        waitFor(() -> list.getAdapter().getCount() >= 4 && !text(money, R.id.can_withdraw_cash).isEmpty());
        float withdrawable = bill().getAmount7();
        // The withdrawable figure is amount7 of the account.
        assertEquals(withdrawable, Float.valueOf(text(money, R.id.can_withdraw_cash)), 0.01);
        // The recharge tab narrows the list to one row, "+500.00".
        money.findViewById(R.id.ll_recharge_container).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("+500.00", ((TextView) row.findViewById(R.id.growupmoney_tv_data_num)).getText().toString());

        money.findViewById(R.id.application_for_withdrawal).performClick();
        Intent withdraw = shadowOf(money).getNextStartedActivityForResult().intent;
        // The same amount reaches the form as EXTRA_CAN_CASH_AMOUNT.
        assertEquals(withdrawable, withdraw.getFloatExtra(ApplicationForWithdrawalActivity.EXTRA_CAN_CASH_AMOUNT, 0), 0.01);
    }

    /** Job 6: a withdrawal above the withdrawable amount is refused; one within it is confirmed, taken and closes the money screens. */
    @Test
    public void withdrawal() {
        float withdrawable = bill().getAmount7();
        GrowUpMoneyActivity money = Robolectric.buildActivity(GrowUpMoneyActivity.class).setup().get();
        waitFor(() -> !text(money, R.id.can_withdraw_cash).isEmpty());
        money.findViewById(R.id.application_for_withdrawal).performClick();
        Intent withdraw = shadowOf(money).getNextStartedActivity();
        ApplicationForWithdrawalActivity form = Robolectric.buildActivity(ApplicationForWithdrawalActivity.class, withdraw).setup().get();
        EditText amount = form.findViewById(R.id.enter_cash_money);
        // withdrawable + 1 is over the limit, so the form toasts the refusal and starts nothing.
        amount.setText(String.valueOf(withdrawable + 1));
        form.findViewById(R.id.btn_submit_withdrawal).performClick();
        assertEquals("提现金额不能大于可提现的金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        // 20 is within the limit, so the form opens the confirm screen.
        amount.setText("20");
        form.findViewById(R.id.btn_submit_withdrawal).performClick();
        Intent confirm = shadowOf(form).getNextStartedActivity();
        ApplicationDetailsActivity cancelled = Robolectric.buildActivity(ApplicationDetailsActivity.class, confirm).setup().get();
        // Cancel on the confirm screen only closes it.
        cancelled.findViewById(R.id.bt_cancel).performClick();
        assertTrue(cancelled.isFinishing());
        // A fresh confirm screen from the same intent; confirming opens the orders.
        ApplicationDetailsActivity details = Robolectric.buildActivity(ApplicationDetailsActivity.class, confirm).setup().get();
        details.findViewById(R.id.bt_confirm).performClick();
        started(details, OrderActivity.class);
        // Each activity here is built on its own, so results are handed back with receiveResult,
        // from confirm to form and from form to the money screen; both then finish.
        shadowOf(form).receiveResult(confirm, shadowOf(details).getResultCode(), null);
        shadowOf(money).receiveResult(withdraw, shadowOf(form).getResultCode(), null);
        assertTrue(form.isFinishing() && money.isFinishing());
        // The server's withdrawable amount ends 20 lower.
        waitFor(() -> Math.abs(bill().getAmount7() - (withdrawable - 20)) < 0.01);
    }

    /** Job 7: ask another member to pay; she sees the request, agrees and pays it from her balance. */
    @Test
    public void payForMe() {
        // Asks for 99 toward order ORD0101.
        ApplyOtherPayActivity ask = Robolectric.buildActivity(ApplyOtherPayActivity.class, new Intent()
                .putExtra(ApplyOtherPayActivity.EXTRA_AMOUNT, 99f)
                .putExtra(ApplyOtherPayActivity.EXTRA_RELATE_CODE, "ORD0101")).setup().get();
        EditText phone = ask.findViewById(R.id.people_pay_the_phone_values);
        // Too short a number is refused with the invalid-phone message.
        phone.setText("1390000");
        ask.findViewById(R.id.people_pay_the_commit).performClick();
        assertEquals(context.getString(R.string.input_correct_phone_number), ShadowToast.getTextOfLatestToast());
        phone.setText(AGENT);
        ask.findViewById(R.id.people_pay_the_commit).performClick();
        waitFor(ask::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
        // Her own request (createFlag 1) opens with the order-post title.
        Order mine = agentPay(1);
        ApplyOtherPayInfoActivity myRequest = Robolectric.buildActivity(ApplyOtherPayInfoActivity.class,
                new Intent().putExtra("ORDER", mine)).setup().get();
        assertEquals(context.getString(R.string.order_post), text(myRequest, R.id.tv_title_content));

        // Signs in as the agent, who sees the same request (createFlag 0) with an agree button.
        TestSupport.signIn(context, AGENT);
        OrderDetailsActivity request = openOrder(Robolectric.buildActivity(OrderActivity.class).setup().get(),
                agentPay(0).getDataCode());
        assertEquals(context.getString(R.string.btn_agree), text(request, R.id.btn_right));
        float before = bill().getAmount2();
        OtherPayInfoActivity answer = Robolectric.buildActivity(OtherPayInfoActivity.class,
                new Intent().putExtra("ORDER", agentPay(0))).setup().get();
        assertEquals(View.VISIBLE, answer.findViewById(R.id.ll_bottom).getVisibility());
        TestSupport.onTop(context, OtherPayInfoActivity.class);
        answer.findViewById(R.id.tv_agree_other_pay_apply).performClick();
        // Agreeing and confirming pays 99 from the agent's balance and sets the order's status to
        // 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right_btn).performClick();
        waitFor(answer::isFinishing);
        assertEquals(before - 99, bill().getAmount2(), 0.01);
        assertEquals(1, agentPay(0).getStatusFlag());
    }

    /** The grow-up tab's gas-station button, pressed. */
    private static MainActivity gasStationButton() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 4 is the grow-up tab; idling lets it settle before its right button is pressed.
        main.selectTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        main.getRightButton().performClick();
        return main;
    }

    /** A goods screen opened with the goods as the app passes them. */
    private static <T extends Activity> T with(Class<T> type, ProductInfo product) {
        // PRODUCT_INFO is the extra key under which the goods screens are given their goods.
        return Robolectric.buildActivity(type, new Intent().putExtra("PRODUCT_INFO", product)).setup().get();
    }

    private ProductInfo product(String code) {
        // Fetches the goods by code from the server and takes the first result.
        return ((RespSearchProducts) RequestHelper.requestSync(context, new ReqSearchProducts(context, code), false))
                .getResultList().get(0);
    }

    private AllMoney bill() {
        // The signed-in user's account; its first result holds the amounts the tests compare.
        return ((RespSearchGrowUpMoney) RequestHelper.requestSync(context, new ReqSearchGrowUpMoney(context), false))
                .getResultList().get(0);
    }

    private List<Order> orders() {
        return ((RespSearchOrder) RequestHelper.requestSync(context, new ReqSearchOrder(context, null), false)).getResultList();
    }

    private Order order(String code) {
        // An absent code leaves the Optional empty, and get throws NoSuchElementException, failing
        // the test.
        return orders().stream().filter(o -> code.equals(o.getDataCode())).findFirst().get();
    }

    /** The user's latest pay-for-me order: 1 = asked by her, 0 = asked of her. */
    private Order agentPay(int createFlag) {
        // Takes the first match in the server's order list as the latest.
        return orders().stream().filter(o -> "agentpay".equals(o.getDataClfy()) && o.getCreateFlag() == createFlag)
                .findFirst().get();
    }

    /** The activity of that class the screen started next, set up. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    private static Intent started(Activity from, Class<? extends Activity> type) {
        // Idles first so a startActivity posted to the main looper is recorded.
        // getNextStartedActivity consumes it, and the class check makes a wrong screen fail here.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Unwraps HeaderViewListAdapter so header and footer rows such as the load-more footer are
        // not counted.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Job 5: withdraw tapped before the account has come opens the form with nothing to withdraw; a lone "." asks for an amount. */
    @Test
    public void withdrawalBeforeTheAccountAndNonNumberEntry() {
        // Requests are held, so the account has not arrived when withdraw is tapped and the form
        // receives 0.
        List<Runnable> held = holdRequests();
        GrowUpMoneyActivity money = Robolectric.buildActivity(GrowUpMoneyActivity.class).setup().get();
        money.findViewById(R.id.application_for_withdrawal).performClick();
        Intent withdraw = shadowOf(money).getNextStartedActivity();
        assertEquals(0, withdraw.getFloatExtra(ApplicationForWithdrawalActivity.EXTRA_CAN_CASH_AMOUNT, -1), 0);
        ApplicationForWithdrawalActivity form = Robolectric.buildActivity(ApplicationForWithdrawalActivity.class, withdraw).setup().get();
        ((EditText) form.findViewById(R.id.enter_cash_money)).setText(".");
        form.findViewById(R.id.btn_submit_withdrawal).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        // Runs the held requests so none stays queued after the test.
        release(held);
    }

    /** Job 5: when an earlier tab's details come after the tab chosen next, the chosen tab's details stay shown. */
    @Test
    public void moneyDetailsOfTheChosenTabStay() {
        List<Runnable> held = holdRequests();
        GrowUpMoneyActivity money = Robolectric.buildActivity(GrowUpMoneyActivity.class).setup().get();
        // Runs what was held so far; the tab requests made next are queued in the same list.
        release(held);
        money.findViewById(R.id.ll_recharge_container).performClick();
        money.findViewById(R.id.ll_could_withdraw_cash_container).performClick();
        // Runs the second tab's request first and the first tab's last, so the earlier tab's reply
        // arrives after the chosen one.
        held.remove(1).run();
        held.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = money.findViewById(R.id.growupMoney_list);
        // Only the chosen tab's single row, "+300.00", remains.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("+300.00", ((TextView) row.findViewById(R.id.growupmoney_tv_data_num)).getText().toString());
    }

    /** Job 4: a PDF the server does not have is reported and the loading ends. */
    @Test
    public void missingPdfEndsLoading() {
        Robolectric.buildActivity(RemotePdfActivity.class, new Intent().putExtra(
                context.getString(R.string.remote_url_name), "http://admin.club.example/missing.pdf")).setup();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(context.getString(R.string.remote_refresh), ShadowToast.getTextOfLatestToast());
        // Exactly one toast, so the failure is reported once.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** Job 1: the goods come a page of ten at a time; the end of the list brings the rest, each once. */
    @Test
    public void gasStationLoadsGoodsPageByPage() {
        TestSupport.signIn(context, "13700000023");
        for (int i = 0; i < 8; i++) {
            // Creates eight goods for this new user; with the others visible to them, the list
            // holds twelve, more than one page of ten.
            RequestHelper.requestSync(context, new ReqBaseDataProc<>(context, new Goods("成长礼品" + i)), false);
        }
        List<Runnable> held = holdRequests();
        GrowUpGasStationActivity station = Robolectric.buildActivity(GrowUpGasStationActivity.class).setup().get();
        ListView list = station.findViewById(R.id.lv_listview);
        release(held);
        waitFor(() -> items(list).getCount() > 0);
        // The first page holds ten.
        assertEquals(10, items(list).getCount());
        // Selecting the tenth row reaches the end of the list, which queues the request for the
        // next page.
        list.setSelection(9);
        waitFor(() -> !held.isEmpty());
        release(held);
        waitFor(() -> items(list).getCount() > 10);
        HashSet<String> names = new HashSet<>();
        for (int i = 0; i < items(list).getCount(); i++) {
            names.add(((ProductInfo) items(list).getItem(i)).getDataName());
        }
        // Twelve distinct names and twelve rows mean no page was added twice.
        assertEquals(12, names.size());
        assertEquals(12, items(list).getCount());
    }

    /** Job 4: one image of the notice failing keeps the page; on the error page of a failed page, hardware back leaves. */
    @Test
    public void noticeErrorPage() {
        NoticeInsuranceActivity notice = with(NoticeInsuranceActivity.class, product("G1001"));
        WebView web = notice.findViewById(R.id.webview_noticeinsurance);
        String page = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).pushEntryToHistory(page);
        // The false flag marks a failure that is not the page itself, so the page stays loaded.
        failLoad(web, "http://admin.club.example/missing.png", false);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        failLoad(web, page, true);
        // A failed main page is replaced by the local error page.
        assertEquals("file:///android_asset/fangwen_fail.html", shadowOf(web).getLastLoadedUrl());
        // With the error page in the history, back closes the activity instead of returning to the
        // failed page.
        shadowOf(web).pushEntryToHistory(web.getUrl());
        notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(notice.isFinishing());
    }

    /** Goods that a new user puts on the server; only that user sees them. */
    public static class Goods extends BaseDataEntity {
        private final String dataName;

        Goods(String dataName) {
            this.dataName = dataName;
            // dataModel names the server model that the created record belongs to.
            dataModel = "deal_goods_main";
        }

        public String getDataName() {
            return dataName;
        }

        public String getDataClfy() {
            return "general";
        }

        @Override
        protected OperateType getOperateType() {
            // CREATE makes ReqBaseDataProc add a new record rather than change an existing one.
            return OperateType.CREATE;
        }
    }
}
