/*
 * Boots the app's launcher screen under Robolectric against the replacement server and captures
 * what the screen shows. main starts the server, points the JVM's HTTP proxy at it, and then runs
 * the nested Screen test through JUnitCore so that RobolectricTestRunner sets up its sandbox.
 * Screen follows each activity that the previous one starts within the app's own package. It then
 * waits until the visible texts stop changing, draws the last activity's decor view into
 * target/screen.png and prints the texts. The proxy properties are set before the run, so requests
 * made while the activities are created already reach the server.
 */
package com.brivivel.club.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ClubServer;

/**
 * The start: runs the replacement server on a free port, points the JVM's proxy at it, boots the
 * launcher activity of the manifest under Robolectric, follows the screens it opens at once (the
 * login gate) and, once the screen has loaded, writes target/screen.png and prints its texts.
 */
public class Launch {

    public static void main(String[] args) throws Exception {
        // Port 0 lets the server pick a free port, and the returned value is the port actually
        // bound, so that value is used for the proxy.
        int port = ClubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.out.println("Replacement server on 127.0.0.1:" + port);
        // Screen is run through JUnitCore rather than called directly because its @RunWith runner
        // is what provides the Android environment.
        Result result = new JUnitCore().run(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only when every test in Screen passed, and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The app on Robolectric; run by main, not a test of the build. */
    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {

        @Test
        public void show() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = null;
            // The chain stops when no activity was started, or when the started intent names no
            // component or a component in another package. Screens outside the app are therefore
            // never built.
            while (intent != null && intent.getComponent() != null
                    && context.getPackageName().equals(intent.getComponent().getPackageName())) {
                Class<? extends Activity> screen =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() drives the activity through create, start and resume.
                // getNextStartedActivity() then returns the intent it started during that, such as
                // a login gate, or null.
                activity = Robolectric.buildActivity(screen, intent).setup().get();
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // activity is the last screen of the chain, and that is the screen that gets rendered.
            View root = activity.getWindow().getDecorView();
            waitUntilLoaded(root);
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int height = context.getResources().getDisplayMetrics().heightPixels;
            // Measuring and laying out at exactly the display size makes the view tree match the
            // bitmap created next, pixel for pixel.
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target directory must already
            // exist or the stream cannot be opened.
            try (OutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + activity.getClass().getName() + " (target/screen.png)");
            for (String text : texts(root, new ArrayList<String>())) {
                System.out.println("  " + text);
            }
        }

        /**
         * Runs the main looper, its clock going with real time, until the texts have stayed the same
         * for a second (at most 15 s).
         */
        private static void waitUntilLoaded(View root) throws InterruptedException {
            // last starts as null, so the first snapshot always counts as a change and restarts
            // the one-second window. Example: if texts change at 2.3 s and never again, the method
            // returns once more than 1000 ms have passed since then, about 3.3 s in. If the texts
            // keep changing, it simply returns after 15 s.
            List<String> last = null;
            long stableSince = System.currentTimeMillis();
            long end = stableSince + 15000;
            while (System.currentTimeMillis() < end) {
                // idleFor advances the looper's clock by 50 ms and runs what falls due. The real
                // sleep below gives background request threads wall time to answer.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                List<String> now = texts(root, new ArrayList<String>());
                if (!now.equals(last)) {
                    last = now;
                    stableSince = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - stableSince > 1000) {
                    return;
                }
                Thread.sleep(50);
            }
        }

        /** The shown texts, or the hints of empty fields, in layout order. */
        private static List<String> texts(View view, List<String> into) {
            // isShown() is false when this view or any ancestor is hidden, so a whole hidden
            // subtree is skipped.
            if (!view.isShown()) {
                return into;
            }
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // The hint is used only when the text is empty, so a field the user has filled
                // shows its value instead.
                CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
                if (text != null && text.length() > 0) {
                    into.add(text.toString());
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                // Children are visited in index order, depth first, so texts come out parent
                // before child, in layout order.
                for (int i = 0; i < group.getChildCount(); i++) {
                    texts(group.getChildAt(i), into);
                }
            }
            return into;
        }
    }
}
