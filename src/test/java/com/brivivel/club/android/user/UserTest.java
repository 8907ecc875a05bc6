/*
 * Robolectric tests for the signed-in member's own screens: profile and avatar, profile edits,
 * points, sign-in records, messages, family accounts, medicine reminders, collections and the club
 * introduction page. Each test builds activities with open, drives them through clicks, synthetic
 * touches or direct listener calls, and polls with waitFor until the asynchronous replies show.
 * Intents a screen starts are read one at a time with next and often passed to open, so a flow
 * moves from screen to screen as the app would. Row counts leave footers out, and failure paths
 * briefly point http.proxyPort at a local server that fails every request, restoring it
 * afterwards.
 */
package com.brivivel.club.android.user;

import static com.brivivel.club.android.TestSupport.failLoad;
import static com.brivivel.club.android.TestSupport.holdRequests;
import static com.brivivel.club.android.TestSupport.onTop;
import static com.brivivel.club.android.TestSupport.settle;
import static com.brivivel.club.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.club.android.R;
import com.brivivel.club.android.TestSupport;
import com.brivivel.club.android.common.DateFormatUtil;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.CollectArticle;
import com.brivivel.club.android.network.request.search.ReqSearchCollect;
import com.brivivel.club.android.network.request.search.ReqSearchGrowUpMoney;
import com.brivivel.club.android.network.request.search.ReqSearchIntegral;
import com.brivivel.club.android.network.response.RespSearchCollect;
import com.brivivel.club.android.network.response.RespSearchGrowUpMoney;
import com.brivivel.club.android.network.response.RespSearchIntegral;
import com.brivivel.club.android.network.response.innerentity.Collection;
import com.brivivel.club.android.ui.activity.AboutUsActivity;
import com.brivivel.club.android.ui.activity.MainActivity;
import com.brivivel.club.android.ui.activity.PhotoPickerActivity;
import com.brivivel.club.android.ui.activity.WebPageActivity;
import com.brivivel.club.android.ui.activity.order.OrderDetailsActivity;
import com.brivivel.club.android.ui.activity.user.*;
import com.brivivel.club.android.ui.insurance.MessageFragment;
import com.lanratix.android.ui.view.ptr.PtrListView;
import com.lanratix.android.util.PermissionUtil;
import com.lanratix.android.util.net.RequestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The user's own screens, driven against the replacement server as the seeded member. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {
    /**
     * Application for the current test, used as context by every helper and request.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts signed in as the default member; some sign in again as other members
        // whose seeded data suits them.
        TestSupport.signIn(app, TestSupport.PHONE);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // With no intent, a plain explicit intent for the type is used; setup runs the activity
        // through create, start and resume.
        return Robolectric.buildActivity(type, intent != null ? intent : new Intent(app, type)).setup().get();
    }

    private static Intent next(Activity activity) {
        // Each call takes the next started intent off Robolectric's queue, so it consumes it, and
        // returns null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Rows of a list, its footers left out. */
    private static int rows(Activity activity, int id) {
        return rows((ListView) activity.findViewById(id));
    }

    private static int rows(ListView list) {
        // A list with no adapter yet counts as -1, so a wait for zero rows cannot pass before the
        // list is bound; for example, a bound list with two rows and a load-more footer gives 3 -
        // 1 = 2.
        return list.getAdapter() == null ? -1 : list.getCount() - list.getFooterViewsCount();
    }

    /** The save/add action a screen puts last in the title bar's right-hand container. */
    private static void titleAction(Activity activity) {
        LinearLayout right = activity.findViewById(R.id.right_button);
        // The action is taken to be the container's last child.
        View action = right.getChildAt(right.getChildCount() - 1);
        // performClick returns false when the view has no click listener, and then the container
        // itself gets the click.
        if (!action.performClick()) {
            right.performClick();
        }
    }

    /** Long-presses a row and confirms the dialog (it shows only for the activity on top of a task). */
    private static void deleteRow(Activity activity, int listId, int position) {
        // The dialog only shows for the activity on top of its task, so this activity is put on
        // top first.
        onTop(activity);
        ListView list = activity.findViewById(listId);
        // The long-click listener is called directly, with no row view and the position doubling
        // as the id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        // Confirms through the dialog's right button.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right_btn).performClick();
    }

    @Test
    public void mineShowsUserAndPointsOpensAboutAndLogsOut() throws Exception {
        MineActivity mine = open(MineActivity.class, null);
        // The expected balance is asked of the server synchronously and formatted as the screen
        // formats it, so the check does not hard-code the seeded amount.
        String available = DateFormatUtil.formatAmount(((RespSearchGrowUpMoney) RequestHelper.requestSync(app,
                new ReqSearchGrowUpMoney(app), false)).getResultList().get(0).getAmount2());
        waitFor(() -> "27".equals(text(mine, R.id.text_num_value)) && "Li Na".equals(text(mine, R.id.tv_show_myname))
                && available.equals(text(mine, R.id.tv_show_money)));
        mine.findViewById(R.id.layout_my_service).performClick();
        URL service = new URL(next(mine).getStringExtra(WebPageActivity.EXTRA_URL));
        // The service page address must answer HTTP 200 through the same proxy routing as the app.
        assertEquals(200, ((HttpURLConnection) service.openConnection()).getResponseCode());
        mine.findViewById(R.id.layout_about_us).performClick();
        AboutUsActivity about = open(AboutUsActivity.class, next(mine));
        // The about screen shows the app name followed by its version.
        assertEquals(app.getString(R.string.app_name) + " 1.0", text(about, R.id.tv_about_version));
        about.findViewById(R.id.layout_club_introduction).performClick();
        assertEquals(AboutUsActivity.CLUB_INTRODUCTION_URL, next(about).getStringExtra("URL"));
        mine.findViewById(R.id.layout_log_out).performClick();
        // Logging out starts the login screen and finishes the profile screen.
        assertEquals(LoginActivity.class.getName(), next(mine).getComponent().getClassName());
        assertTrue(mine.isFinishing());
    }

    @Test
    public void avatarPickedAmongLocalPhotosIsUploaded() throws Exception {
        final File first = new File(app.getCacheDir(), "first.jpg");
        final File second = new File(app.getCacheDir(), "second.jpg");
        // Two small files in the cache directory stand in for pictures on the device.
        Files.write(first.toPath(), new byte[]{1, 2, 3});
        Files.write(second.toPath(), new byte[]{4, 5, 6});
        // Registering MediaIndex under MediaStore's authority makes the picker's gallery query
        // return these two files.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaIndex(first, second));
        shadowOf(app).grantPermissions(PermissionUtil.getPermissions());

        PersonalInfoActivity info = open(PersonalInfoActivity.class, null);
        // An address on screen means the user info has loaded, so the header click works on a
        // filled screen.
        waitFor(() -> !text(info, R.id.tv_persion_address).isEmpty());
        info.findViewById(R.id.rl_persion_header).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(551, pick.requestCode);

        PhotoPickerActivity picker = open(PhotoPickerActivity.class, pick.intent);
        GridView grid = picker.findViewById(R.id.gv_photos);
        // The two indexed files give three grid cells.
        assertEquals(3, grid.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Each cell is 110 dp high; for example, at density 1.5 that is Math.round(165.0), 165 px,
        // and the image inside matches the cell.
        int cell = Math.round(110 * app.getResources().getDisplayMetrics().density);
        assertEquals(cell, grid.getChildAt(0).getHeight());
        assertEquals(cell, grid.getChildAt(2).findViewById(R.id.iv_item_photo).getHeight());
        // Picking the third cell must tint its image and, after the title action, return only the
        // second file's path.
        grid.getChildAt(2).findViewById(R.id.iv_item_pick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new PorterDuffColorFilter(app.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) grid.getChildAt(2).findViewById(R.id.iv_item_photo)).getColorFilter());
        titleAction(picker);
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(Collections.singletonList(second.getPath()), picked.getStringArrayListExtra("PATH"));

        // The picker's result is handed to the profile screen under the same request intent.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        waitFor(() -> String.valueOf(AppUtils.getUserInfo(app).getImageInfo()).startsWith("http://photos.example/upload/"));
        String avatar = AppUtils.getUserInfo(app).getImageInfo();
        // Signing in again reloads the user info, so an equal avatar shows the server stored the
        // upload.
        TestSupport.signIn(app, TestSupport.PHONE);
        assertEquals(avatar, AppUtils.getUserInfo(app).getImageInfo());
    }

    @Test
    public void nicknameSexAndAddressAreSavedButNotAnEmptyNickname() {
        NickChangeActivity nick = open(NickChangeActivity.class,
                new Intent(app, NickChangeActivity.class).putExtra("USER_INFO", AppUtils.getUserInfo(app)));
        EditText nickEdit = nick.findViewById(R.id.et_nickname_change);
        // An empty nickname is refused with a toast and the screen stays open.
        nickEdit.setText("");
        titleAction(nick);
        assertEquals(app.getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast());
        nickEdit.setText("Bao");
        titleAction(nick);
        waitFor(nick::isFinishing);

        // Each edit screen is opened with the user info as it is now, after the previous screen's
        // save.
        SexChangeActivity sex = open(SexChangeActivity.class,
                new Intent(app, SexChangeActivity.class).putExtra("USER_INFO", AppUtils.getUserInfo(app)));
        // Choosing male saves at once and closes, with no title action.
        sex.findViewById(R.id.layout_choose_male).performClick();
        waitFor(sex::isFinishing);

        AddressChangeActivity address = open(AddressChangeActivity.class,
                new Intent(app, AddressChangeActivity.class).putExtra("USER_INFO", AppUtils.getUserInfo(app)));
        ((EditText) address.findViewById(R.id.et_address_change)).setText("Beijing");
        titleAction(address);
        waitFor(address::isFinishing);

        PersonalInfoActivity info = open(PersonalInfoActivity.class, null);
        // The profile screen must show all three saved edits together.
        waitFor(() -> "Beijing".equals(text(info, R.id.tv_persion_address))
                && "Bao".equals(text(info, R.id.tv_persion_nick))
                && app.getString(R.string.male).equals(text(info, R.id.tv_persion_sex)));
    }

    @Test
    public void pointsListLoadsMoreAndOpensRules() {
        MyIntegralActivity points = open(MyIntegralActivity.class, null);
        // The first page holds fifteen records and the header shows the member's total points.
        waitFor(() -> "27 points".equals(text(points, R.id.text_integral_value)) && rows(points, R.id.list_integral) == 15);
        PtrListView list = points.findViewById(R.id.list_integral);
        // Scroll arguments with first visible 0 and a visible count equal to the total put the
        // last row on screen, which triggers load-more; the next page adds three records.
        list.onScroll(list, 0, list.getCount(), list.getCount());
        waitFor(() -> rows(points, R.id.list_integral) == 18);
        points.findViewById(R.id.tv_integral_ruls).performClick();
        assertEquals(IntegralRuleActivity.class.getName(), next(points).getComponent().getClassName());
    }

    @Test
    public void signInRecordsAreListed() {
        SignInActivity signIn = open(SignInActivity.class, null);
        waitFor(() -> rows(signIn, R.id.lv_listview) == 3);
    }

    @Test
    public void messagesOpenTheirPageOrOrderAlsoInTheTab() {
        MyMessageActivity messages = open(MyMessageActivity.class, null);
        waitFor(() -> rows(messages, R.id.lv_listview) == 3);
        ListView list = messages.findViewById(R.id.lv_listview);
        // The first message opens a web page at the full address of its notice page.
        list.performItemClick(null, 0, 0);
        assertEquals(AppUtils.getFullUrl("showpgclfybiz.htm?clfy=kb_notice&dd=class&bd=showdetail"),
                next(messages).getStringExtra(WebPageActivity.EXTRA_URL));
        list.performItemClick(null, 1, 1);
        Intent[] order = new Intent[1];
        // The order screen starts only after asynchronous work, so the poll keeps taking the next
        // intent, each call consuming one, until one appears.
        waitFor(() -> (order[0] = next(messages)) != null);
        assertEquals(OrderDetailsActivity.class.getName(), order[0].getComponent().getClassName());
        // The order details screen is opened with FLAG set to true.
        assertTrue(order[0].getBooleanExtra("FLAG", false));

        MainActivity main = open(MainActivity.class, null);
        // The third main tab shows the same three messages in a fragment.
        main.selectTab(3);
        waitFor(() -> messageTab(main) != null && rows(messageTab(main)) == 3);
        // The main screen's left button opens the profile screen.
        main.getLeftButton().performClick();
        assertEquals(MineActivity.class.getName(), next(main).getComponent().getClassName());
    }

    private static ListView messageTab(MainActivity main) {
        // Every fragment is searched and the first MessageFragment with a view wins; null means it
        // has no view yet, which the caller's poll waits out.
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment instanceof MessageFragment && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.lv_listview);
            }
        }
        return null;
    }

    @Test
    public void familyAccountIsAddedNotWithoutNameAndDeleted() {
        RelateListActivity relations = open(RelateListActivity.class, null);
        waitFor(() -> rows(relations, R.id.lv_listview) >= 2);
        // Existing relations are counted first so the test does not depend on their number.
        int count = rows(relations, R.id.lv_listview);
        ListView list = relations.findViewById(R.id.lv_listview);
        // Position count is the first row after the data rows, which rows leaves out as a footer;
        // clicking it opens the add screen.
        list.performItemClick(null, count, count);
        AddRelativesAccountActivity add = open(AddRelativesAccountActivity.class, next(relations));
        titleAction(add);
        // Saving with the name and mobile empty is refused with a toast.
        assertEquals(app.getString(R.string.please_complete_info), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_relate_name)).setText("Li Ming");
        ((EditText) add.findViewById(R.id.et_relate_mobile)).setText("13900000003");
        titleAction(add);
        waitFor(add::isFinishing);

        RelateListActivity again = open(RelateListActivity.class, null);
        // A newly opened list must have one row more; deleting the first row brings it back to the
        // earlier count.
        waitFor(() -> rows(again, R.id.lv_listview) == count + 1);
        deleteRow(again, R.id.lv_listview, 0);
        waitFor(() -> rows(again, R.id.lv_listview) == count);
    }

    @Test
    public void reminderIsEditedButNotWithoutName() {
        MyMedicineActivity reminders = open(MyMedicineActivity.class, null);
        waitFor(() -> rows(reminders, R.id.lv_medicine) == 2);
        ListView list = reminders.findViewById(R.id.lv_medicine);
        // The second reminder opens the edit screen filled with its name.
        list.performItemClick(null, 1, 1);
        AddMedicineRemindActivity edit = open(AddMedicineRemindActivity.class, next(reminders));
        EditText name = edit.findViewById(R.id.et_remind_name);
        assertEquals("Vitamin D drops", name.getText().toString());
        name.setText("");
        titleAction(edit);
        // Clearing the name makes the save show the incomplete-info toast instead.
        assertEquals(app.getString(R.string.please_complete_info), ShadowToast.getTextOfLatestToast());
        name.setText("Calcium drops");
        titleAction(edit);
        waitFor(edit::isFinishing);

        MyMedicineActivity again = open(MyMedicineActivity.class, null);
        // Still two rows, so the save edited the reminder rather than adding one.
        waitFor(() -> rows(again, R.id.lv_medicine) == 2);
        ListView updated = again.findViewById(R.id.lv_medicine);
        View row = updated.getAdapter().getView(1, null, updated);
        assertEquals("Calcium drops", ((TextView) row.findViewById(R.id.tv_medicine_name)).getText().toString());
    }

    @Test
    public void collectionIsSearchedAndDeleted() {
        MyCellectActivity collection = open(MyCellectActivity.class, null);
        waitFor(() -> rows(collection, R.id.lv_listview) >= 3);
        ((EditText) collection.findViewById(R.id.et_search)).setText("teeth");
        waitFor(() -> rows(collection, R.id.lv_listview) == 1);
        deleteRow(collection, R.id.lv_listview, 0);
        // Deleting the last match leaves zero rows, not -1, since the list keeps its adapter.
        waitFor(() -> rows(collection, R.id.lv_listview) == 0);
        assertEquals(app.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    /** The device's picture index as MediaStore answers it: the given files, newest first. */
    private static class MediaIndex extends ContentProvider {
        /**
         * Paths are returned in this order, which the constructor takes from its arguments.
         */
        private final File[] files;

        MediaIndex(File... files) {
            this.files = files;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its projection, selection or order, gets a single DATA column
            // with one row per file.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (File file : files) {
                cursor.addRow(new Object[]{file.getPath()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations return null or 0 and change nothing, since the picker only
            // queries.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pointsScreensOpenForAMemberWithoutPointRecords() {
        // This member has no point records, which the synchronous request below confirms before
        // the screens open.
        TestSupport.signIn(app, "13700000025");
        assertTrue(((RespSearchIntegral) RequestHelper.requestSync(app, new ReqSearchIntegral(app), false))
                .getResultList().isEmpty());
        MineActivity mine = open(MineActivity.class, null);
        MyIntegralActivity points = open(MyIntegralActivity.class, null);
        // settle replaces a waitFor here, since the expected state, zero, is shown before the
        // replies arrive too.
        settle();
        assertEquals("0", text(mine, R.id.text_num_value));
        assertEquals("0", text(points, R.id.text_integral_value));
        assertEquals(0, rows(points, R.id.list_integral));
    }

    @Test
    public void pointsListLoadsMoreAfterTheLastPageWasRefreshedAndEndsItsIndicatorsOnFailure() throws Exception {
        MyIntegralActivity points = open(MyIntegralActivity.class, null);
        PtrListView list = points.findViewById(R.id.list_integral);
        // First page fifteen rows, then eighteen after load-more.
        waitFor(() -> rows(list) == 15);
        list.onScroll(list, 0, list.getCount(), list.getCount());
        waitFor(() -> rows(list) == 18);
        // A further load-more past the last page must end with the footer's progress hidden.
        list.onScroll(list, 0, list.getCount(), list.getCount());
        waitFor(() -> !loadingMore(list));
        pullToRefresh(points);
        // A refresh goes back to the first page of fifteen rows, and load-more must work again
        // afterwards.
        waitFor(() -> rows(list) == 15 && !refreshing(points));
        list.onScroll(list, 0, list.getCount(), list.getCount());
        waitFor(() -> rows(list) == 18);
        // With every request failing, a refresh must show the server's message and let the header
        // go, and a load-more must hide its progress.
        whileServerFails("server busy", () -> {
            pullToRefresh(points);
            waitFor(() -> "server busy".equals(ShadowToast.getTextOfLatestToast()) && !refreshing(points));
            list.onScroll(list, 0, list.getCount(), list.getCount());
            waitFor(() -> !loadingMore(list));
        });
    }

    /** Load-more works again after a refresh and keeps the keyword; only the last keyword's reply is shown. */
    @Test
    public void collectionLoadsMoreAfterARefreshAndKeepsTheKeywordWhenLoadingMore() {
        // A member of their own keeps the collection counts below predictable.
        TestSupport.signIn(app, "13700000026");
        for (String name : new String[]{"Bath 1", "Bath 2", "Bath 3", "Lullaby 1", "Lullaby 2"}) {
            collect(name);
        }
        // seen is the first page's size before more articles are added; the five names give five
        // rows unless the member already has some.
        int seen = ((RespSearchCollect) RequestHelper.requestSync(app, new ReqSearchCollect(app, null, 0), false))
                .getResultList().size();
        MyCellectActivity collection = open(MyCellectActivity.class, null);
        PtrListView list = collection.findViewById(R.id.lv_listview);
        waitFor(() -> rows(list) == seen);
        for (int i = 3; i <= 12; i++) {
            collect("Lullaby " + i);
        }
        pullToRefresh(collection);
        // After ten more articles a refresh shows a full first page of ten, and load-more brings
        // the list to seen + 10, every article.
        waitFor(() -> rows(list) == 10 && !refreshing(collection));
        list.onScroll(list, 0, list.getCount(), list.getCount());
        waitFor(() -> rows(list) == seen + 10);

        ((EditText) collection.findViewById(R.id.et_search)).setText("lullaby");
        // The lowercase keyword still returns the capitalised names; of twelve matches the first
        // page shows ten and load-more the last two.
        waitFor(() -> rows(list) == 10);
        list.onScroll(list, 0, list.getCount(), list.getCount());
        waitFor(() -> rows(list) == 12 && !loadingMore(list));
        for (int i = 0; i < rows(list); i++) {
            // Every loaded row must match, which shows the load-more request carried the keyword.
            assertTrue(((Collection) list.getItemAtPosition(i)).getDataName().startsWith("Lullaby"));
        }

        // The reply to an earlier keyword comes after the reply to the last one.
        List<Runnable> held = holdRequests();
        ((EditText) collection.findViewById(R.id.et_search)).setText("b");
        ((EditText) collection.findViewById(R.id.et_search)).setText("bath");
        // The reply for bath is let through first and the one for b last; b also matches every
        // Lullaby name, so showing its late reply would give ten rows instead of bath's three.
        held.remove(1).run();
        held.remove(0).run();
        waitFor(() -> !refreshing(collection));
        assertEquals(3, rows(list));
    }

    @Test
    public void addressRejectedByTheServerIsNotSavedAndTheScreenStays() throws Exception {
        // The cached address is read before the attempt, so it can be compared afterwards.
        String saved = AppUtils.getUserInfo(app).getAreaInfo();
        AddressChangeActivity address = open(AddressChangeActivity.class,
                new Intent(app, AddressChangeActivity.class).putExtra("USER_INFO", AppUtils.getUserInfo(app)));
        ((EditText) address.findViewById(R.id.et_address_change)).setText("Hangzhou");
        whileServerFails("address rejected", () -> {
            titleAction(address);
            waitFor(() -> "address rejected".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The refusal keeps the screen open and leaves the cached user info as it was.
        assertFalse(address.isFinishing());
        assertEquals(saved, AppUtils.getUserInfo(app).getAreaInfo());
    }

    @Test
    public void avatarUploadedBeforeTheCachedUserInfoArrivesIsSaved() throws Exception {
        File photo = new File(app.getCacheDir(), "early.jpg");
        Files.write(photo.toPath(), new byte[]{7, 8, 9});
        shadowOf(app).grantPermissions(PermissionUtil.getPermissions());
        // Only create runs, so the screen has not started or resumed when the picked photo
        // arrives, and the upload must still be saved in the user info.
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).create().get();
        info.findViewById(R.id.rl_persion_header).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("PATH", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        waitFor(() -> String.valueOf(AppUtils.getUserInfo(app).getImageInfo()).endsWith("/early.jpg"));
    }

    @Test
    public void clubIntroductionShowsTheErrorPageOnlyWhenThePageItselfFails() {
        ClubIntroductionActivity intro = open(ClubIntroductionActivity.class, new Intent(app, ClubIntroductionActivity.class)
                .putExtra("URL", AboutUsActivity.CLUB_INTRODUCTION_URL));
        WebView web = intro.findViewById(R.id.webview_detail);
        String page = shadowOf(web).getLastLoadedUrl();
        // A failed load of something other than the page leaves the page loaded.
        failLoad(web, "http://photos.example/missing.png", false);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // When the page itself fails, the web view loads the error page bundled in assets.
        failLoad(web, page, true);
        assertEquals("file:///android_asset/fangwen_fail.html", shadowOf(web).getLastLoadedUrl());
    }

    /** Adds an article to the signed-in user's favourites, as an article page's collect button does. */
    private void collect(String name) {
        // Sent synchronously, so the article is stored before the caller continues; the name fills
        // both the first and the last field of the article.
        RequestHelper.requestSync(app, new ReqBaseDataProc<>(app, new CollectArticle(name, "Sleep", "placeholder.png",
                "showpgclfybiz.htm?clfy=kb_article_growup&dd=sleep&bd=showdetail", name)), false);
    }

    /** Pulls the screen's list down past the refresh header and lets go. */
    private static void pullToRefresh(Activity activity) {
        View frame = activity.findViewById(R.id.load_more_list_view_ptr_frame);
        long time = SystemClock.uptimeMillis();
        // Each step gives an action and a y coordinate: down at 10, a move to 600 and an up at
        // 600, all at x 100, so the list is dragged 590 px.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            // All events share one timestamp, taken once before the loop.
            MotionEvent event = MotionEvent.obtain(time, time, step[0], 100, step[1], 0);
            frame.dispatchTouchEvent(event);
            // Each obtained event is recycled right after dispatch, returning it to MotionEvent's
            // pool.
            event.recycle();
        }
    }

    /** The refresh header still holds the list down. */
    private static boolean refreshing(Activity activity) {
        ViewGroup frame = activity.findViewById(R.id.load_more_list_view_ptr_frame);
        // The frame's second child is the content; its top stays above 0 while the refresh header
        // holds it down.
        return frame.getChildAt(1).getTop() > 0;
    }

    /** The list's footer still shows its load-more progress. */
    private static boolean loadingMore(ListView list) {
        // The footer is the list's last item, built anew from the adapter; its first child is the
        // progress shown during load-more.
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        return ((ViewGroup) footer).getChildAt(0).getVisibility() == View.VISIBLE;
    }

    /** Runs the steps while the club's server answers every request as failed, with this message. */
    private static void whileServerFails(String message, Runnable steps) throws Exception {
        // Binds to a free loopback port and answers every path with a JSON reply whose returnMsg
        // has success false and the given message.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            byte[] body = ("{\"returnMsg\":{\"success\":false,\"message\":\"" + message + "\"},\"needLogin\":false}")
                    .getBytes(StandardCharsets.UTF_8);
            // The length passed is the exact body size, so the reply carries a fixed
            // Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        // The current proxy port is kept so the app's own server route can be restored.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
        try {
            steps.run();
        } finally {
            System.setProperty("http.proxyPort", port);
            failing.stop(0);
        }
    }
}
