/*
 * Loads the help centre under Robolectric and waits for its list adapter to fill with the
 * backend's entries. It then flattens each row to its item type and title, and compares the result
 * with an expected string. That string fixes the order: each type-0 group title row comes before
 * its type-1 entries.
 */
package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.model.HelpCenterData;
import com.obmevo.wallet.ui.adapter.HelpDataAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** J8 help row: the help centre lists the backend's entries, each group under its title row. */
public class HelpCenterActivityTest extends AppTestCase {

    @Test
    public void listsTheBackendsEntries() {
        HelpCenterActivity activity = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        HelpDataAdapter adapter = (HelpDataAdapter) ((RecyclerView) activity.findViewById(R.id.h10_help_list)).getAdapter();
        // The entries arrive asynchronously, so reading getData right after setup would see an
        // empty list.
        await(() -> !adapter.getData().isEmpty());
        List<String> rows = new ArrayList<>();
        for (HelpCenterData row : adapter.getData()) {
            rows.add(row.getItemType() + " " + row.getHelpTitle());
        }
        assertEquals("[0 FAQ, 1 How do I back up my wallet?, 0 Guide, 1 How do I swap?]", rows.toString());
    }
}
