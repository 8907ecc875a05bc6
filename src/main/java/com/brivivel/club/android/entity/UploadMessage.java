/*
 * Holds immutable data for one upload outcome. UploadManager builds one per file and one for the
 * end of the batch, whose path and url are both null.
 */
package com.brivivel.club.android.entity;

/**
 * What an upload notification carries: the local file, its url on the server (null when the
 * upload failed) and the time the upload was asked for.
 */
public class UploadMessage {
    private final String nativePath;
    private final String url;
    private final long timestamp;

    public UploadMessage(String nativePath, String url, long timestamp) {
        this.nativePath = nativePath;
        this.url = url;
        this.timestamp = timestamp;
    }

    public String getNativePath() {
        return nativePath;
    }

    public String getUrl() {
        return url;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // Used in log output; null fields print as "null".
        return "UploadMessage{nativePath=" + nativePath + ", url=" + url + ", timestamp=" + timestamp + "}";
    }
}
