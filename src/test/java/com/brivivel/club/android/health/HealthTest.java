/*
 * Drives the health screens under Robolectric as each seeded user and checks what they show and
 * save, reading the saved values back with synchronous server searches rather than from the
 * screens alone. Each test signs a user in through TestSupport, builds the activity, picks a day
 * through the shared TimePicker and polls with waitFor until the asynchronous loads land. Helpers
 * such as type, text, pickDay and pick drive widgets by id, while record and files query the
 * server directly. Observers left on the CacheDataDAO and UploadManager singletons are cleared
 * before and after every test, so screens from one test cannot react to another's events.
 */
package com.brivivel.club.android.health;

import static com.brivivel.club.android.TestSupport.settle;
import static com.brivivel.club.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.club.android.R;
import com.brivivel.club.android.TestSupport;
import com.brivivel.club.android.helper.UploadManager;
import com.brivivel.club.android.network.request.search.ReqSearchBabyData;
import com.brivivel.club.android.network.request.search.ReqSearchExtraFile;
import com.brivivel.club.android.network.request.search.ReqSearchMotherData;
import com.brivivel.club.android.network.response.RespSearchExtraFile;
import com.brivivel.club.android.network.response.RespSearchHealthData;
import com.brivivel.club.android.network.response.innerentity.HealthData;
import com.brivivel.club.android.ui.activity.MainActivity;
import com.brivivel.club.android.ui.activity.health.HealthInfoAfterActivity;
import com.brivivel.club.android.ui.activity.health.HealthInfoBeforeActivity;
import com.brivivel.club.android.ui.activity.health.HealthInfoInActivity;
import com.brivivel.club.android.ui.activity.health.UploadCaseOfIllnessActivity;
import com.brivivel.club.android.ui.activity.photo.ImageBrowserActivity;
import com.brivivel.club.android.ui.view.TimePicker;
import com.lanratix.android.util.PermissionUtil;
import com.lanratix.android.util.TimeUtil;
import com.lanratix.android.util.database.dao.CacheDataDAO;
import com.lanratix.android.util.net.RequestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Seeded: users in the club (IN), after birth (AFTER, babies 101 and 102) and before birth (BEFORE). */
@RunWith(RobolectricTestRunner.class)
public class HealthTest {
    private static final String IN = "13900000001";
    private static final String AFTER = "13900000002";
    private static final String BEFORE = "13900000005";

    /**
     * The Robolectric application, shared by sign-in, string lookups and the synchronous requests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Screens of earlier tests stay registered with the app's singletons: they are let go. */
    @Before
    @After
    public void forgetEarlierScreens() {
        // Dropping every observer on both singletons means only screens built after this point are
        // listening.
        CacheDataDAO.getInstance(context).deleteObservers();
        UploadManager.getInstance().deleteObservers();
    }

    /** Job 1: the service tab shows the dashboard of the user's status; its cards open that status's screen. */
    @Test
    public void serviceTabFollowsStatus() {
        // Each card call builds a fresh MainActivity for that user, so the three checks never
        // share a screen.
        assertEquals(HealthInfoBeforeActivity.class.getName(), card(BEFORE, R.id.ll_mother_chest_card).getComponent().getClassName());
        Intent in = card(IN, R.id.ll_baby_data_card);
        assertEquals(HealthInfoInActivity.class.getName(), in.getComponent().getClassName());
        // The in-club card passes its role as an int extra; 0 is the fallback when the extra is
        // missing, so a missing extra fails this check.
        assertEquals(R.id.rb_mother, in.getIntExtra("role", 0));
        assertEquals(HealthInfoAfterActivity.class.getName(), card(AFTER, R.id.ll_baby_weight_card).getComponent().getClassName());
    }

    /** Job 2: the charts hold the series in date order; a tapped point shows its value and date, per baby. */
    @Test
    public void chartsShowTappedPoint() {
        MainActivity main = service(AFTER);
        // tap returns an empty string while the series is still loading, so waitFor keeps tapping
        // until the loaded value appears.
        waitFor(() -> tap(main, R.id.lcv_mother_weight, R.id.tv_mother_value_weight).equals("58.6kg"));
        assertEquals("2026-11-20", text(main, R.id.tv_mother_date_weight));
        // Choosing the second baby reloads the baby chart; the next wait must see that baby's
        // value, not the first one's.
        main.findViewById(R.id.rb_baby1).performClick();
        waitFor(() -> tap(main, R.id.lcv_baby_weight, R.id.tv_baby_value_weight).equals("3.1kg"));
        // Switching the hips chart to its month range changes its series before the tap.
        main.findViewById(R.id.rb_mother_hips_date_month).performClick();
        waitFor(() -> tap(main, R.id.lcv_mother_hips, R.id.tv_mother_value_hips).equals("96cm"));
        // The list under the dashboard must settle at exactly one row.
        waitFor(() -> ((ListView) main.findViewById(R.id.lv_listview)).getCount() == 1);

        // A second MainActivity for the prenatal user checks the waist chart of the before-birth
        // dashboard.
        MainActivity before = service(BEFORE);
        waitFor(() -> tap(before, R.id.lcv_mother_waist, R.id.tv_mother_value_waist).equals("80cm"));
    }

    /** Job 3: the prenatal day's values load per day; an empty weight is refused; a new day saves, then edits. */
    @Test
    public void prenatalDataSavesPerDay() {
        TestSupport.signIn(context, BEFORE);
        HealthInfoBeforeActivity screen = Robolectric.buildActivity(HealthInfoBeforeActivity.class).setup().get();
        // Setting the picker's default date and confirming loads that day, and the weight field
        // then shows its seeded value.
        pickDay(screen, "2026-11-22", R.id.tp_time_choose_complete);
        waitFor(() -> text(screen, R.id.et_mother_weight).equals("58.1"));
        // The next-day button steps one day forward and reloads, so the weight changes to the
        // following day's value.
        screen.findViewById(R.id.ib_child_next_time).performClick();
        waitFor(() -> text(screen, R.id.et_mother_weight).equals("57.8"));

        // Today is expected to have no record for this user, so the form clears and a new record
        // can be created.
        pickDay(screen, TimeUtil.formatTime(System.currentTimeMillis(), TimeUtil.DATE_PATTERN), R.id.tp_time_choose_complete);
        waitFor(() -> text(screen, R.id.et_mother_weight).isEmpty());
        type(screen, R.id.et_mother_chest, "90", R.id.et_mother_waist, "85", R.id.et_mother_hips, "98");
        // With the weight left empty the save is refused synchronously, as the toast is checked
        // without waiting.
        screen.findViewById(R.id.right_button).performClick();
        assertEquals(context.getString(R.string.please_input_real_data), ShadowToast.getTextOfLatestToast());
        // The first pass creates today's record with 60 and the second edits it to 61; the toast
        // is reset each time so the wait sees this save's toast, and the chest value must survive
        // the reload that follows.
        for (String weight : new String[]{"60", "61"}) {
            type(screen, R.id.et_mother_weight, weight);
            ShadowToast.reset();
            screen.findViewById(R.id.right_button).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null && text(screen, R.id.et_mother_chest).equals("90"));
        }
        // Reading today's record from the server proves the second save updated the same day to 61
        // rather than leaving 60.
        assertEquals("61", record(new ReqSearchMotherData(context, today())).getStatValue01());
    }

    /** Job 4: a baby's day with its illness photos; a new day saves with a picked photo, uploaded to its record. */
    @Test
    public void postpartumBabyDataWithPhotos() throws IOException {
        TestSupport.signIn(context, AFTER);
        // The role extra selects which radio button, and so which person, the after-birth screen
        // starts on.
        HealthInfoAfterActivity screen = Robolectric.buildActivity(HealthInfoAfterActivity.class,
                new Intent().putExtra("role", R.id.rb_baby0)).setup().get();
        GridView photos = screen.findViewById(R.id.gv_photos);
        pickDay(screen, "2026-11-24", R.id.btn_choose_ill_date_commit);
        // Three cells are expected for this day, yet the image browser below gets two paths, so
        // one cell is not a photo.
        waitFor(() -> photos.getCount() == 3 && text(screen, R.id.et_illness_name).equals("感冒"));
        // Tapping position 1 opens the image browser with the day's photo list as its extra.
        photos.performItemClick(null, 1, 1);
        assertEquals(2, shadowOf(screen).getNextStartedActivity().getStringArrayListExtra(ImageBrowserActivity.EXTRA_IMAGES).size());
        // Switching to the second baby reloads the form for that baby on the same day.
        screen.findViewById(R.id.rb_baby1).performClick();
        waitFor(() -> text(screen, R.id.et_baby_weight).equals("3.3"));

        // Today has no record, so the form clears; a height alone is not enough to save.
        pickDay(screen, today(), R.id.btn_choose_ill_date_commit);
        waitFor(() -> text(screen, R.id.et_baby_weight).isEmpty());
        type(screen, R.id.et_baby_height, "52");
        screen.findViewById(R.id.right_button).performClick();
        assertEquals(context.getString(R.string.please_input_real_data), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_baby_weight, "3.9");
        // The picked photo stays with the screen and is uploaded once the save has created the
        // record.
        pick(screen, photos);
        screen.findViewById(R.id.right_button).performClick();
        // The record for baby 102 exists only after the save, so its relate code is read
        // afterwards.
        waitFor(() -> record(new ReqSearchBabyData(context, today(), "102")) != null);
        String code = record(new ReqSearchBabyData(context, today(), "102")).getRelateCode();
        // One file must be attached to the new record, and the grid then holds two cells.
        waitFor(() -> files(code) == 1 && photos.getCount() == 2);
        screen.findViewById(R.id.rb_baby0).performClick();
        // Waits for the latest dialog to close so the reload for the first baby has finished
        // before the next pick.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        pick(screen, photos);
        assertEquals(2, photos.getCount());
    }

    /** Job 5: photos picked for a day that has a record go to the upload screen, which uploads them to it. */
    @Test
    public void illnessPhotosAddedToRecord() throws IOException {
        TestSupport.signIn(context, AFTER);
        HealthInfoAfterActivity screen = Robolectric.buildActivity(HealthInfoAfterActivity.class,
                new Intent().putExtra("role", R.id.rb_baby0)).setup().get();
        GridView photos = screen.findViewById(R.id.gv_photos);
        pickDay(screen, "2026-11-23", R.id.btn_choose_ill_date_commit);
        // This day already has a record, so a picked photo leads to the upload screen instead of
        // staying on the form.
        waitFor(() -> text(screen, R.id.et_baby_weight).equals("3.6"));
        pick(screen, photos);
        Intent started = shadowOf(screen).getNextStartedActivity();
        // The upload screen gets the day's record code as its extra, and its files are uploaded to
        // that code.
        assertEquals("HB10123", started.getStringExtra(UploadCaseOfIllnessActivity.EXTRA_RELATE_CODE));
        // The started intent is replayed into a real UploadCaseOfIllnessActivity to carry the flow
        // on.
        UploadCaseOfIllnessActivity upload = Robolectric.buildActivity(UploadCaseOfIllnessActivity.class, started).setup().get();
        GridView grid = upload.findViewById(R.id.gv_photo_container);
        // Tapping cell 1 opens the photo picker; the answer below returns one more path.
        grid.performItemClick(null, 1, 1);
        Intent picker = shadowOf(upload).getNextStartedActivity();
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PATH", photo("b.png")));
        assertEquals(2, grid.getCount());
        upload.findViewById(R.id.btn_upload).performClick();
        // files counts through a server search, so this waits on the upload's real effect, not on
        // the grid.
        waitFor(() -> files("HB10123") == 1);
    }

    /** Job 6: the in-club day is shown read only for the baby passed in; a day without data says so. */
    @Test
    public void inClubDataReadOnly() {
        TestSupport.signIn(context, IN);
        // The role extra picks the baby whose in-club data is shown.
        HealthInfoInActivity screen = Robolectric.buildActivity(HealthInfoInActivity.class,
                new Intent().putExtra("role", R.id.rb_baby1)).setup().get();
        // The opening day has no data for this baby, which the screen reports with this toast.
        waitFor(() -> context.getString(R.string.please_wait_club_upload_data).equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.tv_detail).performClick();
        pickDay(screen, "2026-11-22", R.id.tv_date_pick_confirm);
        waitFor(() -> text(screen, R.id.tv_foot_kind).equals("奶粉"));
        assertEquals("未脱落", text(screen, R.id.tv_excretion));
        // tv_right_day steps to the following day, whose wet field is then checked.
        screen.findViewById(R.id.tv_right_day).performClick();
        waitFor(() -> text(screen, R.id.tv_wet).equals("有"));
        // Switching to the mother shows her values for the same day.
        screen.findViewById(R.id.rb_mother).performClick();
        waitFor(() -> text(screen, R.id.tv_mother_blood_sugar).equals("正常"));
        assertEquals("57.8", text(screen, R.id.tv_mother_weight));
    }

    /** Jobs 2, 7: the in-club dashboard marks the chosen baby's unusual values; "more" shows the forms. */
    @Test
    public void inClubDashboard() {
        MainActivity main = service(IN);
        View excretion = main.findViewById(R.id.ll_baby_excretion);
        main.findViewById(R.id.rb_baby1).performClick();
        // An unusual value paints the excretion row with a ColorDrawable in the unnormal colour;
        // waiting covers the reload after the baby switch.
        waitFor(() -> excretion.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) excretion.getBackground()).getColor() == context.getColor(R.color.unnormal));
        main.findViewById(R.id.rb_baby0).performClick();
        // For the other baby the background is cleared to null, not set to some other colour.
        waitFor(() -> excretion.getBackground() == null);
        main.findViewById(R.id.tv_more).performClick();
        // tv_more reveals the form container, whose first page title is the baby form string.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_form_container).getVisibility());
        ViewGroup forms = main.findViewById(R.id.vp_in_form);
        assertEquals(context.getString(R.string.health_baby_form), ((TextView) forms.getChildAt(0)).getText().toString());
    }

    /**
     * Signs in, builds MainActivity, switches to tab 1 and idles the main looper so the tab's
     * queued work has run before the caller looks.
     */
    private MainActivity service(String phone) {
        TestSupport.signIn(context, phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Opens the service tab for a user, clicks one card and returns the intent it started, without
     * launching it.
     */
    private Intent card(String phone, int id) {
        MainActivity main = service(phone);
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps a chart's first point; a chart whose selected series is still loading shows nothing yet. */
    private static String tap(Activity activity, int chart, int label) {
        // A single ACTION_UP at x 0, y 1 with equal down and event times is sent; no ACTION_DOWN
        // precedes it.
        long now = SystemClock.uptimeMillis();
        try {
            activity.findViewById(chart).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 1, 0));
        } catch (IndexOutOfBoundsException loading) {
            return "";
        }
        return text(activity, label);
    }

    /**
     * Sets the picker's date, then clicks the confirm button, whose id differs from screen to
     * screen.
     */
    private static void pickDay(Activity screen, String day, int confirm) {
        ((TimePicker) screen.findViewById(R.id.tp_choose_date)).setDefaultDate(day);
        screen.findViewById(confirm).performClick();
    }

    /** The photo picker's answer to the screen's add cell. */
    private void pick(Activity screen, GridView photos) throws IOException {
        // Photo permissions are granted on every call so the add cell opens the picker instead of
        // asking.
        shadowOf(screen.getApplication()).grantPermissions(PermissionUtil.getPhotoPermissions());
        // The add cell is the last cell, so its position is the count minus one.
        photos.performItemClick(null, photos.getCount() - 1, photos.getCount() - 1);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // The picker's answer carries its path list under the PATH extra.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PATH", photo("a.png")));
    }

    /**
     * Writes a few bytes into the cache dir so the path names a real file, and wraps the path in
     * the list shape the picker returns.
     */
    private ArrayList<String> photo(String name) throws IOException {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        return paths;
    }

    /**
     * Runs the search synchronously and returns its first result, or null when the list is null or
     * empty, so waitFor can poll for a record that is not saved yet.
     */
    private HealthData record(com.brivivel.club.android.network.request.base.ReqBaseSearch search) {
        List<HealthData> list = ((RespSearchHealthData) RequestHelper.requestSync(context, search, false)).getResultList();
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * Counts the files the server holds for a relate code.
     */
    private int files(String relateCode) {
        return ((RespSearchExtraFile) RequestHelper.requestSync(context, new ReqSearchExtraFile(context, relateCode), false))
                .getResultList().size();
    }

    /**
     * Today in the DATE_PATTERN form the screens use for their day.
     */
    private static String today() {
        return TimeUtil.formatTime(System.currentTimeMillis(), TimeUtil.DATE_PATTERN);
    }

    /**
     * Takes id and text pairs; an odd count reads past the end and throws.
     */
    private static void type(Activity screen, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Jobs 3, 4: a value that isn't a number is refused on save, and back over a loaded day doesn't leave. */
    @Test
    public void nonNumberRefused() {
        TestSupport.signIn(context, BEFORE);
        HealthInfoBeforeActivity before = Robolectric.buildActivity(HealthInfoBeforeActivity.class).setup().get();
        pickDay(before, "2026-11-22", R.id.tp_time_choose_complete);
        waitFor(() -> text(before, R.id.et_mother_weight).equals("58.1"));
        refusedAndKept(before, R.id.et_mother_weight);

        TestSupport.signIn(context, AFTER);
        HealthInfoAfterActivity after = Robolectric.buildActivity(HealthInfoAfterActivity.class,
                new Intent().putExtra("role", R.id.rb_baby0)).setup().get();
        pickDay(after, "2026-11-21", R.id.btn_choose_ill_date_commit);
        waitFor(() -> text(after, R.id.et_baby_weight).equals("3.4"));
        refusedAndKept(after, R.id.et_baby_height);
        after.findViewById(R.id.rb_mother).performClick();
        waitFor(() -> text(after, R.id.et_mother_weight).equals("58.3"));
        refusedAndKept(after, R.id.et_mother_hips);
    }

    /** Jobs 3, 4: a day stepped to right after a save shows that day, not the saved day's reload. */
    @Test
    public void nextDayAfterSaveStaysEmpty() throws InterruptedException {
        // A user outside the seeded three, so every day starts empty.
        TestSupport.signIn(context, "13700000089");
        HealthInfoBeforeActivity before = Robolectric.buildActivity(HealthInfoBeforeActivity.class).setup().get();
        // The prenatal screen steps with ib_child_next_time and the after-birth one with
        // tv_next_day.
        savedThenStepped(before, R.id.ib_child_next_time);
        HealthInfoAfterActivity after = Robolectric.buildActivity(HealthInfoAfterActivity.class).setup().get();
        savedThenStepped(after, R.id.tv_next_day);
    }

    /**
     * Types a lone dot, which is not a number, expects the refusal toast on save, then checks that
     * a back press keeps the screen open.
     */
    private static void refusedAndKept(Activity screen, int field) {
        type(screen, field, ".");
        ShadowToast.reset();
        screen.findViewById(R.id.right_button).performClick();
        assertEquals(screen.getString(R.string.please_input_real_data), ShadowToast.getTextOfLatestToast());
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
    }

    /** Steps the day as soon as the save is told, before the reload that the save starts answers. */
    private void savedThenStepped(Activity screen, int nextDay) throws InterruptedException {
        // settle runs before typing, so the typed values come after whatever the opening work
        // sets.
        settle();
        type(screen, R.id.et_mother_weight, "60", R.id.et_mother_chest, "90", R.id.et_mother_waist, "85", R.id.et_mother_hips, "98");
        ShadowToast.reset();
        screen.findViewById(R.id.right_button).performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs the main looper one task at a time and sleeps 20 ms whenever it is idle so
        // background work can post, stopping the moment the success toast appears; 500 rounds cap
        // the sleeping at about 10 s.
        for (int i = 0; i < 500 && !context.getString(R.string.save_data_success).equals(ShadowToast.getTextOfLatestToast()); i++) {
            if (looper.isIdle()) {
                Thread.sleep(20);
            } else {
                looper.runOneTask();
            }
        }
        assertEquals(context.getString(R.string.save_data_success), ShadowToast.getTextOfLatestToast());
        // The reload started by the save may still be queued here; stepping now is the race under
        // test.
        screen.findViewById(nextDay).performClick();
        settle();
        // The stepped-to day has no data, so an empty weight shows the late reload did not refill
        // it.
        assertEquals("", text(screen, R.id.et_mother_weight));
    }
}
