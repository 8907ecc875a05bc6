/*
 * Shared setup for the Robolectric tests. The replacement server is started at most once per JVM
 * and stays the target of the process-wide HTTP proxy. signIn logs in with two synchronous
 * requests and stores the session, so later screens act as that user. The onTop methods register a
 * fake running task, so that the app's dialogs see the chosen activity as the top one.
 * holdRequests and release capture and replay AsyncTask work, while waitFor and settle poll the
 * main looper until background answers have been delivered.
 */
package com.brivivel.club.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.request.ReqLogin;
import com.brivivel.club.android.network.request.ReqSendVerifyCode;
import com.brivivel.club.android.network.response.RespLogin;
import com.brivivel.club.android.network.response.innerentity.Order;
import com.brivivel.club.android.ui.activity.order.OrderActivity;
import com.brivivel.club.android.ui.activity.order.OrderDetailsActivity;
import com.lanratix.android.util.net.RequestHelper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.ClubServer;

/**
 * Test helpers: the replacement server with the JVM proxy pointed at it, a signed-in session, and
 * a bounded wait for background requests.
 */
public final class TestSupport {
    /** A seeded user whose profile is complete. */
    public static final String PHONE = "13800000000";
    /**
     * Zero means the server has not been started yet. startServer is synchronized, so two callers
     * cannot both start it.
     */
    private static int port;

    private TestSupport() {
    }

    public static synchronized int startServer() {
        // Later calls return the stored port without starting another server or touching the proxy
        // settings.
        if (port == 0) {
            port = ClubServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
        return port;
    }

    /** Logs the phone in as the login screen does (code from the server's SMS log) and keeps the session. */
    public static RespLogin signIn(Context context, String phone) {
        startServer();
        // The same request id is passed to both the send-code and login requests. The code itself
        // is read back from what the server recorded as sent to that phone.
        String requestId = String.valueOf(System.currentTimeMillis());
        RequestHelper.requestSync(context, new ReqSendVerifyCode(context, requestId, phone), false);
        RespLogin login = (RespLogin) RequestHelper.requestSync(context,
                new ReqLogin(context, requestId, phone, ClubServer.sentCode(phone)), false);
        AppUtils.saveSession(context, login, phone);
        return login;
    }

    /** Taps the order's row once the list shows it; the details screen it starts, on top of its task (its dialogs show). */
    public static OrderDetailsActivity openOrder(OrderActivity list, String code) {
        ListView view = list.findViewById(R.id.order_listview);
        // A one-element array lets the lambda store the found row index, which a plain local
        // variable could not be.
        int[] row = {-1};
        // Footer rows are excluded from the search. For example, 11 rows with 1 footer means
        // positions 0 to 9 are checked. The search repeats, with the looper idled between tries,
        // until a loading page contains the code.
        waitFor(() -> (row[0] = IntStream.range(0, view.getCount() - view.getFooterViewsCount())
                .filter(i -> code.equals(((Order) view.getItemAtPosition(i)).getDataCode())).findFirst().orElse(-1)) >= 0);
        // The click passes a null view and uses the row index as both position and id.
        view.performItemClick(null, row[0], row[0]);
        // The details screen is built from the intent the list started on that click.
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        return onTop(details);
    }

    /** Dialogs show only for the activity on top of a running task (BaseDialog): makes the type that one. */
    public static void onTop(Context context, Class<? extends Activity> type) {
        // setTasks replaces every running task with this single one, so only the given type counts
        // as on top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, type);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** The same for an activity made already; returns it. */
    public static <T extends Activity> T onTop(T activity) {
        onTop(activity, activity.getClass());
        return activity;
    }

    /** Background requests are held here instead of sent, until released. */
    public static List<Runnable> holdRequests() {
        List<Runnable> held = new ArrayList<>();
        // Every AsyncTask execution is added to the list instead of being run.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    public static void release(List<Runnable> held) {
        // Tasks are removed from the front, so they run in submission order. Work that a released
        // task queues is run by the same loop.
        while (!held.isEmpty()) {
            held.remove(0).run();
        }
    }

    /** Reports a failed load of the url to the web view's client, as the web view does: of the page itself (main frame) or of one of its parts. */
    public static void failLoad(WebView web, String url, boolean mainFrame) {
        // The proxy answers isForMainFrame and getUrl, and returns null for every other method of
        // the request.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(TestSupport.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) ->
                        "isForMainFrame".equals(method.getName()) ? mainFrame
                                : "getUrl".equals(method.getName()) ? Uri.parse(url) : null);
        shadowOf(web).getWebViewClient().onReceivedError(web, request, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
    }

    /** Runs the main looper until the background requests in flight have all answered. */
    public static void settle() {
        // The wait ends only when no pool thread is busy and nothing is queued. The final idle
        // then runs the result callbacks those tasks posted to the main thread.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after about 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // 500 tries of 20 ms sleep give roughly 10 s. The looper is idled before each check, so
        // results posted to it count.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into an unchecked exception, so callers need no throws
                // clause.
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in time");
    }
}
