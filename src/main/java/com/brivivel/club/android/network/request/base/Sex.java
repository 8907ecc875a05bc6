/*
 * Maps a gender between its one-letter code and its string resource, with UNKNOWN as the fallback
 * for any input that does not match.
 */
package com.brivivel.club.android.network.request.base;

import android.content.Context;
import android.text.TextUtils;

import com.brivivel.club.android.R;

/**
 * 性别
 */

public enum Sex {

    MALE(R.string.male, "m"),//男
    FEMALE(R.string.female, "f"),//女
    UNKNOWN(R.string.null_string, "u");//未知

    private int value;
    private String name;

    Sex(int value, String name) {
        this.value = value;
        this.name = name;

    }

    public int getValue() {
        return this.value;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Looks up by code ("m", "f" or "u"); null or unknown codes give UNKNOWN.
     */
    public static Sex setValue(String name) {
        for (Sex currentEnum : Sex.values()) {
            if (TextUtils.equals(currentEnum.getName(), name))
                return currentEnum;
        }
        // 默认
        return UNKNOWN;
    }

    /**
     * Matches the localized display text, so the result depends on the device language; text equal
     * to the null_string resource also gives UNKNOWN.
     */
    public static Sex setValueText(Context context, String name) {
        for (Sex currentEnum : Sex.values()) {
            if (TextUtils.equals(context.getString(currentEnum.getValue()), name))
                return currentEnum;
        }
        // 默认
        return UNKNOWN;
    }
}
