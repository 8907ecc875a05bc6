/*
 * Checks that BaseFragment's annotation injection binds views (including a field declared on a
 * parent class), wires click handlers given by a literal id or an id array, and carries
 * @SaveInstance fields across an activity recreate. The test adds MoneyFragment to a Robolectric
 * activity, clicks the bound views, then sets the saved fields and recreates. The restored values
 * are read through the static seenInOnCreate, which onCreate writes right after super.onCreate.
 * That shows the fields are already back at that point.
 */
package com.brivivel.club.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivivel.club.android.R;
import com.lanratix.android.ui.fragment.BaseFragment;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.SaveInstance;
import com.lanratix.android.util.ioc.annotation.ViewInject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** BaseFragment with the ioc annotations: views, clicks (numeric ids too) and saved fields. */
@RunWith(RobolectricTestRunner.class)
public class InjectionTest {

    /** A plain object (neither Parcelable nor Serializable), kept as JSON. */
    public static class Page {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class ParentFragment extends BaseFragment {
        /**
         * Declared on the superclass, so the non-null check in the test shows injection also
         * reaches inherited fields.
         */
        @ViewInject(R.id.fuel_card)
        protected TextView fuelCard;
    }

    @ContentView(R.layout.activity_grow_up_money)
    public static class MoneyFragment extends ParentFragment {
        /**
         * Static so the values outlive the fragment instance that recreate replaces; the test
         * clears clicks before using it.
         */
        static List<String> clicks = new ArrayList<>();
        /**
         * Rewritten on every onCreate. After recreate it reads "2 77 [/a.png] insured"; on the
         * first creation, with nothing saved, it reads "0 0 null null".
         */
        static String seenInOnCreate;

        @ViewInject(R.id.application_for_withdrawal)
        private View withdraw;
        /**
         * The test expects this field to stay null, so an id that the layout does not provide
         * leaves the field unset instead of failing the injection.
         */
        @ViewInject(R.id.content_view)
        private View absent;

        @SaveInstance
        private int page;
        @SaveInstance
        private long taskId;
        @SaveInstance
        private ArrayList<String> paths;
        @SaveInstance
        private Page pageTwo;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Runs after super.onCreate, so the string captures whatever the saved-instance
            // handling has put back by then.
            seenInOnCreate = page + " " + taskId + " " + paths + " " + (pageTwo == null ? null : pageTwo.getName());
        }

        /**
         * A literal numeric id instead of an R constant; the test expects a click on the withdraw
         * view to reach this method.
         */
        @OnClick(2131493062)
        private void withdraw() {
            clicks.add("withdraw");
        }

        @OnClick({R.id.ll_recharge_container, R.id.ll_all_detail_container})
        private void tab(View v) {
            // Records the clicked view's resource entry name, so one handler serves both ids and
            // the test can tell which one fired.
            clicks.add(getResources().getResourceEntryName(v.getId()));
        }
    }

    @Test
    public void bindsViewsAndClicksAndRestoresSavedFieldsBeforeOnCreate() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        MoneyFragment fragment = new MoneyFragment();
        // commitNow attaches the fragment synchronously, so its views and injected fields exist
        // for the assertions that follow.
        controller.get().getFragmentManager().beginTransaction().add(android.R.id.content, fragment, "money").commitNow();

        assertNotNull(fragment.fuelCard);
        assertNull(fragment.absent);
        // The list is static and shared by every instance, so it is emptied before counting
        // clicks.
        MoneyFragment.clicks.clear();
        fragment.withdraw.performClick();
        fragment.getView().findViewById(R.id.ll_recharge_container).performClick();
        fragment.getView().findViewById(R.id.ll_all_detail_container).performClick();
        assertEquals(Arrays.asList("withdraw", "ll_recharge_container", "ll_all_detail_container"), MoneyFragment.clicks);

        fragment.page = 2;
        fragment.taskId = 77L;
        fragment.paths = new ArrayList<>(Arrays.asList("/a.png"));
        fragment.pageTwo = new Page();
        fragment.pageTwo.setName("insured");
        // Recreate saves state and builds a new activity; the fragment manager re-adds the
        // fragment under the "money" tag, and its saved fields come back, including the JSON-kept
        // Page.
        controller.recreate();

        MoneyFragment restored = (MoneyFragment) controller.get().getFragmentManager().findFragmentByTag("money");
        assertEquals("2 77 [/a.png] insured", MoneyFragment.seenInOnCreate);
        assertEquals("insured", restored.pageTwo.getName());
    }
}
