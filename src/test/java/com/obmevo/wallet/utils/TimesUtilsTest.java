/*
 * TimesUtils.sameDate compares two millisecond times by local calendar date, not by a 24-hour
 * span. AppApplication.onCreate uses it to set Constants.needPoPUpdate from the stored last-update
 * time.
 */
package com.obmevo.wallet.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.app.AppApplication;
import com.obmevo.wallet.other.AccountManage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** sameDate decides at app start whether the update prompt may show again (once per calendar date). */
public class TimesUtilsTest extends AppTestCase {

    /**
     * Builds a time in the default time zone; the month is 0-based, so the Calendar constants are
     * used.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        return new GregorianCalendar(year, month, day, hour, minute).getTimeInMillis();
    }

    @Test
    public void sameDateIsTheLocalCalendarDate() {
        // Midnight and 23:59 of one day match, one minute across midnight does not, and the same
        // day and month a year apart do not.
        assertTrue(TimesUtils.sameDate(at(2026, Calendar.MARCH, 4, 0, 0), at(2026, Calendar.MARCH, 4, 23, 59)));
        assertFalse(TimesUtils.sameDate(at(2026, Calendar.MARCH, 4, 23, 59), at(2026, Calendar.MARCH, 5, 0, 0)));
        assertFalse(TimesUtils.sameDate(at(2025, Calendar.MARCH, 4, 12, 0), at(2026, Calendar.MARCH, 4, 12, 0)));
    }

    @Test
    public void updatePromptIsDueAtStartUnlessDismissedToday() {
        assertTrue(Constants.needPoPUpdate);

        // Rerunning onCreate with the stored time set to now clears the flag. With a time one day
        // earlier, the date differs and the flag is set again.
        AccountManage.getInstance().setNeedUpdateTime(System.currentTimeMillis());
        ((AppApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertFalse(Constants.needPoPUpdate);

        AccountManage.getInstance().setNeedUpdateTime(System.currentTimeMillis() - 24 * 3600 * 1000L);
        ((AppApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertTrue(Constants.needPoPUpdate);
    }
}
