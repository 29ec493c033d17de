package com.obmevo.wallet.widget;

import java.util.Calendar;

/**
 * Calendar arithmetic for the date pickers.
 */
public class CalenderHelper {

    /**
     * Number of days of the month (1 = January … 12 = December) in the current year, e.g. 2 gives
     * 28 or 29.
     */
    public static int getMonthLastDay(int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
