/*
 * Thin wrapper over android.util.Log that fixes the tag once, as the class's simple name, and
 * forwards each message at its level.
 */
package com.lanratix.android.util.log;

import android.util.Log;

/**
 * Writes to the Android log under the simple name of the class it was made for.
 */
public class Logger {

    private final String tag;

    public Logger(Class<?> cls) {
        this.tag = cls.getSimpleName();
    }

    public void debug(String msg) {
        Log.d(tag, msg);
    }

    public void info(String msg) {
        Log.i(tag, msg);
    }

    public void error(String msg) {
        Log.e(tag, msg);
    }

    public void error(String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
