// Stand-in for the obfuscated Glide entry class (Glide.with / Glide.get); hands on to Glide 3.7.0.
package com.b.a;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

public class l {

    /**
     * One application-wide request manager, as Glide.with(applicationContext) gives. Glide.with's
     * per-activity managers go through support-v4 classes, which are not on the class path.
     */
    private static RequestManager manager;
    private static Context managerContext;

    private final Context context;

    private l(Context context) {
        this.context = context;
    }

    /** Glide.with(Activity). */
    public static l a(Activity activity) {
        return new l(activity);
    }

    /** Glide.with(Context). */
    public static l c(Context context) {
        return new l(context);
    }

    /** Glide.get(Context). */
    public static l b(Context context) {
        return new l(context);
    }

    private static synchronized RequestManager manager(Context context) {
        if (manager == null || managerContext != context.getApplicationContext()) {
            managerContext = context.getApplicationContext();
            manager = new RequestManager(managerContext, new Lifecycle() {
                @Override
                public void addListener(LifecycleListener listener) {
                    listener.onStart();
                }
            }, new RequestManagerTreeNode() {
                @Override
                public Set<RequestManager> getDescendants() {
                    return Collections.emptySet();
                }
            });
        }
        return manager;
    }

    /** load(String). */
    public f a(String url) {
        return new f(manager(context).load(url));
    }

    /** load(Integer): a drawable resource. */
    public f a(Integer resourceId) {
        return new f(manager(context).load(resourceId));
    }

    /** clearMemory(). */
    public void k() {
        Glide.get(context).clearMemory();
    }
}
