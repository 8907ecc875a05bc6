/*
 * Sends requests through RequestHelper.sendRequest to the server that setUp starts, and records
 * what each RequestCallback receives in the shared calls list. Tests poll with waitFor until a
 * callback or side effect appears, then check it. A successful search is parsed into
 * RespSearchOrder, and a server rejection reaches onFailure with the same text toasted. A request
 * made without signing in opens LoginActivity without calling back. A task cancelled at once
 * yields neither a callback nor a toast.
 */
package com.brivivel.club.android.framework;

import static com.brivivel.club.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.brivivel.club.android.TestSupport;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.CancelAndDeleteInfo;
import com.brivivel.club.android.network.request.search.ReqSearchOrder;
import com.brivivel.club.android.network.response.RespSearchOrder;
import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.ui.activity.user.LoginActivity;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The request framework against the replacement server: how replies reach the callbacks. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {
    private Application app;
    /**
     * Holds a ResponseData on success or a String message on failure, so tests tell the path apart
     * with instanceof.
     */
    private final List<Object> calls = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestSupport.startServer();
    }

    private RequestCallback recorder() {
        return new RequestCallback(app) {
            @Override
            public void onSuccess(ResponseData response) {
                calls.add(response);
            }

            @Override
            public void onFailure(String message) {
                // super.onFailure is kept so the framework's failure handling still runs; the
                // rejection test expects the latest toast to equal the recorded message.
                super.onFailure(message);
                calls.add(message);
            }
        };
    }

    @Test
    public void successReachesOnSuccessParsed() {
        TestSupport.signIn(app, TestSupport.PHONE);
        RequestHelper.sendRequest(app, new ReqSearchOrder(app, null), recorder(), false);
        waitFor(() -> !calls.isEmpty());
        assertTrue(calls.get(0) instanceof RespSearchOrder);
        assertTrue(((RespSearchOrder) calls.get(0)).getReturnMsg().isSuccess());
    }

    @Test
    public void rejectionToastsServerMessage() {
        TestSupport.signIn(app, TestSupport.PHONE);
        CancelAndDeleteInfo info = new CancelAndDeleteInfo().cancel();
        // An order code that does not exist makes the server reject the cancel, driving the
        // failure path.
        info.setDataCode("no-such-order");
        RequestHelper.sendRequest(app, new ReqBaseDataProc(app, info), recorder(), false);
        waitFor(() -> !calls.isEmpty());
        assertTrue(calls.get(0) instanceof String);
        assertEquals(calls.get(0), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void needLoginOpensLogin() {
        // No sign-in in this test, so the reply is expected to open LoginActivity instead of
        // reaching either callback, leaving calls empty.
        RequestHelper.sendRequest(app, new ReqSearchOrder(app, null), recorder(), false);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void cancelledTaskDoesNotCallBack() {
        TestSupport.signIn(app, TestSupport.PHONE);
        AsyncTask task = RequestHelper.sendRequest(app, new ReqSearchOrder(app, null), recorder(), false);
        // Cancelled right away. Waiting for FINISHED and then idling the main looper flushes
        // anything already posted, so an empty list proves no callback came.
        task.cancel(true);
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
