/*
 * Turns amounts, millisecond timestamps and typed numbers into display strings and back, one
 * static method per case. Each call builds its own formatter, so callers on different threads
 * never share one.
 */
package com.brivivel.club.android.common;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats amounts of money, dates and times for display.
 */
public class DateFormatUtil {

    /** An amount with two decimals; a missing amount shows as 0.00. */
    public static String formatAmount(Float amount) {
        // DecimalFormat rounds half-even and adds no grouping, so 1234.5 shows as "1234.50" and
        // null as "0.00".
        return new DecimalFormat("0.00").format(amount == null ? 0f : amount);
    }

    /** A day, as yyyy-MM-dd. */
    public static String formatDate(long time) {
        // The date is read in the device's default time zone, so the same time can show as a
        // different day elsewhere.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /** A moment, as yyyy-MM-dd HH:mm; a missing time shows as nothing. */
    public static String formatTime(Long time) {
        return time == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /** A number written with or without thousands separators; 0 when it can't be read. */
    public static Double parseDouble(String text) {
        try {
            // The commas are stripped before parsing, so "1,234.5" gives 1234.5. A null text
            // throws inside the try and is caught like bad input, so it gives 0.
            return Double.parseDouble(text.replace(",", ""));
        } catch (RuntimeException e) {
            return 0d;
        }
    }
}
