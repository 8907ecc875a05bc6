package com.brivivel.club.android.insurance;

import static com.brivivel.club.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivivel.club.android.R;
import com.brivivel.club.android.TestSupport;
import com.brivivel.club.android.network.request.search.ReqSearchExtraFile;
import com.brivivel.club.android.network.request.search.ReqSearchGrowUpMoney;
import com.brivivel.club.android.network.request.search.ReqSearchOrder;
import com.brivivel.club.android.network.request.search.ReqSearchOrderEditor;
import com.brivivel.club.android.network.request.search.ReqSearchOrderPerson;
import com.brivivel.club.android.network.request.search.ReqSearchProducts;
import com.brivivel.club.android.network.response.RespSearchExtraFile;
import com.brivivel.club.android.network.response.RespSearchGrowUpMoney;
import com.brivivel.club.android.network.response.RespSearchOrder;
import com.brivivel.club.android.network.response.RespSearchOrderEditor;
import com.brivivel.club.android.network.response.RespSearchOrderPerson;
import com.brivivel.club.android.network.response.RespSearchProducts;
import com.brivivel.club.android.network.response.innerentity.Order;
import com.brivivel.club.android.network.response.innerentity.ProductInfo;
import com.brivivel.club.android.ui.activity.growup.ApplyOtherPayActivity;
import com.brivivel.club.android.ui.activity.growup.NoticeInsuranceActivity;
import com.brivivel.club.android.ui.activity.growup.OrderInsuranceActivity;
import com.brivivel.club.android.ui.activity.order.OrderActivity;
import com.lanratix.android.util.FileUtil;
import com.lanratix.android.util.net.RequestHelper;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** The insurance application form, page by page, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {
    private Application app;
    private ActivityController<OrderInsuranceActivity> controller;
    private OrderInsuranceActivity form;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestSupport.signIn(app, TestSupport.PHONE);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        camera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        camera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_HIGH, 2, 2, 3000000, 30, 640, 480, 3, 96000, 44100, 2));
    }

    /** Job 1: the notice opens the form; applicant and insured create an order in the user's list. */
    @Test
    public void personsCreateTheOrder() {
        open("G1002");
        persons();
        String code = form.dataCode;
        Order order = order(code);
        assertEquals(0, order.getStatusFlag());
        assertEquals("新生儿健康险", order.getDataName());
        RespSearchOrderPerson persons = (RespSearchOrderPerson) RequestHelper.requestSync(app,
                new ReqSearchOrderPerson(app, code), false);
        assertEquals(2, persons.getResultList().size());
    }

    /** Mistakes on page 0: a wrong ID number and sexes that don't fit the relation stop the form. */
    @Test
    public void wrongPersonsAreRefused() {
        open("G1002");
        View container = form.findViewById(R.id.policy_holder_card_number_edtext_container);
        text(R.id.policy_holder_card_number_edtext, "3101041992");
        assertEquals(R.drawable.uncorrect_block_bg, shadowOf(container.getBackground()).getCreatedFromResId());
        fillPersons("310104199208154620");
        press(R.id.next_button);
        waitFor(() -> "证件号码不正确：李娜".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.block_bg, shadowOf(container.getBackground()).getCreatedFromResId());
        pick(R.id.policy_holder_sex_edtext, 0);
        pick(R.id.insured_person_sex_edtext, 0);
        press(R.id.next_button);
        assertEquals(app.getString(R.string.one_sex_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, form.getCurrentPage());
    }

    /** Job 2: cover, payment period and additional risks are priced by the server. */
    @Test
    public void coverIsPriced() {
        open("G1001");
        persons();
        cover("50000", true);
        assertEquals(2, form.getCurrentPage());
        Order order = order(form.dataCode);
        assertEquals(30f, order.getPrice1(), 0.01);
    }

    /** Job 3: every clause question must be answered before the application goes on. */
    @Test
    public void clausesAreAnswered() {
        open("G1001");
        persons();
        cover("20000", false);
        ListView list = form.findViewById(R.id.lv_listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        press(R.id.next_button);
        assertEquals(app.getString(R.string.please_complete_selector), ShadowToast.getTextOfLatestToast());
        clauses();
        assertEquals(3, form.getCurrentPage());
        RespSearchOrderEditor rows = (RespSearchOrderEditor) RequestHelper.requestSync(app,
                new ReqSearchOrderEditor(app, form.dataCode), false);
        assertEquals(2, rows.getResultList().stream().filter(r -> "0".equals(r.getDataValue())).count());
    }

    /**
     * Job 4 on a phone with a back camera only: record (the auto-stop of a stopped clip spares the
     * next one), survive a pause, upload; back from the payment a new clip is uploaded again.
     */
    @Test
    public void videoIsRecordedAndUploaded() {
        ShadowCamera.clearCameraInfo();
        camera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        open("G1002");
        persons();
        cover("2", false);
        controller.pause().resume();
        form.findViewById(R.id.icv_control).performClick();
        record();
        form.findViewById(R.id.icv_control).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        form.findViewById(R.id.tv_rerecord).performClick();
        form.findViewById(R.id.icv_control).performClick();
        record();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(app.getString(R.string.icon_stop), text(R.id.icv_control));
        form.findViewById(R.id.icv_control).performClick();
        upload();
        form.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.icv_control).performClick();
        record();
        form.findViewById(R.id.icv_control).performClick();
        upload();
        RespSearchExtraFile files = (RespSearchExtraFile) RequestHelper.requestSync(app,
                new ReqSearchExtraFile(app, form.dataCode), false);
        assertEquals(2, files.getResultList().size());
    }

    /** Job 5: the premium is paid from the grow-up balance; the order list shows the submitted order. */
    @Test
    public void premiumIsPaid() {
        open("G1001");
        persons();
        cover("40000", false);
        clauses();
        video();
        onTop();
        waitFor(() -> form.findViewById(R.id.insurace_information_next).getVisibility() == View.VISIBLE);
        float before = bill();
        press(R.id.insurace_information_next);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right_btn).performClick();
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(before - 130, bill(), 0.01);
        OrderActivity list = Robolectric.buildActivity(OrderActivity.class).setup().get();
        String code = form.dataCode;
        waitFor(() -> listed(list, code));
        assertEquals(5, order(code).getStatusFlag());
    }

    /** Job 6: leaving the form and editing the order again restores it from the cache. */
    @Test
    public void cachedFormIsRestored() {
        open("G1002");
        persons();
        String code = form.dataCode;
        form.finish();
        edit("G1002", code, false);
        waitFor(() -> "李娜".equals(text(R.id.policy_holder_name_edtext)));
        assertEquals("张小雨", text(R.id.insured_person_name_edtext));
        edit("G1001", "ORD0002", false);
        waitFor(() -> "张伟".equals(text(R.id.insured_person_name_edtext)));
        press(R.id.next_button);
        waitFor(() -> form.getCurrentPage() == 1);
        assertEquals("ORD0002", form.dataCode);
        edit("G1002", code, true);
        waitFor(() -> "张小雨".equals(text(R.id.insured_person_name_edtext)));
        press(R.id.next_button);
        waitFor(() -> form.getCurrentPage() == 1);
        assertNotEquals(code, form.dataCode);
    }

    private void open(String goods) {
        NoticeInsuranceActivity notice = Robolectric.buildActivity(NoticeInsuranceActivity.class,
                new Intent().putExtra("PRODUCT_INFO", product(goods))).setup().get();
        notice.findViewById(R.id.noticeinsurance_checkbox).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        notice.findViewById(R.id.noticeinsurance_next).performClick();
        start(shadowOf(notice).getNextStartedActivity());
    }

    /** The form as the order details' edit (buyAgain false) or buy again opens it. */
    private void edit(String goods, String code, boolean buyAgain) {
        ProductInfo product = product(goods);
        product.setBuyAgain(buyAgain);
        start(new Intent().putExtra("PRODUCT_INFO", product).putExtra("ORDER_CODE", code));
    }

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(OrderInsuranceActivity.class, intent).setup();
        form = controller.get();
        waitFor(() -> form.pageTwo.getmDataList() != null && form.findViewById(R.id.next_button) != null);
    }

    /** Page 0: the applicant and her daughter as the insured. */
    private void persons() {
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
        text(R.id.policy_holder_phone_edtext, TestSupport.PHONE);
        text(R.id.insured_person_name_edtext, "张小雨");
        pick(R.id.insured_person_sex_edtext, 1);
        pick(R.id.insured_person_card_name_edtext, 0);
        text(R.id.insured_person_card_number_edtext, "310104202401050025");
        birthday(R.id.insured_person_brithday_edtext);
        text(R.id.insured_person_phone_edtext, TestSupport.PHONE);
    }

    /** Page 1: sum insured, single payment or 10 yearly payments, the optional risk added or not. */
    private void cover(String sum, boolean yearly) {
        text(R.id.the_sum_insured_edtext, sum);
        pick(R.id.payment_method_edtext, yearly ? 1 : 0);
        if (yearly) {
            pick(R.id.payment_period_edtext, 2);
            form.findViewById(R.id.additional_risk_edtext).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_left_btn).performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            form.findViewById(R.id.additional_risk_edtext).performClick();
            ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ListView risks = dialog.findViewById(R.id.lv_listview);
            risks.performItemClick(null, 1, 1);
            dialog.findViewById(R.id.bt_right_btn).performClick();
            assertEquals(app.getString(R.string.has_choose) + 2, text(R.id.additional_risk_edtext));
            press(R.id.save_draft_button);
            waitFor(() -> "30.00".equals(text(R.id.each_premium_edtext)));
        }
        press(R.id.btn_save);
        waitFor(() -> form.getCurrentPage() == 2);
    }

    private void clauses() {
        ListView list = form.findViewById(R.id.lv_listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            ((RadioGroup) list.getAdapter().getView(i, null, list).findViewById(R.id.rg_judge)).check(R.id.negative);
        }
        press(R.id.next_button);
        waitFor(() -> form.findViewById(R.id.btn_upload) != null);
    }

    /** The video page: record for 3 s, stop, upload; the form goes on to the payment. */
    private void video() {
        form.findViewById(R.id.icv_control).performClick();
        assertEquals(app.getString(R.string.icon_stop), text(R.id.icv_control));
        record();
        form.findViewById(R.id.icv_control).performClick();
        upload();
    }

    private void upload() {
        assertEquals(View.VISIBLE, form.findViewById(R.id.video_preview_container).getVisibility());
        press(R.id.btn_upload);
        waitFor(() -> form.findViewById(R.id.tv_cost) != null);
        assertTrue(new File(FileUtil.getRootPath() + "media/android_" + form.dataCode + "_.mp4").exists());
    }

    /** A MyButton takes one click per 0.5 s. */
    private void press(int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        form.findViewById(id).performClick();
    }

    /** The recorder takes a stop only after 3 s of real time. */
    private static void record() {
        try {
            Thread.sleep(3100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private void pick(int id, int option) {
        form.findViewById(id).performClick();
        ListView options = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        options.performItemClick(null, option, option);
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
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** Dialogs show only for the activity on top of a running task (BaseDialog). */
    private void onTop() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, OrderInsuranceActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private ProductInfo product(String code) {
        return ((RespSearchProducts) RequestHelper.requestSync(app, new ReqSearchProducts(app, code), false))
                .getResultList().get(0);
    }

    private Order order(String code) {
        return ((RespSearchOrder) RequestHelper.requestSync(app, new ReqSearchOrder(app, "", code), false))
                .getResultList().get(0);
    }

    private float bill() {
        return ((RespSearchGrowUpMoney) RequestHelper.requestSync(app, new ReqSearchGrowUpMoney(app), false))
                .getResultList().get(0).getAmount2();
    }

    private static boolean listed(OrderActivity list, String code) {
        ListView view = list.findViewById(R.id.order_listview);
        for (int i = 0; view.getAdapter() != null && i < view.getCount() - view.getFooterViewsCount(); i++) {
            if (code.equals(((Order) view.getItemAtPosition(i)).getDataCode())) {
                return true;
            }
        }
        return false;
    }
}
