/*
 * Sends one request and delivers the parsed reply, showing the loading dialog around async runs.
 * request() does the work on the calling thread: it collects the fields, puts them in the query
 * string for GET or in a form-encoded body for POST, accepts only HTTP 200 and parses the body as
 * UTF-8 JSON. As an AsyncTask, doInBackground turns any failure into null, and onPostExecute maps
 * null to onFailure with the network error text and anything else to onResponse. init must be
 * called before either path.
 */
package com.lanratix.android.util.net.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.lanratix.android.R;
import com.lanratix.android.util.LoadingDialog;
import com.lanratix.android.util.log.Logger;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.request.BaseRequest;
import com.lanratix.android.util.net.response.ResponseData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends one request over HTTP (form fields, GET or POST per isGet()) and parses the JSON reply into
 * the request's response class with fastjson. The callback runs on the main thread; a cancelled
 * task does not call back.
 */
public class BaseTask extends AsyncTask<Void, Integer, ResponseData> {
    protected static final String CHARSET = "UTF-8";
    /**
     * getClass gives the runtime subclass, so log lines are tagged with the subclass's name.
     */
    protected Logger logger = new Logger(getClass());
    protected Context context;
    protected BaseRequest request;
    private RequestCallback callback;
    private boolean showLoading;

    public void init(Context context, BaseRequest request, RequestCallback callback, boolean showLoading) {
        this.context = context;
        this.request = request;
        this.callback = callback;
        // the loading dialog needs an activity's window
        this.showLoading = showLoading && context instanceof Activity;
    }

    /**
     * Sends the request on the calling thread and returns the parsed reply.
     */
    public ResponseData request() throws IOException {
        Map<String, String> params = request.getParams(context);
        String url = request.getUrl();
        // A GET with no fields keeps the url as it is; otherwise '?' or '&' is chosen by whether
        // the url already has a query.
        if (request.isGet() && !params.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + encode(params);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Fixed limits: 15 s to connect and 30 s to read.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            // GET is HttpURLConnection's default method, so only POST needs to be set.
            if (!request.isGet()) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // The body must be written before getResponseCode, which sends the request.
                writeBody(connection, params);
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                // A non-200 status raises IOException, which both doInBackground and requestSync
                // turn into null.
                throw new IOException("HTTP " + status + " " + url);
            }
            // The response class comes from the request, so each request picks the type its reply
            // is parsed into.
            return JSON.parseObject(readAll(connection.getInputStream()), request.getResponseClass());
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Writes the POST body: the fields url-encoded.
     */
    protected void writeBody(HttpURLConnection connection, Map<String, String> params) throws IOException {
        // Protected, so a task subclass can replace the body format.
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
        OutputStream out = connection.getOutputStream();
        out.write(encode(params).getBytes(CHARSET));
        out.close();
    }

    protected static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A separator goes before every entry after the first: fields a = 1 and b = "x y"
            // encode as a=1&b=x+y.
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                    .append(URLEncoder.encode(entry.getValue(), CHARSET));
        }
        return builder.toString();
    }

    protected static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The whole body is decoded at once, so a multi-byte character split across two 8 KB reads
        // stays intact.
        return out.toString(CHARSET);
    }

    @Override
    protected void onPreExecute() {
        if (showLoading) {
            // Runs on the main thread before doInBackground; init has already limited showLoading
            // to activity contexts.
            LoadingDialog.getInstance(context).show(false);
        }
    }

    @Override
    protected ResponseData doInBackground(Void... voids) {
        try {
            return request();
        } catch (Exception e) {
            // Only the url and the exception's text are logged, without the stack trace.
            logger.error(request.getUrl() + " failed: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(ResponseData response) {
        if (showLoading) {
            // The dialog is dismissed before the callback runs.
            LoadingDialog.getInstance(context).dismiss();
        }
        if (callback == null) {
            return;
        }
        if (response == null) {
            // A null reply means the request failed or its body parsed to nothing; the callback
            // gets the network_error string rather than any server message.
            callback.onFailure(context.getString(R.string.network_error));
        } else {
            callback.onResponse(response);
        }
    }

    @Override
    protected void onCancelled() {
        // A cancelled task skips onPostExecute, so the dialog is dismissed here instead and the
        // callback is not called.
        if (showLoading) {
            LoadingDialog.getInstance(context).dismiss();
        }
    }
}
