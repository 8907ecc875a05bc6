package com.brivivel.club.android.user;

import static com.brivivel.club.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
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
import com.brivivel.club.android.network.request.search.ReqSearchGrowUpMoney;
import com.brivivel.club.android.network.response.RespSearchGrowUpMoney;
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

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

/** The user's own screens, driven against the replacement server as the seeded member. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestSupport.signIn(app, TestSupport.PHONE);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent != null ? intent : new Intent(app, type)).setup().get();
    }

    private static Intent next(Activity activity) {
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
        return list.getAdapter() == null ? -1 : list.getCount() - list.getFooterViewsCount();
    }

    /** The save/add action a screen puts last in the title bar's right-hand container. */
    private static void titleAction(Activity activity) {
        LinearLayout right = activity.findViewById(R.id.right_button);
        View action = right.getChildAt(right.getChildCount() - 1);
        if (!action.performClick()) {
            right.performClick();
        }
    }

    /** Long-presses a row and confirms the dialog (it shows only for the activity on top of a task). */
    private static void deleteRow(Activity activity, int listId, int position) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        ListView list = activity.findViewById(listId);
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right_btn).performClick();
    }

    @Test
    public void mineShowsUserAndPointsOpensAboutAndLogsOut() throws Exception {
        MineActivity mine = open(MineActivity.class, null);
        String available = DateFormatUtil.formatAmount(((RespSearchGrowUpMoney) RequestHelper.requestSync(app,
                new ReqSearchGrowUpMoney(app), false)).getResultList().get(0).getAmount2());
        waitFor(() -> "27".equals(text(mine, R.id.text_num_value)) && "Li Na".equals(text(mine, R.id.tv_show_myname))
                && available.equals(text(mine, R.id.tv_show_money)));
        mine.findViewById(R.id.layout_my_service).performClick();
        URL service = new URL(next(mine).getStringExtra(WebPageActivity.EXTRA_URL));
        assertEquals(200, ((HttpURLConnection) service.openConnection()).getResponseCode());
        mine.findViewById(R.id.layout_about_us).performClick();
        AboutUsActivity about = open(AboutUsActivity.class, next(mine));
        assertEquals(app.getString(R.string.app_name) + " 1.0", text(about, R.id.tv_about_version));
        about.findViewById(R.id.layout_club_introduction).performClick();
        assertEquals(AboutUsActivity.CLUB_INTRODUCTION_URL, next(about).getStringExtra("URL"));
        mine.findViewById(R.id.layout_log_out).performClick();
        assertEquals(LoginActivity.class.getName(), next(mine).getComponent().getClassName());
        assertTrue(mine.isFinishing());
    }

    @Test
    public void avatarPickedAmongLocalPhotosIsUploaded() throws Exception {
        final File first = new File(app.getCacheDir(), "first.jpg");
        final File second = new File(app.getCacheDir(), "second.jpg");
        Files.write(first.toPath(), new byte[]{1, 2, 3});
        Files.write(second.toPath(), new byte[]{4, 5, 6});
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaIndex(first, second));
        shadowOf(app).grantPermissions(PermissionUtil.getPermissions());

        PersonalInfoActivity info = open(PersonalInfoActivity.class, null);
        waitFor(() -> !text(info, R.id.tv_persion_address).isEmpty());
        info.findViewById(R.id.rl_persion_header).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(551, pick.requestCode);

        PhotoPickerActivity picker = open(PhotoPickerActivity.class, pick.intent);
        GridView grid = picker.findViewById(R.id.gv_photos);
        assertEquals(3, grid.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        int cell = Math.round(110 * app.getResources().getDisplayMetrics().density);
        assertEquals(cell, grid.getChildAt(0).getHeight());
        assertEquals(cell, grid.getChildAt(2).findViewById(R.id.iv_item_photo).getHeight());
        grid.getChildAt(2).findViewById(R.id.iv_item_pick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new PorterDuffColorFilter(app.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) grid.getChildAt(2).findViewById(R.id.iv_item_photo)).getColorFilter());
        titleAction(picker);
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(Collections.singletonList(second.getPath()), picked.getStringArrayListExtra("PATH"));

        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        waitFor(() -> String.valueOf(AppUtils.getUserInfo(app).getImageInfo()).startsWith("http://photos.example/upload/"));
        String avatar = AppUtils.getUserInfo(app).getImageInfo();
        TestSupport.signIn(app, TestSupport.PHONE);
        assertEquals(avatar, AppUtils.getUserInfo(app).getImageInfo());
    }

    @Test
    public void nicknameSexAndAddressAreSavedButNotAnEmptyNickname() {
        NickChangeActivity nick = open(NickChangeActivity.class,
                new Intent(app, NickChangeActivity.class).putExtra("USER_INFO", AppUtils.getUserInfo(app)));
        EditText nickEdit = nick.findViewById(R.id.et_nickname_change);
        nickEdit.setText("");
        titleAction(nick);
        assertEquals(app.getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast());
        nickEdit.setText("Bao");
        titleAction(nick);
        waitFor(nick::isFinishing);

        SexChangeActivity sex = open(SexChangeActivity.class,
                new Intent(app, SexChangeActivity.class).putExtra("USER_INFO", AppUtils.getUserInfo(app)));
        sex.findViewById(R.id.layout_choose_male).performClick();
        waitFor(sex::isFinishing);

        AddressChangeActivity address = open(AddressChangeActivity.class,
                new Intent(app, AddressChangeActivity.class).putExtra("USER_INFO", AppUtils.getUserInfo(app)));
        ((EditText) address.findViewById(R.id.et_address_change)).setText("Beijing");
        titleAction(address);
        waitFor(address::isFinishing);

        PersonalInfoActivity info = open(PersonalInfoActivity.class, null);
        waitFor(() -> "Beijing".equals(text(info, R.id.tv_persion_address))
                && "Bao".equals(text(info, R.id.tv_persion_nick))
                && app.getString(R.string.male).equals(text(info, R.id.tv_persion_sex)));
    }

    @Test
    public void pointsListLoadsMoreAndOpensRules() {
        MyIntegralActivity points = open(MyIntegralActivity.class, null);
        waitFor(() -> "27 points".equals(text(points, R.id.text_integral_value)) && rows(points, R.id.list_integral) == 15);
        PtrListView list = points.findViewById(R.id.list_integral);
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
        list.performItemClick(null, 0, 0);
        assertEquals(AppUtils.getFullUrl("showpgclfybiz.htm?clfy=kb_notice&dd=class&bd=showdetail"),
                next(messages).getStringExtra(WebPageActivity.EXTRA_URL));
        list.performItemClick(null, 1, 1);
        Intent[] order = new Intent[1];
        waitFor(() -> (order[0] = next(messages)) != null);
        assertEquals(OrderDetailsActivity.class.getName(), order[0].getComponent().getClassName());
        assertTrue(order[0].getBooleanExtra("FLAG", false));

        MainActivity main = open(MainActivity.class, null);
        main.selectTab(3);
        waitFor(() -> messageTab(main) != null && rows(messageTab(main)) == 3);
        main.getLeftButton().performClick();
        assertEquals(MineActivity.class.getName(), next(main).getComponent().getClassName());
    }

    private static ListView messageTab(MainActivity main) {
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
        int count = rows(relations, R.id.lv_listview);
        ListView list = relations.findViewById(R.id.lv_listview);
        list.performItemClick(null, count, count);
        AddRelativesAccountActivity add = open(AddRelativesAccountActivity.class, next(relations));
        titleAction(add);
        assertEquals(app.getString(R.string.please_complete_info), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_relate_name)).setText("Li Ming");
        ((EditText) add.findViewById(R.id.et_relate_mobile)).setText("13900000003");
        titleAction(add);
        waitFor(add::isFinishing);

        RelateListActivity again = open(RelateListActivity.class, null);
        waitFor(() -> rows(again, R.id.lv_listview) == count + 1);
        deleteRow(again, R.id.lv_listview, 0);
        waitFor(() -> rows(again, R.id.lv_listview) == count);
    }

    @Test
    public void reminderIsEditedButNotWithoutName() {
        MyMedicineActivity reminders = open(MyMedicineActivity.class, null);
        waitFor(() -> rows(reminders, R.id.lv_medicine) == 2);
        ListView list = reminders.findViewById(R.id.lv_medicine);
        list.performItemClick(null, 1, 1);
        AddMedicineRemindActivity edit = open(AddMedicineRemindActivity.class, next(reminders));
        EditText name = edit.findViewById(R.id.et_remind_name);
        assertEquals("Vitamin D drops", name.getText().toString());
        name.setText("");
        titleAction(edit);
        assertEquals(app.getString(R.string.please_complete_info), ShadowToast.getTextOfLatestToast());
        name.setText("Calcium drops");
        titleAction(edit);
        waitFor(edit::isFinishing);

        MyMedicineActivity again = open(MyMedicineActivity.class, null);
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
        waitFor(() -> rows(collection, R.id.lv_listview) == 0);
        assertEquals(app.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    /** The device's picture index as MediaStore answers it: the given files, newest first. */
    private static class MediaIndex extends ContentProvider {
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
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (File file : files) {
                cursor.addRow(new Object[]{file.getPath()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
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
}
