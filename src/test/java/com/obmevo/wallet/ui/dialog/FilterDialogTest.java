/*
 * Drives FilterDialog's content view by clicks, and stands in for the filtered list with a
 * callback that keeps the indexes of three records matching the reported start, end and status. A
 * confirm with nothing chosen must show a toast and leave the list empty. The 7-days preset must
 * keep the records 1 and 2 days old. With the preset tapped off, the processing status must keep
 * only the record with status 2.
 */
package com.obmevo.wallet.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The record filter hands a preset range or a status to the list it filters; confirming with nothing chosen is refused. */
public class FilterDialogTest extends AppTestCase {

    /**
     * One day in milliseconds, 86,400,000; the 1000L makes the product a long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void presetRangeOrStatusFiltersRecords() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        long now = System.currentTimeMillis();
        // Record 0 is 1 day old with status 0, record 1 is 10 days old with status 0, and record 2
        // is 2 days old with status 2.
        long[][] records = {{now - DAY, 0}, {now - 10 * DAY, 0}, {now - 2 * DAY, 2}}; // time, status
        List<Integer> shown = new ArrayList<>();
        FilterDialog filter = new FilterDialog(act, 0, new ArrayList<>());
        filter.setCallBack(new FilterDialog.FilterCallBack() {
            @Override
            public void onSure(long start, long end, int type) {
                shown.clear();
                for (int i = 0; i < records.length; i++) {
                    // A value of -1 for type, start or end leaves that criterion unset, so it
                    // passes every record; a record is kept only when all three checks pass.
                    if ((type == -1 || records[i][1] == type) && (start == -1 || records[i][0] >= start) && (end == -1 || records[i][0] <= end)) shown.add(i);
                }
            }

            @Override
            public void failure() {
            }
        });
        View root = filter.getContentView();

        root.findViewById(R.id.tv_confirm).performClick();
        assertEquals(act.getString(R.string.str_select_date_or_status), ShadowToast.getTextOfLatestToast());
        // failure() does nothing, so the refused confirm shows only in the toast and in the list
        // left empty.
        assertTrue(shown.isEmpty());

        root.findViewById(R.id.tv_7_days).performClick();
        root.findViewById(R.id.tv_confirm).performClick();
        // Trace: the 7-day window takes in now-1 day and now-2 days but not now-10 days, and the
        // status is unset, so indexes 0 and 2 remain.
        assertEquals(Arrays.asList(0, 2), shown);

        root.findViewById(R.id.tv_7_days).performClick(); // second tap clears the preset
        // With the preset cleared only the status is set, so the time checks pass for all three
        // and the status check keeps record 2 alone.
        root.findViewById(R.id.tv_processing).performClick();
        root.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Arrays.asList(2), shown);
    }
}
