/*
 * Starts each DownloadTask on AsyncTask's shared thread pool, so several downloads can run at
 * once; every caller gets the same instance.
 */
package com.lanratix.android.util.net;

import android.os.AsyncTask;

import com.lanratix.android.util.net.download.DownloadRequest;
import com.lanratix.android.util.net.download.DownloadTask;

/**
 * Runs downloads in the background; the callbacks come on the main thread.
 */
public class DownloadHelper {
    private static final DownloadHelper instance = new DownloadHelper();

    public static DownloadHelper getInstance(int type) {
        return instance;
    }

    public AsyncTask download(DownloadRequest<?> request, DownloadTask.Callback callback) {
        // The started task is returned so the caller can cancel it, which ends in
        // Callback.onCancelled instead of doInMainThread.
        return new DownloadTask(request, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
