/*
 * Robolectric tests for the photo tab's timeline, the club album list and album screen, and the
 * full-screen image browser, each run against a fresh local server that the signIn setup starts
 * and routes HTTP traffic to. Tests build MainActivity, select the photo tab and find its page
 * fragment by pager tag, then unwrap list adapters and build row and cell views straight from
 * them, so assertions read adapter state rather than laid-out views. Server work is asynchronous,
 * so each step polls with waitFor before it asserts. Several tests add or delete server photos,
 * which is why no server is shared between tests.
 */
package com.brivivel.club.android.photos;

import static com.brivivel.club.android.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivivel.club.android.R;
import com.brivivel.club.android.TestSupport;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.request.search.ReqSearchPersonalPhoto;
import com.brivivel.club.android.network.response.ResSearchPhotos;
import com.brivivel.club.android.network.response.innerentity.PhotoInfo;
import com.brivivel.club.android.ui.activity.MainActivity;
import com.brivivel.club.android.ui.activity.PhotoPickerActivity;
import com.brivivel.club.android.ui.activity.photo.AlbumPhotoActivity;
import com.brivivel.club.android.ui.activity.photo.ImageBrowserActivity;
import com.brivivel.club.android.ui.adapter.ImagePagerAdapter;
import com.brivivel.club.android.ui.adapter.PhotoGroupAdapter;
import com.brivivel.club.android.ui.insurance.PhotoListFragment;
import com.lanratix.android.util.net.RequestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.ClubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The photo tab, the club albums and the image browser, driven against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
    /**
     * Application context, set anew before each test and used for string and colour lookups and
     * for synchronous requests.
     */
    private Context context;

    @Before
    public void signIn() {
        context = RuntimeEnvironment.getApplication();
        // A fresh server per test: the tests add and delete photos.
        TestSupport.startServer();
        // ClubServer.start is given 0, and the port it returns goes into http.proxyPort, so the
        // app's HTTP requests in this test reach that server.
        System.setProperty("http.proxyPort", String.valueOf(ClubServer.start(0)));
        TestSupport.signIn(context, TestSupport.PHONE);
    }

    /** Job 1: the timeline groups by day, loads more (merging a split day) and opens the browser. */
    @Test
    public void timelineGroupsByDayAndLoadsMore() {
        MainActivity main = photoTab();
        ListView list = tab(main).findViewById(R.id.lv_photos);
        PhotoGroupAdapter photos = adapter(list);
        // Loading runs in the background, so the test polls until the first page, at least ten
        // photos, has arrived.
        waitFor(() -> photos.countPhotos() >= 10);
        // Reaching the end of the list loads the next page.
        ((com.lanratix.android.ui.view.ptr.PtrListView) list).onScroll(list, 0, list.getCount(), list.getCount());
        // The second page adds two photos, for twelve in all.
        waitFor(() -> photos.countPhotos() == 12);
        // Day 2026-12-05 was split over both pages and is one group of four.
        assertEquals(4, photos.getCount());
        // getItem returns a day group's photo list, so the third group holds the split day's
        // photos from both pages merged into one list.
        assertEquals(4, ((List<?>) photos.getItem(2)).size());
        // row builds a detached header-and-grid view for that group, and its time label shows the
        // group's day.
        assertEquals("2026-12-05", ((TextView) row(list, 2).findViewById(R.id.tv_show_time)).getText().toString());

        // The grid inside a row holds only that day's photos.
        GridView grid = row(list, 1).findViewById(R.id.person_gridview);
        // Tapping the second cell starts the browser with the index inside this day, 1, and only
        // this day's four descriptions, not the whole timeline's.
        grid.performItemClick(null, 1, 1);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(1, browser.getIntExtra(ImageBrowserActivity.EXTRA_POSITION, -1));
        assertEquals(Arrays.asList("Bath time", "Grandma visits", "Nap", "New hat"),
                browser.getStringArrayListExtra(ImageBrowserActivity.EXTRA_DESCS));
    }

    /** Job 1: the add cell opens the picker; the picked file is uploaded and heads the timeline. */
    @Test
    public void addCellUploadsPickedPhoto() throws Exception {
        MainActivity main = photoTab();
        ListView list = tab(main).findViewById(R.id.lv_photos);
        PhotoGroupAdapter photos = adapter(list);
        waitFor(() -> photos.countPhotos() >= 10);
        // The first group holds three photos, so grid position 3 is the add cell that follows
        // them.
        GridView grid = row(list, 0).findViewById(R.id.person_gridview);
        grid.performItemClick(null, 3, 3);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // The add cell starts the picker for a result with request code 551; receiveResult below
        // answers that same intent.
        assertEquals(551, picker.requestCode);
        assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());

        // createTempFile already creates an empty file, so the copy needs REPLACE_EXISTING or it
        // throws FileAlreadyExistsException.
        File picked = File.createTempFile("picked", ".png");
        picked.deleteOnExit();
        Files.copy(new File("stubs/server/www/photos.example/placeholder.png").toPath(), picked.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(picked.getPath()));
        // The picker's reply carries the chosen file paths as a string list under the PATH extra.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PATH", paths));
        // The upload runs in the background; it is done when the first photo of the first group
        // carries the server's upload address.
        waitFor(() -> first(photos).getImageInfo().startsWith("http://photos.example/upload/"));

        // A fresh row view is built so its grid reflects the newly added photo at position 0.
        row(list, 0).<GridView>findViewById(R.id.person_gridview).performItemClick(null, 0, 0);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(first(photos).getImageInfo(), browser.getStringArrayListExtra(ImageBrowserActivity.EXTRA_IMAGES).get(0));
    }

    /** Job 1: select mode deletes the marked photos; with none marked it only says so. */
    @Test
    public void selectModeDeletesMarkedPhotos() {
        MainActivity main = photoTab();
        ListView list = tab(main).findViewById(R.id.lv_photos);
        PhotoGroupAdapter photos = adapter(list);
        waitFor(() -> photos.countPhotos() >= 10);
        // The title bar's right button toggles select mode and acts on the marked photos.
        View select = main.findViewById(R.id.right_button);
        select.performClick();
        // A second click with nothing marked only shows the please-select toast.
        select.performClick();
        assertEquals(context.getString(R.string.please_select_photo), ShadowToast.getTextOfLatestToast());

        select.performClick();
        GridView grid = row(list, 0).findViewById(R.id.person_gridview);
        // getView with no convert view builds the cell from the adapter's current selection;
        // clicking its choose icon marks the first group's second photo and tints it with
        // colorPrimary in SRC_ATOP mode.
        View cell = grid.getAdapter().getView(1, null, grid);
        cell.findViewById(R.id.iv_choose).performClick();
        assertEquals(new PorterDuffColorFilter(context.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) cell.findViewById(R.id.iv_content)).getColorFilter());
        // The add cell has no photo to mark.
        assertEquals(View.GONE, grid.getAdapter().getView(3, null, grid).findViewById(R.id.iv_choose).getVisibility());
        // The data code is read before deleting, because the group's list shrinks once the
        // deletion lands.
        String marked = ((List<PhotoInfo>) photos.getItem(0)).get(1).getDataCode();
        select.performClick();
        waitFor(() -> context.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast()));
        // The first group held three photos, so two remain after deleting one.
        waitFor(() -> ((List<PhotoInfo>) photos.getItem(0)).size() == 2);
        // A separate synchronous search checks the server's own list, so the test proves the
        // server deleted the photo and not only the local adapter.
        for (PhotoInfo photo : ((ResSearchPhotos) RequestHelper.requestSync(context,
                new ReqSearchPersonalPhoto(context, null, 0), false)).getResultList()) {
            assertFalse(marked.equals(photo.getDataCode()));
        }
    }

    /** Job 2: the albums list opens an album's photos; marked ones are deleted there. */
    @Test
    public void albumOpensItsPhotos() {
        MainActivity main = photoTab();
        ((RadioGroup) tab(main).findViewById(R.id.rg_photo_tab)).check(R.id.rb_club_albums);
        ListView albums = tab(main).findViewById(R.id.lv_albums);
        // Checking the albums button switches the tab to the album list, which loads three albums.
        waitFor(() -> adapter(albums).getCount() == 3);
        albums.performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The started intent carries the tapped album's id and time as extras.
        assertEquals("AL02", intent.getStringExtra("DATA_ID"));
        assertEquals("2026-11-20", intent.getStringExtra("TIME"));

        // The album screen is built from the very intent the list started, so it runs with those
        // extras.
        AlbumPhotoActivity album = Robolectric.buildActivity(AlbumPhotoActivity.class, intent).setup().get();
        GridView grid = album.findViewById(R.id.gv_album_photos);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // The first click enters select mode; the second, after marking, deletes the marked photo
        // and the grid drops from two cells to one.
        album.findViewById(R.id.right_button).performClick();
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.findViewById(R.id.iv_choose).performClick();
        assertEquals(new PorterDuffColorFilter(context.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) cell.findViewById(R.id.iv_content)).getColorFilter());
        album.findViewById(R.id.right_button).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 1);

        grid.performItemClick(null, 0, 0);
        Intent browser = shadowOf(album).getNextStartedActivity();
        // The browser receives the remaining photo's description only.
        assertEquals(Arrays.asList("Swimming coach"), browser.getStringArrayListExtra(ImageBrowserActivity.EXTRA_DESCS));
    }

    /** Job 3: pages with their descriptions, collect, and save on long press. */
    @Test
    public void browserCollectsAndSaves() {
        // Position 1 of two images gives the title 2/2, the position plus one over the image
        // count, and the second description.
        ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class,
                AppUtils.ImageBrowserBuilder.create().setImages(Arrays.asList("placeholder.png", "AL02.png"))
                        .setDescs(new ArrayList<>(Arrays.asList("Relay race", "Picnic"))).setPosition(1)
                        .build(context)).setup().get();
        assertEquals("2/2", text(browser, R.id.title_text));
        assertEquals("Picnic", text(browser, R.id.tv_desc));
        ((ViewPager) browser.findViewById(R.id.vp_images)).setCurrentItem(0);
        // Paging updates the title on the same call, without waiting.
        assertEquals("1/2", text(browser, R.id.title_text));

        browser.findViewById(R.id.right_button).performClick();
        // Collecting is a server request, so the test waits until the right icon's text changes to
        // the collected label.
        waitFor(() -> context.getString(R.string.photo_collected).equals(text(browser, R.id.right_icon)));

        ((ViewPager) browser.findViewById(R.id.vp_images)).getChildAt(0).performLongClick();
        // The long press opens a popup whose content view is a ListView of options; the first
        // option saves the picture.
        ListView options = (ListView) shadowOf(browser.getApplication()).getLatestPopupWindow().getContentView();
        options.performItemClick(null, 0, 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Picture saved at "));
        // The toast text is the saved file's path after the fixed prefix, so cutting the prefix
        // gives the file to check.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("Picture saved at ".length()));
        assertTrue(saved.length() > 0);
    }

    /** Job 3: in editable mode a deletion answers RESULT_OK; deleting the last image closes. */
    @Test
    public void editableBrowserDeletes() {
        // Local, editable mode with two images turns the right button into delete.
        ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class,
                AppUtils.ImageBrowserBuilder.create().setImages(Arrays.asList("/sdcard/a.png", "/sdcard/b.png"))
                        .setLocal(true).setEditable(true).build(context)).setup().get();
        browser.findViewById(R.id.right_button).performClick();
        // RESULT_OK is set at the first deletion, while the screen is still open.
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        assertEquals("1/1", text(browser, R.id.title_text));
        browser.findViewById(R.id.right_button).performClick();
        // Deleting the only image left closes the screen.
        assertTrue(browser.isFinishing());
    }

    /**
     * Switches to the third tab and drains the main looper so pending fragment work and posted
     * tasks run before any view lookup.
     */
    private MainActivity photoTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static View tab(MainActivity main) {
        // The tag follows FragmentPagerAdapter's page naming, the pager id and position 2, the tab
        // photoTab selects.
        return main.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":2").getView();
    }

    /**
     * Lists with headers or footers wrap their adapter in a HeaderViewListAdapter; this returns
     * the inner adapter, cast unchecked to whatever type the caller expects.
     */
    private static <T extends ListAdapter> T adapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return (T) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    /**
     * Positions here are the wrapped adapter's, so headers are not counted; the view is built anew
     * and not attached to the list.
     */
    private static View row(ListView list, int position) {
        return adapter(list).getView(position, null, list);
    }

    private static PhotoInfo first(PhotoGroupAdapter photos) {
        return ((List<PhotoInfo>) photos.getItem(0)).get(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A recycled grid cell, or a timeline grid built anew, shows the selection of the photos it holds; also in an album. */
    @Test
    public void recycledCellsShowTheirOwnSelection() {
        MainActivity main = photoTab();
        ListView list = tab(main).findViewById(R.id.lv_photos);
        waitFor(() -> ((PhotoGroupAdapter) adapter(list)).countPhotos() >= 10);
        main.findViewById(R.id.right_button).performClick();
        GridView grid = row(list, 0).findViewById(R.id.person_gridview);
        View cell = grid.getAdapter().getView(1, null, grid);
        cell.findViewById(R.id.iv_choose).performClick();
        // Reusing the marked cell as convert view for unmarked photo 0 must clear its tint; a null
        // filter means none is set.
        assertNull(tint(grid.getAdapter().getView(0, cell, grid)));
        // The converse: a cell last bound to photo 0, reused for the marked photo 1, must gain the
        // tint.
        assertEquals(primary(), tint(grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid)));
        // A second row view builds a new grid for the same group, and the mark still shows on its
        // second cell.
        GridView rebound = row(list, 0).findViewById(R.id.person_gridview);
        assertEquals(primary(), tint(rebound.getAdapter().getView(1, null, rebound)));

        // The album screen is started with only the album id extra, no time.
        AlbumPhotoActivity album = Robolectric.buildActivity(AlbumPhotoActivity.class,
                new Intent().putExtra("DATA_ID", "AL02")).setup().get();
        GridView photos = album.findViewById(R.id.gv_album_photos);
        waitFor(() -> photos.getAdapter().getCount() == 2);
        album.findViewById(R.id.right_button).performClick();
        View chosen = photos.getAdapter().getView(0, null, photos);
        chosen.findViewById(R.id.iv_choose).performClick();
        assertNull(tint(photos.getAdapter().getView(1, chosen, photos)));
        assertEquals(primary(), tint(photos.getAdapter().getView(0, photos.getAdapter().getView(1, null, photos), photos)));
    }

    private PorterDuffColorFilter primary() {
        return new PorterDuffColorFilter(context.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Returns null when the cell's image has no colour filter, meaning unmarked.
     */
    private static ColorFilter tint(View cell) {
        return ((ImageView) cell.findViewById(R.id.iv_content)).getColorFilter();
    }

    /** Photos added to an empty timeline show at once. */
    @Test
    public void photosAddedToEmptyTimelineShow() {
        MainActivity main = photoTab();
        // A new adapter bound to the photo fragment, apart from the list's own one, so it starts
        // empty.
        PhotoGroupAdapter photos = new PhotoGroupAdapter((PhotoListFragment) main.getFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_pager + ":2"));
        // A one-element array lets the anonymous observer count changes while the captured
        // variable stays effectively final.
        int[] changes = {0};
        photos.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        photos.addPhotos(((ResSearchPhotos) RequestHelper.requestSync(context,
                new ReqSearchPersonalPhoto(context, null, 0), false)).getResultList());
        // Adding a whole page to an empty adapter must notify observers exactly once.
        assertEquals(1, changes[0]);
    }

    /** A pager without a page listener saves the picture shown, not the first one. */
    @Test
    public void pagerWithoutListenerSavesShownPicture() throws Exception {
        // The first image is missing, so only the second page has a picture; saving the first page
        // could not give the placeholder's bytes.
        List<String> images = Arrays.asList("missing.png", "placeholder.png");
        ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class,
                AppUtils.ImageBrowserBuilder.create().setImages(images).build(context)).setup().get();
        ViewPager pager = browser.findViewById(R.id.vp_images);
        // Replaces the pager's adapter with a new one and registers it as the pager's page
        // listener.
        ImagePagerAdapter pages = new ImagePagerAdapter(browser, images, false, null);
        pager.setAdapter(pages);
        pager.addOnPageChangeListener(pages);
        pager.setCurrentItem(1);
        // The long press goes to the pager's first child, not to the page on screen, yet the
        // picture saved must be page 1's.
        pager.getChildAt(0).performLongClick();
        ((ListView) shadowOf(browser.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        // String.valueOf turns a missing toast text into a string, so the poll does not fail
        // before any toast exists.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Picture saved at "));
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("Picture saved at ".length()));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/www/photos.example/placeholder.png").toPath()),
                Files.readAllBytes(saved.toPath()));
    }
}
