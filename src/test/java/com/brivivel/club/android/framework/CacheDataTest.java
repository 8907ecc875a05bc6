/*
 * Tests CacheDataDAO, a shared instance that stores cache rows under the user id kept in
 * preferences. Async inserts and reads run in order on a worker thread, and observers are told
 * only when a read finds a row. The message they receive has what 1 and the entity as its object.
 * A second test checks that a CacheObserverFragment still gets its data after its activity has
 * saved state and come back.
 */
package com.brivivel.club.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.brivivel.club.android.R;
import com.brivivel.club.android.ui.insurance.CacheObserverFragment;
import com.lanratix.android.util.PreferencesUtils;
import com.lanratix.android.util.database.dao.CacheDataDAO;
import com.lanratix.android.util.database.entity.CacheDataEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

/** CacheDataDAO: rows per signed-in user, notification only for a found value, none on insert. */
@RunWith(RobolectricTestRunner.class)
public class CacheDataTest {

    @Test
    public void keepsRowsPerUserAndNotifiesOnlyFoundReads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Later calls pass null to getInstance. They rely on the instance already created here.
        CacheDataDAO dao = CacheDataDAO.getInstance(app);
        // A copy-on-write list is used because the observer adds from the DAO's worker thread
        // while the test thread reads.
        final List<Object> messages = new CopyOnWriteArrayList<>();
        Observer observer = (o, data) -> messages.add(data);
        dao.addObserver(observer);

        // The user id in preferences decides which user the inserted rows belong to.
        PreferencesUtils.putString(app, R.string.shared_preference_user_id, "13800000001");
        dao.insertCacheData(app, "user_info", "{\"name\":\"A\"}");
        // The async insert for the same user and name is queued before the reads, so the read for
        // the first user finds B.
        dao.insertCacheDataAsync(app, "user_info", "{\"name\":\"B\"}");
        PreferencesUtils.putString(app, R.string.shared_preference_user_id, "13800000002");
        // This read, for a user with no row, must produce no message at all.
        dao.getCacheDataAsync("13800000002", "user_info");
        dao.getCacheDataAsync("13800000001", "user_info");

        // The reads run in order on the DAO's worker thread; a miss would be told before the hit.
        long end = System.currentTimeMillis() + 5000;
        // The loop polls for up to 5 s until the first message arrives.
        while (messages.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(1, messages.size());
        Message msg = (Message) messages.get(0);
        // what 1 marks a found row, and obj carries the entity that was read.
        assertEquals(1, msg.what);
        CacheDataEntity entity = (CacheDataEntity) msg.obj;
        assertEquals("user_info", entity.getmName());
        assertEquals("{\"name\":\"B\"}", entity.getmData());
        // A synchronous miss returns null rather than throwing.
        assertNull(CacheDataDAO.getInstance(null).getCacheData("13800000002", "user_info"));
        assertTrue(dao.getCacheData("13800000001", "user_info") != null);
        dao.deleteObserver(observer);
    }

    public static class UserInfoFragment extends CacheObserverFragment {
        final List<String> loaded = new CopyOnWriteArrayList<>();

        @Override
        protected void onCacheDataLoaded(CacheDataEntity cacheData) {
            loaded.add(cacheData.getmData());
        }
    }

    @Test
    public void cacheFedFragmentStillHearsAfterItsStateWasSaved() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        UserInfoFragment fragment = new UserInfoFragment();
        // commitNow attaches the fragment immediately, so it is in place before the insert below.
        controller.get().getFragmentManager().beginTransaction().add(fragment, "info").commitNow();
        PreferencesUtils.putString(controller.get(), R.string.shared_preference_user_id, "13800000001");
        CacheDataDAO.getInstance(controller.get()).insertCacheData(controller.get(), "user_info", "{}");

        // Another screen covers this one: the state is saved, then the screen comes back.
        controller.pause().stop().saveInstanceState(new Bundle()).start().resume();
        // The read runs after the resume, so delivery happens to a fragment whose state has
        // already been saved once.
        CacheDataDAO.getInstance(null).getCacheDataAsync("13800000001", "user_info");

        long end = System.currentTimeMillis() + 5000;
        while (fragment.loaded.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // The main looper is idled on each turn, so anything posted to it for the fragment
            // gets to run.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The fragment must have received the row exactly once, with its stored data.
        assertEquals(Arrays.asList("{}"), fragment.loaded);
    }
}
