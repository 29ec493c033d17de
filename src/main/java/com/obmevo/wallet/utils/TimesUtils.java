package com.obmevo.wallet.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Current time and calendar-date helpers, in the device's time zone.
 */
public class TimesUtils {

    /**
     * Whether the two epoch-millisecond instants fall on the same local calendar date.
     */
    public static boolean sameDate(long millis1, long millis2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(millis1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(millis2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Now, in epoch milliseconds.
     */
    public static long getTimeInMillisLong() {
        return System.currentTimeMillis();
    }

    /**
     * Epoch milliseconds as local time in the pattern, e.g. "HH:mm MM/dd". An empty pattern means
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTimeStr(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(TextUtils.isEmpty(pattern) ? "yyyy-MM-dd HH:mm:ss" : pattern, Locale.getDefault());
        return format.format(new Date(millis));
    }

    /**
     * A new calendar set to now.
     */
    public static Calendar getCurrentCalendar() {
        return Calendar.getInstance();
    }
}
