/*
 * Immutable description of one download; DownloadTask reads it through the package-private fields.
 */
package com.lanratix.android.util.net.download;

import java.util.Map;

/**
 * A file to fetch: the url, optional headers and form fields, a tag, the timeout in ms (-1 =
 * default), GET or POST, the file to write and whether an existing file is replaced.
 */
public class DownloadRequest<T> {
    final String url;
    final Map<String, String> headers;
    final Map<String, String> params;
    final T tag;
    /**
     * Only a value above zero is applied, to both the connect and the read timeout; zero or -1
     * keeps the connection's defaults.
     */
    final int timeout;
    /**
     * True sends GET and false sends POST; params go in the query string either way.
     */
    final boolean get;
    final String savePath;
    final boolean overwrite;

    public DownloadRequest(String url, Map<String, String> headers, Map<String, String> params, T tag,
                           int timeout, boolean get, String savePath, boolean overwrite) {
        this.url = url;
        this.headers = headers;
        this.params = params;
        this.tag = tag;
        this.timeout = timeout;
        this.get = get;
        this.savePath = savePath;
        this.overwrite = overwrite;
    }
}
