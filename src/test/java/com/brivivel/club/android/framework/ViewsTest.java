/*
 * Exercises custom views directly in a Robolectric activity: PtrListView's load-more gating and
 * footer, TimePicker keeping the day within the month, attribute defaults and tiny sizes in text,
 * image and web views, and a TextDialog shown again after dismissal. relayout forces a layout pass
 * and drains the main looper, so layout-driven work such as the end-of-list load has run before
 * each assertion.
 */
package com.brivivel.club.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;

import com.brivivel.club.android.R;
import com.brivivel.club.android.TestSupport;
import com.brivivel.club.android.ui.dialog.BaseDialog;
import com.brivivel.club.android.ui.dialog.TextDialog;
import com.brivivel.club.android.ui.view.ArticleWebView;
import com.brivivel.club.android.ui.view.NumberPickerView;
import com.brivivel.club.android.ui.view.TimePicker;
import com.lanratix.android.ui.view.AutoResizeTextView;
import com.lanratix.android.ui.view.CircleImageView;
import com.lanratix.android.ui.view.EllipsizingTextView;
import com.lanratix.android.ui.view.ptr.PtrListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** PtrListView: one load-more at a time, none after "no more data", footer not clickable. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    @Test
    public void loadMoreRunsOnceAtATimeAndStopsWhenNoMoreData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PtrListView list = new PtrListView(activity);
        // A one-element array so the anonymous listener can change the count.
        final int[] loads = {0};
        list.setLoadMoreListener(new PtrListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b")));
        activity.setContentView(list);
        // Two rows fit on screen, so the first layout already reaches the end and starts one load.
        relayout(list);
        assertEquals(1, loads[0]);
        relayout(list);
        // Still 1, because the first load has not yet been reported complete.
        assertEquals("a second request while one runs", 1, loads[0]);

        list.loadMoreComplete();
        // Completion is reported but no more data is set, so the next pass must not load.
        list.setNoMoreData(true);
        relayout(list);
        assertEquals(1, loads[0]);

        list.setNoMoreData(false);
        relayout(list);
        // Clearing no-more-data lets the end trigger a second load: 1 becomes 2.
        assertEquals(2, loads[0]);
        // The last position is the footer row; isEnabled false means a tap on it does nothing.
        assertFalse(list.getAdapter().isEnabled(list.getCount() - 1));
    }

    private static void relayout(PtrListView list) {
        list.requestLayout();
        // Drains work posted during layout, so callbacks have run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A leap day turns into the 28th when the year changes to a common one; a default date in a 30-day month allows no 31st. */
    @Test
    public void timePickerKeepsTheDayInTheMonth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimePicker picker = new TimePicker(activity);
        picker.setDate("2024-02-29");
        assertEquals("2024-02-29", picker.getDate());
        ((NumberPickerView) picker.findViewById(R.id.npv_year)).selectValue(2023);
        assertEquals("2023-02-28", picker.getDate());
        picker = new TimePicker(activity);
        picker.setDefaultDate("2026-11-15");
        // November has 30 days, so the day picker's maximum follows the default date's month.
        assertEquals(30, ((NumberPickerView) picker.findViewById(R.id.npv_day)).getMaxValue());
    }

    /** Views given a layout's maxLines, no room or no height yet. */
    @Test
    public void viewsTakeTheirAttributesAndSmallSizes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(3, new EllipsizingTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.maxLines, "3").build()).getMaxLines());
        assertEquals(2, new EllipsizingTextView(activity).getMaxLines());

        CircleImageView circle = new CircleImageView(activity);
        // Zero height here, and below a 30-wide text with 20 + 20 padding has no room at all;
        // these layouts only need to pass without throwing.
        circle.layout(0, 0, 40, 0);
        AutoResizeTextView text = new AutoResizeTextView(activity);
        text.setText("Collected");
        text.setPadding(20, 0, 20, 0);
        text.layout(0, 0, 30, 40);

        int[] loads = {0};
        int[] height = {0};
        ArticleWebView page = new ArticleWebView(activity) {
            @Override
            public int getContentHeight() {
                return height[0];
            }
        };
        // The listener should fire once the content has height, not on every draw.
        page.setOnLoadFinishListener(() -> loads[0]++);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        page.draw(canvas);
        page.draw(canvas);
        // Two draws at content height 0 fire nothing.
        assertEquals(0, loads[0]);
        height[0] = 100;
        page.draw(canvas);
        page.draw(canvas);
        // Two draws at height 100 fire once, so the callback is one-shot.
        assertEquals(1, loads[0]);
    }

    /** A dialog closed by its button shows again when its buttons are set anew. */
    @Test
    public void closedDialogShowsAgain() {
        Activity activity = TestSupport.onTop(Robolectric.buildActivity(Activity.class).setup().get());
        BaseDialog.OnDialogBtnClickListener close = new BaseDialog.OnDialogBtnClickListener() {
            @Override
            public void onLeftClick(View v, BaseDialog dialog) {
                dialog.dismissDialog();
            }

            @Override
            public void onRightClick(View v, BaseDialog dialog) {
                dialog.dismissDialog();
            }
        };
        TextDialog dialog = TextDialog.getInstance(activity);
        // Setting the buttons shows the dialog; both buttons dismiss it through dismissDialog.
        dialog.setDefaultDoubleButtons(close);
        dialog.getDialog().findViewById(R.id.bt_left_btn).performClick();
        assertFalse(dialog.getDialog().isShowing());
        // A second call after the dismissal must show the same instance again.
        dialog.setDefaultDoubleButtons(close);
        assertTrue(dialog.getDialog().isShowing());
    }
}
