/*
 * An AsyncTask that downloads into a temporary .part file beside the target and renames it into
 * place only after the whole body was read, so an interrupted or cancelled download leaves no
 * partial file under the target name. doInBackground builds the url with the form fields, applies
 * the timeout, headers and method, and streams the body in 8 KB blocks. Progress goes through
 * publishProgress to updateProgress, and the result or the cancellation reaches the callback on
 * the main thread.
 */
package com.lanratix.android.util.net.download;

import android.os.AsyncTask;

import com.lanratix.android.util.net.response.download.DownloadResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Fetches a request's url into its save path, reporting progress in percent. The callback gets
 * the HTTP status, or null when the server could not be reached or the file not written; a
 * cancelled download calls onCancelled.
 */
public class DownloadTask extends AsyncTask<Void, Integer, DownloadResponse> {

    public interface Callback {
        void doInMainThread(DownloadResponse result);

        void updateProgress(int progress);

        void onCancelled();
    }

    private final DownloadRequest<?> request;
    private final Callback callback;

    public DownloadTask(DownloadRequest<?> request, Callback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    protected DownloadResponse doInBackground(Void... voids) {
        File file = new File(request.savePath);
        // An existing file is reported as a 200 without any network access unless overwrite is
        // set.
        if (file.exists() && !request.overwrite) {
            return new DownloadResponse(HttpURLConnection.HTTP_OK);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(withParams()).openConnection();
            if (request.timeout > 0) {
                connection.setConnectTimeout(request.timeout);
                connection.setReadTimeout(request.timeout);
            }
            if (request.headers != null) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // The method must be set before getResponseCode, which sends the request.
            connection.setRequestMethod(request.get ? "GET" : "POST");
            int status = connection.getResponseCode();
            // Any status other than 200 is returned without touching the file; a 404 gives a
            // DownloadResponse holding 404.
            if (status != HttpURLConnection.HTTP_OK) {
                return new DownloadResponse(status);
            }
            // getContentLength is -1 when the server sends no length, and progress is then never
            // published.
            int length = connection.getContentLength();
            File temp = new File(request.savePath + ".part");
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long done = 0;
            // isCancelled is checked after each read, so a cancel stops the copy at the next
            // block.
            for (int n; (n = in.read(buffer)) != -1 && !isCancelled(); ) {
                out.write(buffer, 0, n);
                done += n;
                if (length > 0) {
                    // done is a long, so done * 100 cannot overflow for large files; 4096 of 8192
                    // bytes gives 50.
                    publishProgress((int) (done * 100 / length));
                }
            }
            out.close();
            in.close();
            // The short-circuit order matters: a cancelled task never deletes the old file, and
            // the old file is deleted only so renameTo can put the new one in its place. If any
            // step fails, the .part file is removed and null is returned.
            if (isCancelled() || (file.exists() && !file.delete()) || !temp.renameTo(file)) {
                temp.delete();
                return null;
            }
            return new DownloadResponse(status);
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Appends each field url-encoded in UTF-8, starting with '?', or with '&' when the url already
     * has a query: url a?x=1 with field y = "b c" becomes a?x=1&y=b+c.
     */
    private String withParams() throws IOException {
        if (request.params == null || request.params.isEmpty()) {
            return request.url;
        }
        StringBuilder url = new StringBuilder(request.url);
        char separator = request.url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            separator = '&';
        }
        return url.toString();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        callback.updateProgress(values[0]);
    }

    @Override
    protected void onPostExecute(DownloadResponse result) {
        // A cancelled task never reaches here; AsyncTask calls onCancelled instead.
        callback.doInMainThread(result);
    }

    @Override
    protected void onCancelled() {
        callback.onCancelled();
    }
}
