package com.obmevo.wallet.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Conversions between epoch milliseconds and date text, in the device's time zone.
 */
public class TimeUtils {

    /**
     * Used when a caller passes no pattern ("" or null).
     */
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Pattern of {@link #getMonthDaybefore} when none is given; FilterDialog parses the result
     * back with it.
     */
    private static final String DEFAULT_DAY_PATTERN = "yyyy-MM-dd HH:mm";

    private static SimpleDateFormat format(String pattern, String defaultPattern) {
        SimpleDateFormat format = new SimpleDateFormat(TextUtils.isEmpty(pattern) ? defaultPattern : pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getDefault());
        return format;
    }

    /**
     * Epoch milliseconds as "yyyy-MM-dd HH:mm:ss" local time.
     */
    public static String millis2String(long millis) {
        return millis2String(millis, DEFAULT_PATTERN);
    }

    /**
     * Epoch milliseconds as local time in the pattern, e.g. "MM-dd HH:mm". An empty pattern means
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String millis2String(long millis, String pattern) {
        return format(pattern, DEFAULT_PATTERN).format(new Date(millis));
    }

    /**
     * Epoch milliseconds (a UTC instant, e.g. a block time × 1000) shown as the device's local
     * time in the pattern.
     */
    public static String millis2StringUtcToLocal(long millis, String pattern) {
        return format(pattern, DEFAULT_PATTERN).format(new Date(millis));
    }

    /**
     * Parses local-time text in the pattern to epoch milliseconds, or -1 when the text does not
     * match the pattern.
     */
    public static long string2Millis(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        try {
            Date date = format(pattern, DEFAULT_PATTERN).parse(time);
            return date == null ? -1 : date.getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * The start (00:00) of the day that lies the given number of days before date, as text in the
     * pattern; an empty pattern means "yyyy-MM-dd HH:mm". With today's date, 6 gives the first
     * day of the last 7 days including today.
     */
    public static String getMonthDaybefore(Date date, int days, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return format(pattern, DEFAULT_DAY_PATTERN).format(calendar.getTime());
    }
}
