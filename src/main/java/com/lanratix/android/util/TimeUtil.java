/*
 * Formats millisecond time stamps with a pattern and maps them to a weekday index and name, in the
 * device's default time zone and locale.
 */
package com.lanratix.android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats time stamps (milliseconds) as dates and weekdays.
 */
public class TimeUtil {

    public static final String DATE_PATTERN = "yyyy-MM-dd";

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * Indexed by DAY_OF_WEEK - 1, so Sunday comes first.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String formatTime(long time, String pattern) {
        // A new SimpleDateFormat on each call means concurrent callers never share one, since
        // instances are not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** Calendar.DAY_OF_WEEK of the time: 1 = Sunday ... 7 = Saturday. */
    public static int getDayOfWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /** The weekday name of the time, e.g. 星期一. */
    public static String getWeekDay(long time) {
        // getDayOfWeek returns 1 to 7, so subtracting 1 gives 0 to 6; a Monday is 2, which is
        // index 1.
        return WEEK_DAYS[getDayOfWeek(time) - 1];
    }
}
