/*
 * Formats the current system time with a caller-supplied SimpleDateFormat pattern, using the
 * default time zone and locale.
 */
package com.brivivel.club.android.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String formatNow(String format) {
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat df = new SimpleDateFormat(format);

        return df.format(new Date(currentTime));
    }
}
