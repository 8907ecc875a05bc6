/*
 * Drives the insurance order form under Robolectric through its pages, from the product notice
 * over persons, cover, clause questions and video to payment, and checks each step with
 * synchronous server searches. open and edit both end in start, which replaces the controller and
 * form fields, so every helper acts on the form opened last. setUp signs the applicant in, grants
 * camera, audio and storage permissions, mounts external storage and registers fake cameras, a
 * camcorder profile and a clip length so recording and playback can run. Helpers advance the main
 * looper's clock for timed widgets but sleep in real time where the recorder measures wall time.
 */
package com.brivivel.club.android.insurance;

import static com.brivivel.club.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivivel.club.android.R;
import com.brivivel.club.android.TestSupport;
import com.brivivel.club.android.entity.InsurancePageTwo;
import com.brivivel.club.android.helper.UploadNotifier;
import com.brivivel.club.android.network.request.search.ReqSearchExtraFile;
import com.brivivel.club.android.network.request.search.ReqSearchGrowUpMoney;
import com.brivivel.club.android.network.request.search.ReqSearchOrder;
import com.brivivel.club.android.network.request.search.ReqSearchProducts;
import com.brivivel.club.android.network.response.RespSearchExtraFile;
import com.brivivel.club.android.network.response.RespSearchGrowUpMoney;
import com.brivivel.club.android.network.response.RespSearchOrder;
import com.brivivel.club.android.network.response.RespSearchProducts;
import com.brivivel.club.android.network.response.innerentity.AdditionalRisk;
import com.brivivel.club.android.network.response.innerentity.Order;
import com.brivivel.club.android.network.response.innerentity.ProductInfo;
import com.brivivel.club.android.ui.activity.growup.ApplyOtherPayActivity;
import com.brivivel.club.android.ui.activity.growup.NoticeInsuranceActivity;
import com.brivivel.club.android.ui.activity.growup.OrderInsuranceActivity;
import com.brivivel.club.android.ui.activity.order.OrderActivity;
import com.alibaba.fastjson.JSON;
import com.lanratix.android.util.PreferencesUtils;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.request.BaseRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.IntStream;

/** The insurance application form against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {
    /** A new member, so the payments leave the seeded users' balances alone. */
    private static final String APPLICANT = "13700000001";
    private Application app;
    /**
     * Replaced on every start, so recreate, pause and resume act on the current form.
     */
    private ActivityController<OrderInsuranceActivity> controller;
    /**
     * The activity under test; its dataCode field names the order that the server checks look up.
     */
    private OrderInsuranceActivity form;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestSupport.signIn(app, APPLICANT);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Cameras 0 and 1 face back and front; tests that need a back camera only clear both and
        // add camera 0 again.
        camera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        camera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        // Registers a high-quality profile for camera 0 so the recorder has settings to use.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_HIGH, 2, 2, 3000000, 30, 640, 480, 3, 96000, 44100, 2));
        // Every clip reports a 3000 ms duration with no preparation delay, so playback can start
        // at once.
        ShadowMediaPlayer.setMediaInfoProvider(clip -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Job 1: the notice opens the form; applicant and insured create an order. */
    @Test
    public void personsCreateTheOrder() {
        open("G1002");
        // Every view on page 0 must have a nonzero width, which shows the page was laid out and
        // not just inflated.
        ViewGroup page = (ViewGroup) form.findViewById(R.id.policy_holder_name_edtext).getParent();
        for (int i = 0; i < page.getChildCount(); i++) {
            assertNotEquals(0, page.getChildAt(i).getWidth());
        }
        persons();
        // After page 0 the server holds the order with status flag 0.
        assertEquals(0, order(form.dataCode).getStatusFlag());
    }

    /** Mistakes on page 0: a wrong ID number, sexes that don't fit the relation. */
    @Test
    public void wrongPersonsAreRefused() {
        open("G1002");
        View box = form.findViewById(R.id.policy_holder_card_number_edtext_container);
        // A ten-digit number is too short for this ID, so its box gets the uncorrect_block_bg
        // background while typing.
        text(R.id.policy_holder_card_number_edtext, "3101041992");
        assertEquals(R.drawable.uncorrect_block_bg, shadowOf(box.getBackground()).getCreatedFromResId());
        // This ID number differs from the one persons() uses only in its last digit, and the press
        // on is refused with a toast that names the applicant.
        fillPersons("310104199208154620");
        press(R.id.next_button);
        waitFor(() -> "证件号码不正确：李娜".equals(ShadowToast.getTextOfLatestToast()));
        // Option 0 for both sexes makes them equal, which the relation picked in fillPersons does
        // not allow.
        pick(R.id.policy_holder_sex_edtext, 0);
        pick(R.id.insured_person_sex_edtext, 0);
        press(R.id.next_button);
        assertEquals(app.getString(R.string.one_sex_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, form.getCurrentPage());
    }

    /** Job 2: cover, 10 yearly payments and the chosen risks are priced by the server, after the form is made anew (a rotation). */
    @Test
    public void coverIsPriced() {
        open("G1001");
        persons();
        // recreate destroys and rebuilds the activity as a rotation would, and the form must come
        // back on page 1.
        form = controller.recreate().get();
        waitFor(() -> form.getCurrentPage() == 1 && form.findViewById(R.id.btn_save) != null);
        cover("50000", true);
        // The server prices the yearly cover with the chosen risks at 30 per payment.
        assertEquals(30f, order(form.dataCode).getPrice1(), 0.01);
    }

    /** Job 3: every clause question must be answered. */
    @Test
    public void clausesAreAnswered() {
        open("G1001");
        persons();
        cover("20000", false);
        // Page 2 lists two clause questions.
        waitFor(() -> ((ListView) form.findViewById(R.id.lv_listview)).getCount() == 2);
        // Going on with no answer checked is refused with please_complete_selector.
        press(R.id.next_button);
        assertEquals(app.getString(R.string.please_complete_selector), ShadowToast.getTextOfLatestToast());
        clauses();
    }

    /** Job 4, back camera only: pause, record again (the old auto-stop spares it), upload, back, upload anew. */
    @Test
    public void videoIsRecordedAndUploaded() {
        ShadowCamera.clearCameraInfo();
        camera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        open("G1002");
        persons();
        cover("2", false);
        // Pausing and resuming before any recording must leave the camera usable.
        controller.pause().resume();
        record();
        // Advances the looper 10 s so any auto-stop scheduled for the first clip would fire.
        idle(10);
        form.findViewById(R.id.tv_rerecord).performClick();
        form.findViewById(R.id.icv_control).performClick();
        sleep();
        // After real and looper time have passed, the new recording must still show the stop icon,
        // so no timer from the earlier clip ended it.
        idle(12);
        assertEquals(app.getString(R.string.icon_stop), text(R.id.icv_control));
        form.findViewById(R.id.icv_control).performClick();
        upload();
        form.onBackPressed();
        shadowOf(form).resetIsFinishing(); // a device's back pops the page; Robolectric's finishes
        // Popping the fragment back stack by hand brings the video page back, as a device's back
        // press would.
        form.getFragmentManager().popBackStackImmediate();
        record();
        upload();
        // Both uploads are stored against the same order, so the file count is 2.
        RespSearchExtraFile files = get(new ReqSearchExtraFile(app, form.dataCode));
        assertEquals(2, files.getResultList().size());
    }

    /** Job 5: paid from the balance, or left to someone else; the order list shows both submitted. */
    @Test
    public void premiumIsPaid() {
        open("G1001");
        persons();
        cover("40000", false);
        clauses();
        record();
        upload();
        float before = bill();
        // Paying from the balance must take exactly 130 off it.
        submit(R.id.insurace_information_next);
        assertEquals(before - 130, bill(), 0.01);
        String paid = form.dataCode;

        // A second order goes through the other-pay path.
        open("G1002");
        persons();
        cover("5", false);
        record();
        upload();
        // The payment buttons appear only once the upload has finished.
        waitFor(() -> form.findViewById(R.id.ll_btn_container).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.tv_apply_other_pay).performClick();
        Intent ask = shadowOf(form).getNextStartedActivity();
        assertEquals(ApplyOtherPayActivity.class.getName(), ask.getComponent().getClassName());
        // The other-pay request carries the premium of 990 as a float extra.
        assertEquals(990f, ask.getFloatExtra(ApplyOtherPayActivity.EXTRA_AMOUNT, 0), 0.01);
        // A cancelled answer from the other-pay screen shows apply_other_pay_cancel and leaves the
        // order on the form.
        shadowOf(form).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.apply_other_pay_cancel), ShadowToast.getTextOfLatestToast());
        // Submitting as already asked leaves the balance where the first payment left it.
        submit(R.id.tv_had_apply);
        assertEquals(before - 130, bill(), 0.01);
        OrderActivity list = Robolectric.buildActivity(OrderActivity.class).setup().get();
        for (String code : new String[]{paid, form.dataCode}) {
            // Both order codes must appear in the order list, each with status flag 5 on the
            // server.
            waitFor(() -> listed(list, code));
            assertEquals(5, order(code).getStatusFlag());
        }
    }

    /** Job 6: edit from the cache or the server, or buy again. */
    @Test
    public void cachedFormIsRestored() {
        open("G1002");
        persons();
        String code = form.dataCode;
        // Finishing the form leaves its draft in the cache, which the edit below reads.
        form.finish();
        // Editing without buy-again reopens the same order and refills page 0.
        edit("G1002", code, false);
        waitFor(() -> "李娜".equals(text(R.id.policy_holder_name_edtext)));
        assertEquals("张小雨", text(R.id.insured_person_name_edtext));
        // Buy-again also refills page 0, but going on creates an order with a different code.
        edit("G1002", code, true);
        waitFor(() -> "张小雨".equals(text(R.id.insured_person_name_edtext)));
        press(R.id.next_button);
        waitFor(() -> form.getCurrentPage() == 1);
        assertNotEquals(code, form.dataCode);
        // The default test user already has ORD0002 on the server, which is loaded here instead of
        // from the cache.
        TestSupport.signIn(app, TestSupport.PHONE);
        edit("G1001", "ORD0002", false);
        waitFor(() -> "张伟".equals(text(R.id.insured_person_name_edtext)));
        press(R.id.next_button);
        waitFor(() -> form.getCurrentPage() == 1);
        // Editing keeps the existing order's code.
        assertEquals("ORD0002", form.dataCode);
        cover("20000", false);
        waitFor(() -> ((ListView) form.findViewById(R.id.lv_listview)).getCount() == 2);
        // No clause is answered in this test, so reaching the video page relies on the answers the
        // server order already holds.
        press(R.id.next_button);
        waitFor(() -> form.findViewById(R.id.btn_upload) != null);
    }

    /**
     * Ticks the notice's checkbox, lets a second of looper time pass before its next button, and
     * starts the form with the intent the notice produced.
     */
    private void open(String goods) {
        NoticeInsuranceActivity notice = Robolectric.buildActivity(NoticeInsuranceActivity.class,
                new Intent().putExtra("PRODUCT_INFO", product(goods))).setup().get();
        notice.findViewById(R.id.noticeinsurance_checkbox).performClick();
        idle(1);
        notice.findViewById(R.id.noticeinsurance_next).performClick();
        start(shadowOf(notice).getNextStartedActivity());
    }

    /** As the order details open it to edit or buy again. */
    private void edit(String goods, String code, boolean buyAgain) {
        // buyAgain on the product makes the form copy the order under a new code instead of
        // editing it.
        ProductInfo product = product(goods);
        product.setBuyAgain(buyAgain);
        start(new Intent().putExtra("PRODUCT_INFO", product).putExtra("ORDER_CODE", code));
    }

    private void start(Intent intent) {
        // setup runs create, start, resume and visible, so the form is on screen before the wait.
        controller = Robolectric.buildActivity(OrderInsuranceActivity.class, intent).setup();
        form = controller.get();
        // The form is usable only once page two's data list has loaded and the next button is on
        // screen.
        waitFor(() -> form.pageTwo.getmDataList() != null && form.findViewById(R.id.next_button) != null);
    }

    /** Page 0: the applicant and her daughter as the insured. */
    private void persons() {
        // The ID number here is the one the form accepts; wrongPersonsAreRefused uses one
        // differing in its last digit.
        fillPersons("310104199208154629");
        press(R.id.next_button);
        waitFor(() -> form.getCurrentPage() == 1 && form.findViewById(R.id.btn_save) != null);
    }

    private void fillPersons(String idNumber) {
        pick(R.id.insured_person_and_policy_holder_edtext, 5);
        text(R.id.policy_holder_name_edtext, "李娜");
        pick(R.id.policy_holder_sex_edtext, 1);
        pick(R.id.policy_holder_card_name_edtext, 0);
        text(R.id.policy_holder_card_number_edtext, idNumber);
        birthday(R.id.policy_holder_brithday_edtext);
        // Both phone numbers are the applicant's own.
        text(R.id.policy_holder_phone_edtext, APPLICANT);
        text(R.id.insured_person_name_edtext, "张小雨");
        pick(R.id.insured_person_sex_edtext, 1);
        pick(R.id.insured_person_card_name_edtext, 0);
        text(R.id.insured_person_card_number_edtext, "310104202401050025");
        birthday(R.id.insured_person_brithday_edtext);
        text(R.id.insured_person_phone_edtext, APPLICANT);
    }

    /** Page 1: single payment, or 10 yearly payments with the optional risk. */
    private void cover(String sum, boolean yearly) {
        text(R.id.the_sum_insured_edtext, sum);
        // Payment method option 1 is yearly and 0 is single.
        pick(R.id.payment_method_edtext, yearly ? 1 : 0);
        if (yearly) {
            // Payment period option 2 is the 10-year term.
            pick(R.id.payment_period_edtext, 2);
            // The risk dialog opens twice: the left button must close it without a choice, then
            // item 1 is checked and confirmed with the right button.
            form.findViewById(R.id.additional_risk_edtext).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_left_btn).performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            form.findViewById(R.id.additional_risk_edtext).performClick();
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_listview)).performItemClick(null, 1, 1);
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_right_btn).performClick();
            // The field then reads has_choose followed by 2.
            assertEquals(app.getString(R.string.has_choose) + 2, text(R.id.additional_risk_edtext));
            // Saving the draft has the server price the cover, and the per-payment premium must
            // read 30.00 before going on.
            press(R.id.save_draft_button);
            waitFor(() -> "30.00".equals(text(R.id.each_premium_edtext)));
        }
        press(R.id.btn_save);
        waitFor(() -> form.getCurrentPage() == 2);
    }

    private void clauses() {
        // The adapter builds each row fresh with no convert view, and the negative answer is
        // checked in that row's RadioGroup.
        ListView list = form.findViewById(R.id.lv_listview);
        waitFor(() -> list.getCount() == 2);
        for (int i = 0; i < 2; i++) {
            ((RadioGroup) list.getAdapter().getView(i, null, list).findViewById(R.id.rg_judge)).check(R.id.negative);
        }
        // With both questions answered the press reaches the video page, marked by btn_upload.
        press(R.id.next_button);
        waitFor(() -> form.findViewById(R.id.btn_upload) != null);
    }

    /** The recorder takes a stop only after 3 s of real time. */
    private void record() {
        // The same control starts and stops; its text turns to the stop icon once recording runs.
        form.findViewById(R.id.icv_control).performClick();
        assertEquals(app.getString(R.string.icon_stop), text(R.id.icv_control));
        sleep();
        form.findViewById(R.id.icv_control).performClick();
    }

    private static void sleep() {
        try {
            // 3100 ms passes the recorder's 3 s minimum with some margin; InterruptedException is
            // rethrown unchecked so callers need no throws clause.
            Thread.sleep(3100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private void upload() {
        // The preview container shows only after a clip has been recorded.
        assertEquals(View.VISIBLE, form.findViewById(R.id.video_preview_container).getVisibility());
        press(R.id.btn_upload);
        // tv_cost appears on the payment page, which the upload leads to.
        waitFor(() -> form.findViewById(R.id.tv_cost) != null);
    }

    /** The payment page's button and confirm dialog submit the order. */
    private void submit(int button) {
        TestSupport.onTop(form);
        // isShown needs the button and all its parents visible.
        waitFor(() -> form.findViewById(button).isShown());
        press(button);
        // The confirm dialog's right button submits; the form then finishes with RESULT_OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right_btn).performClick();
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    private static void idle(int seconds) {
        // Advances the paused main looper's clock and runs whatever falls due, with no real time
        // passing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A MyButton takes one click per 0.5 s. */
    private void press(int id) {
        // One second of looper time clears the 0.5 s limit left by the previous press.
        idle(1);
        form.findViewById(id).performClick();
    }

    private void pick(int id, int option) {
        // The field opens a popup window whose content is a ListView of options, and clicking by
        // position selects one.
        form.findViewById(id).performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, option, option);
    }

    private void birthday(int id) {
        form.findViewById(id).performClick();
        ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
    }

    private void text(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private static void camera(int id, int facing) {
        // Registers a camera with the given facing under that id.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    @SuppressWarnings("unchecked")
    private <T> T get(BaseRequest request) {
        // Unchecked cast: the caller names the response type, and a wrong one fails only where the
        // result is used.
        return (T) RequestHelper.requestSync(app, request, false);
    }

    private ProductInfo product(String code) {
        // Takes the first product for the code; an empty result throws.
        return this.<RespSearchProducts>get(new ReqSearchProducts(app, code)).getResultList().get(0);
    }

    private Order order(String code) {
        // The order search is given an empty first argument along with the code.
        return this.<RespSearchOrder>get(new ReqSearchOrder(app, "", code)).getResultList().get(0);
    }

    private float bill() {
        // amount2 of the first result is the balance the payment test compares.
        return this.<RespSearchGrowUpMoney>get(new ReqSearchGrowUpMoney(app)).getResultList().get(0).getAmount2();
    }

    private static boolean listed(OrderActivity list, String code) {
        ListView view = list.findViewById(R.id.order_listview);
        // Rows that are not Order objects are skipped; a dataCode match anywhere in the list
        // counts.
        return IntStream.range(0, view.getCount()).mapToObj(view::getItemAtPosition)
                .anyMatch(row -> row instanceof Order && code.equals(((Order) row).getDataCode()));
    }

    /**
     * Back camera only: a switch keeps it. A recording cut short by a pause leaves no auto-stop for
     * the next; re-record stops the clip playing.
     */
    @Test
    public void videoOutlastsSwitchPauseAndRerecord() {
        ShadowCamera.clearCameraInfo();
        camera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        // Every MediaPlayer the screen creates is collected, so the one playing the clip can be
        // checked.
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        open("G1002");
        persons();
        cover("2", false);
        sleep();
        // With only a back camera the switch is refused with a toast, and the back camera stays in
        // use.
        form.findViewById(R.id.icv_switch_camera).performClick();
        assertEquals("找不到前置相机", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.icv_control).performClick();
        // A pause during recording cuts it short, and after resume the control offers play.
        controller.pause().resume();
        assertEquals(app.getString(R.string.icon_play), text(R.id.icv_control));
        // Ten seconds of looper time let any auto-stop left by the cut recording fire.
        idle(10);
        form.findViewById(R.id.icv_control).performClick();
        sleep();
        idle(12);
        // The new recording still runs, so that leftover auto-stop did not end it.
        assertEquals(app.getString(R.string.icon_stop), text(R.id.icv_control));
        form.findViewById(R.id.icv_control).performClick();
        // The first click stops the clip and the second plays it.
        form.findViewById(R.id.icv_control).performClick();
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        // Re-record must stop the player showing the last clip.
        form.findViewById(R.id.tv_rerecord).performClick();
        assertFalse(player.isPlaying());
    }

    /** An additional risk keeps its value and its summary apart; one without a data flag is listed unchecked. */
    @Test
    public void riskValueSummaryAndMissingFlag() {
        // The JSON has no check flag, so the risk is parsed without one.
        AdditionalRisk risk = JSON.parseObject("{\"dataCode\": \"R3001\", \"dataValue\": \"1\", "
                + "\"dataSummary\": \"Daily cover\"}", AdditionalRisk.class);
        assertEquals("1", risk.getDataValue());
        assertEquals("Daily cover", risk.getDataSummary());
        InsurancePageTwo page = new InsurancePageTwo();
        // Handing the list to the page must not mark the unflagged risk as checked.
        page.setmDataList(new ArrayList<>(Collections.singletonList(risk)));
        assertFalse(risk.isCheck());
    }

    /** A video upload the server rejects, or whose file is gone, is reported as failed. */
    @Test
    public void failedVideoUploadIsReported() throws Exception {
        // A real temp file, removed when the JVM exits.
        File video = File.createTempFile("clip", ".mp4");
        video.deleteOnExit();
        List<Integer> results = new CopyOnWriteArrayList<>();
        // The observer records each Message's what code; a copy-on-write list lets results be
        // added from another thread while waitFor reads it.
        Observer observer = (observable, message) -> results.add(((Message) message).what);
        UploadNotifier.getInstance().addObserver(observer);
        try {
            // An expired token makes the server reject the upload even though the file exists.
            PreferencesUtils.putString(app, R.string.shared_preference_token, "expired");
            UploadNotifier.getInstance().uploadVideo(app, video.getPath(), "ORD0002", 1);
            waitFor(() -> results.size() == 1);
            // Appending .gone gives a path with no file behind it.
            UploadNotifier.getInstance().uploadVideo(app, video.getPath() + ".gone", "ORD0002", 2);
            waitFor(() -> results.size() == 2);
            // Both failures must arrive with what 3, the code this test treats as a failed upload.
            assertEquals(Arrays.asList(3, 3), results);
        } finally {
            // The singleton would otherwise keep this observer for later tests.
            UploadNotifier.getInstance().deleteObserver(observer);
        }
    }
}
