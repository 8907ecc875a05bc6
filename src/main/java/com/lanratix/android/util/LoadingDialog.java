/*
 * Caches one spinner dialog per context in a weak map and creates a new one when none is cached or
 * the cached one was collected. show(boolean) then sets cancelability and shows the dialog only if
 * it is hidden.
 */
package com.lanratix.android.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A spinner dialog that blocks the screen while work runs; one instance per context, so a later
 * getInstance call dismisses the dialog an earlier one showed.
 */
public class LoadingDialog extends Dialog {

    // Weak both ways, as the dialog holds its context; a showing dialog is held by its window.
    private static final Map<Context, WeakReference<LoadingDialog>> INSTANCES =
            new WeakHashMap<Context, WeakReference<LoadingDialog>>();

    private LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }

    public static synchronized LoadingDialog getInstance(Context context) {
        WeakReference<LoadingDialog> ref = INSTANCES.get(context);
        // The reference may be cleared while its key remains, so both null cases lead to a new
        // dialog.
        LoadingDialog dialog = ref == null ? null : ref.get();
        if (dialog == null) {
            dialog = new LoadingDialog(context);
            INSTANCES.put(context, new WeakReference<LoadingDialog>(dialog));
        }
        return dialog;
    }

    public void show(boolean cancelable) {
        setCancelable(cancelable);
        // Repeat calls only update cancelability instead of showing the dialog twice.
        if (!isShowing()) {
            show();
        }
    }
}
