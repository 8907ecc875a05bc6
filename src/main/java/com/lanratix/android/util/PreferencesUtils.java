/*
 * Reads and writes strings in the default SharedPreferences, turning a string resource id into the
 * key text first.
 */
package com.lanratix.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preferences; keys are given as text or as string resources.
 */
public class PreferencesUtils {

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    /** The stored value, or null when none is stored. */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static String getString(Context context, int keyRes) {
        // Resolves the resource to the same key the text overload uses, so both overloads can be
        // mixed.
        return getString(context, context.getString(keyRes));
    }

    public static void putString(Context context, int keyRes, String value) {
        // commit writes synchronously on the calling thread, and its success result is dropped.
        getEditor(context).putString(context.getString(keyRes), value).commit();
    }
}
