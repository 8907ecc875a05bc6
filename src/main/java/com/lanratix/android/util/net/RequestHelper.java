/*
 * Builds the task class a request names by reflection and initialises it with the context,
 * request, callback and loading flag. The task is then either run as an AsyncTask or has its
 * request method called directly. Async sends report through the callback on the main thread; the
 * synchronous path returns the parsed reply or null.
 */
package com.lanratix.android.util.net;

import android.content.Context;
import android.os.AsyncTask;

import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.request.BaseRequest;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.net.task.BaseTask;

/**
 * Sends requests with the task class each request names.
 */
public class RequestHelper {

    /**
     * Sends the request in the background with the loading dialog shown; the callback may be null.
     */
    public static AsyncTask sendRequest(Context context, BaseRequest request, RequestCallback callback) {
        return sendRequest(context, request, callback, true);
    }

    public static AsyncTask sendRequest(Context context, BaseRequest request, RequestCallback callback,
                                        boolean showLoading) {
        BaseTask task = newTask(context, request, callback, showLoading);
        // The thread pool executor lets requests run in parallel instead of queueing behind
        // AsyncTask's serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return task;
    }

    /**
     * Sends the request on the calling thread (not the main one); null when it could not be done.
     */
    public static ResponseData requestSync(Context context, BaseRequest request, boolean showLoading) {
        try {
            // The task is built with no callback and with the dialog off, and any exception, a
            // non-200 status included, becomes null.
            return newTask(context, request, null, false).request();
        } catch (Exception e) {
            return null;
        }
    }

    private static BaseTask newTask(Context context, BaseRequest request, RequestCallback callback,
                                    boolean showLoading) {
        try {
            // newInstance needs a public no-argument constructor on the task class; a reflective
            // failure becomes IllegalStateException.
            BaseTask task = request.getTaskClass().newInstance();
            task.init(context, request, callback, showLoading);
            return task;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
