/*
 * Drives the country picker end to end. It waits for six countries to load, then touches a letter
 * on the side bar and checks that the list scrolled to the first country under that letter. It
 * then types into the search box to narrow the list, taps the one remaining row and reads the
 * result intent. Views are measured and laid out by hand at fixed sizes, so the touch coordinates
 * and visible positions have definite values to check.
 */
package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.model.CountrySortData;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The country picker (started by nothing) lists the backend's countries, jumps by letter, narrows by search and returns the pick. */
public class SelectCountryActivityTest extends AppTestCase {

    /**
     * Forces a measure and layout at 1080 px wide and the given height. The side bar's height and
     * the list's first visible row are only meaningful after this runs.
     */
    private static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    @Test
    public void letterJumpSearchAndPick() {
        SelectCountryActivity activity = Robolectric.buildActivity(SelectCountryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Six rows is what the country load is expected to give. Waiting for it keeps the letter
        // touch from landing on an empty list.
        await(() -> list.getAdapter().getItemCount() == 6);
        layout(activity.getWindow().getDecorView(), 1920);

        View side = activity.findViewById(R.id.side_bar); // letters A..Z, #: touch "G"
        long now = SystemClock.uptimeMillis();
        // The side bar is treated as 27 equal slots, A to Z plus #. y = height × 6.5 / 27 is the
        // middle of slot index 6, the seventh letter G, so the touch falls inside G and not on a
        // border between letters.
        side.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, side.getHeight() * 6.5f / 27, 0));
        // A 120 px list is short enough that the jump shows up as the first visible position.
        // Laying out again applies the pending scroll.
        layout(list, 120);
        assertEquals(3, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition()); // Germany

        ((EditText) activity.findViewById(R.id.edtSearch)).setText("an"); // Canada, France, Germany, Japan
        assertEquals(4, list.getAdapter().getItemCount());
        ((EditText) activity.findViewById(R.id.edtSearch)).setText("Jap");
        // The list is laid out again at full height so that position 0 is bound to a view holder
        // that can be clicked.
        layout(list, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CountrySortData picked = (CountrySortData) shadowOf(activity).getResultIntent().getSerializableExtra("country");
        // The pick comes back as a serialized CountrySortData under "country". Name and dial code
        // are joined so one assertion checks both.
        assertEquals("Japan +81", picked.getName() + " " + picked.getCode());
    }
}
