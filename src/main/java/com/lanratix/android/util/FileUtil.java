/*
 * Builds paths under external storage as the root plus fixed folder names and creates them on
 * demand. Because createDir makes parents, creating the cache folder also creates the root.
 */
package com.lanratix.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.lanratix.android.util.log.Logger;

import java.io.File;

/**
 * The app's folders on external storage; every path returned ends in "/".
 */
public class FileUtil {

    private static final String ROOT_DIR = "club/";

    private static final String CACHE_DIR = "cache/";

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ROOT_DIR;
    }

    public static String getCacheDir() {
        return getRootPath() + CACHE_DIR;
    }

    /** Creates the root and cache folders when missing. */
    public static void checkDirs() {
        createDir(null, getCacheDir());
    }

    /** Creates the folder and its parents; a failure is logged when a logger is given. */
    public static boolean createDir(Logger logger, String path) {
        File dir = new File(path);
        // isDirectory comes first because mkdirs returns false for a folder that exists; a plain
        // file at the path fails both.
        boolean ok = dir.isDirectory() || dir.mkdirs();
        if (!ok && logger != null) {
            logger.error("can not create dir " + path);
        }
        return ok;
    }

    /** Tells the media scanner about a new file so galleries show it. */
    public static void scanFile(Context context, String path) {
        // Sent as a broadcast, so the scan happens later in the media scanner, not during this
        // call.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
