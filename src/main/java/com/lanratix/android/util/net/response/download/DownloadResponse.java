/*
 * Immutable result of a download that got an HTTP status; DownloadTask also returns 200 for a file
 * already present when overwrite is off.
 */
package com.lanratix.android.util.net.response.download;

/**
 * The outcome of a download that reached the server: the HTTP status (200 = the file was written).
 */
public class DownloadResponse {
    private final int statusCode;

    public DownloadResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
