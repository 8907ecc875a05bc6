package com.brivivel.club.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;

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
        relayout(list);
        assertEquals(1, loads[0]);
        relayout(list);
        assertEquals("a second request while one runs", 1, loads[0]);

        list.loadMoreComplete();
        list.setNoMoreData(true);
        relayout(list);
        assertEquals(1, loads[0]);

        list.setNoMoreData(false);
        relayout(list);
        assertEquals(2, loads[0]);
        assertFalse(list.getAdapter().isEnabled(list.getCount() - 1));
    }

    private static void relayout(PtrListView list) {
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
