/*
 * Builds the language adapter outside any activity. The application is given the app theme so the
 * row layout's theme attributes resolve, two view holders are created against a bare FrameLayout,
 * and both are bound by hand. The test then reads the check mark on each row and clicks the
 * second.
 */
package com.obmevo.wallet.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.obmevo.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The language list's rows, inflated from the packaged resources, mark the current language and report clicks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanguageAdapterTest {

    @Test
    public void rowsMarkCurrentLanguageAndReportClicks() {
        Application app = RuntimeEnvironment.getApplication();
        app.setTheme(R.style.AppTheme);
        FrameLayout parent = new FrameLayout(app);
        // The current language is given as "english" while the row reads "English", and that row
        // still gets the mark.
        LanguageAdapter adapter = new LanguageAdapter("english");
        adapter.setData(Arrays.asList("English", "Deutsch"));
        // A one-element array lets the listener lambda record the clicked position.
        int[] clicked = {-1};
        adapter.setOnItemClickListener((data, name, position) -> clicked[0] = position);

        LanguageAdapter.ViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        LanguageAdapter.ViewHolder second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(second, 1);

        assertEquals("English", ((TextView) first.itemView.findViewById(R.id.tx_language)).getText().toString());
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.ic_language_select).getVisibility());
        // The unmarked row's icon is INVISIBLE, not GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, second.itemView.findViewById(R.id.ic_language_select).getVisibility());
        second.itemView.findViewById(R.id.rootSrl).performClick();
        assertEquals(1, clicked[0]);
    }
}
