/*
 * Drives the SMS-code login through real activities under Robolectric, with the server started
 * before each test by `setUp`. `requestCode` records the code the server last sent to a phone,
 * taps the code button and waits for a new one; `logIn` types that code and returns the intent of
 * the screen the login opened. A known user lands on `MainActivity`. A new phone number goes to
 * `SupplementInfoActivity`, and the profile saved there is then read back on `MineActivity` and
 * `PersonalInfoActivity`. Stored login data is cleared between the two phones of the first test so
 * that each login starts signed out.
 */
package com.brivivel.club.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brivivel.club.android.R;
import com.brivivel.club.android.TestSupport;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.response.innerentity.UserInfo;
import com.brivivel.club.android.ui.activity.MainActivity;
import com.brivivel.club.android.ui.activity.WebPageActivity;
import com.brivivel.club.android.ui.activity.user.LoginActivity;
import com.brivivel.club.android.ui.activity.user.MineActivity;
import com.brivivel.club.android.ui.activity.user.PersonalInfoActivity;
import com.brivivel.club.android.ui.activity.user.SupplementInfoActivity;
import com.lanratix.android.util.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import server.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void loginWithTheSmsCodeOpensTheMainScreen() {
        // With no stored login, `MainActivity` must redirect straight to `LoginActivity`; the
        // started intent is reused below to build that screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent gate = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, gate).setup().get();
        // A 10-digit number must be rejected locally: the toast appears and the button keeps its
        // normal label, which shows no countdown was started.
        type(login, R.id.et_phone_number, "2380000000");
        login.findViewById(R.id.mb_get_verify_code).performClick();
        assertEquals(login.getString(R.string.input_correct_phone_number), ShadowToast.getTextOfLatestToast());
        assertEquals(login.getString(R.string.get_identifying_code), text(login, R.id.mb_get_verify_code));

        // The first phone is the shared test user and the second is another registered number;
        // each pass logs in and then signs out again.
        for (String phone : new String[]{TestSupport.PHONE, "13900000001"}) {
            if (login == null) {
                // From the second pass on, the activity is rebuilt without the redirect intent,
                // because the previous pass cleared the login and dropped the old screen.
                login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            }
            String code = requestCode(login, phone);
            if (phone.equals(TestSupport.PHONE)) {
                // Picks a code that surely differs from the one sent: if the server sent "000000",
                // "000001" is typed; otherwise "000000" is typed.
                type(login, R.id.et_identifying_code, code.equals("000000") ? "000001" : "000000");
                login.findViewById(R.id.mb_login).performClick();
                TestSupport.waitFor(() -> "wrong verify code".equals(ShadowToast.getTextOfLatestToast()));
                // A wrong code must leave the login screen open, so the same activity is still
                // usable for the correct code.
                assertFalse(login.isFinishing());
            }
            Intent next = logIn(login, code);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // Building the home screen with the login's intent starts nothing further, which
            // proves the login was stored and no redirect back to login happens.
            assertNull(shadowOf(home).getNextStartedActivity());
            assertEquals(phone, AppUtils.getUserInfo(login).getMobileNum());
            assertNotNull(AppUtils.getUserInfo(login).getAcctName());
            // Clearing the stored login makes the second phone start signed out; without this,
            // `getUserInfo` would still return the first user.
            AppUtils.clearLoginData(login);
            login = null;
        }
    }

    @Test
    public void aNewUserCompletesTheProfileThenOpensTheMainScreenAndTheClubService() throws Exception {
        String phone = "13700000003";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = logIn(login, requestCode(login, phone));
        // A phone with no profile is sent to the supplement form rather than the home screen.
        assertEquals(SupplementInfoActivity.class.getName(), next.getComponent().getClassName());

        SupplementInfoActivity form = Robolectric.buildActivity(SupplementInfoActivity.class, next).setup().get();
        NumberPicker clubs = form.findViewById(R.id.np_club_picker);
        // The club names load asynchronously; the clicks below need the picker's displayed values
        // to be filled first.
        TestSupport.waitFor(() -> clubs.getDisplayedValues() != null);
        type(form, R.id.et_name, "Chen Jing");
        form.findViewById(R.id.bt_enroll).performClick();
        // Enrolling with only a name must be refused with the birthday prompt.
        assertEquals(form.getString(R.string.please_inpute_birthday), ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.tv_choose_bron_time).performClick();
        form.findViewById(R.id.tv_cancel).performClick();
        // Cancelling the date dialog still leaves today's date in the field, formatted with
        // `TimeUtil.DATE_PATTERN`.
        assertEquals(TimeUtil.formatTime(System.currentTimeMillis(), TimeUtil.DATE_PATTERN),
                text(form, R.id.tv_choose_bron_time));
        form.findViewById(R.id.tv_club).performClick();
        assertTrue(clubs.isShown());
        // `NumberPicker` shows `displayedValues[value - minValue]`, so expecting index 1 for value
        // 2 holds when the picker's minimum is 1. Cancel keeps the scrolled choice, and reopening
        // must show value 2 again.
        clubs.setValue(2);
        form.findViewById(R.id.tv_cancel).performClick();
        assertEquals(clubs.getDisplayedValues()[1], text(form, R.id.tv_club));
        form.findViewById(R.id.tv_club).performClick();
        assertEquals(2, clubs.getValue());
        form.findViewById(R.id.tv_cancel).performClick();

        form.findViewById(R.id.bt_enroll).performClick();
        // A successful enroll finishes the form and opens the home screen; the saved user then
        // carries the name, the chosen club and the `GENERAL_BEFORE` status.
        TestSupport.waitFor(form::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        UserInfo user = AppUtils.getUserInfo(form);
        assertEquals("Chen Jing", user.getAcctName());
        assertEquals(clubs.getDisplayedValues()[1], user.getOrgInfo());
        assertEquals(UserInfo.Status.GENERAL_BEFORE, user.getStatus());

        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        TestSupport.waitFor(() -> "Chen Jing".equals(text(mine, R.id.tv_show_myname)));
        mine.findViewById(R.id.layout_my_service).performClick();
        // The service entry opens `WebPageActivity` with a URL in `EXTRA_URL`; an HTTP 200 from
        // that URL shows it points at a page that is actually served.
        URL service = new URL(shadowOf(mine).getNextStartedActivity().getStringExtra(WebPageActivity.EXTRA_URL));
        assertEquals(200, ((HttpURLConnection) service.openConnection()).getResponseCode());
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The club phone is fetched asynchronously; the click is only meaningful once it is shown.
        TestSupport.waitFor(() -> !text(info, R.id.tv_club_phone).isEmpty());
        info.findViewById(R.id.rl_club_phone).performClick();
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent's URI must be built from exactly the number displayed.
        assertEquals(Uri.parse("tel:" + text(info, R.id.tv_club_phone)), dial.getData());
    }

    /** Types the phone, taps the code button (its countdown starts) and reads the code from the SMS log. */
    private static String requestCode(LoginActivity login, String phone) {
        // Reading the previous code first lets the wait below tell a newly sent code from one left
        // by an earlier request for the same phone.
        String old = ClubServer.sentCode(phone);
        type(login, R.id.et_phone_number, phone);
        tap(login, R.id.mb_get_verify_code);
        TestSupport.waitFor(() -> ClubServer.sentCode(phone) != old);
        // The button must show the resend text with 60 seconds, proving the countdown started only
        // after a valid number.
        assertEquals(String.format(login.getString(R.string.resend_identifying_code), 60),
                text(login, R.id.mb_get_verify_code));
        return ClubServer.sentCode(phone);
    }

    /** Types the code, taps login and returns the screen the login opened. */
    private static Intent logIn(LoginActivity login, String code) {
        type(login, R.id.et_identifying_code, code);
        tap(login, R.id.mb_login);
        // The login screen finishes only on success, so this wait also fails the test if the code
        // is rejected.
        TestSupport.waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** A tap a while after the last one (MyButton ignores quick repeats). */
    private static void tap(Activity activity, int id) {
        // Without this clock advance, a tap that follows a previous tap within the same simulated
        // moment would be dropped by the button's repeat guard.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
