/*
 * Drives the preferences screen's language picker under Robolectric. It clicks the language row,
 * finds the NumberPicker wheel in the window's view tree and moves it to the second entry, then
 * taps the view whose text is the confirm string. After the main looper idles, it checks three
 * things: the row's text, the language MultiLanguages reports and the application's first locale.
 * It also checks that no wheel is left in the decor view once the picker closes. Both wheel
 * lookups use the same depth-first search helper.
 */
package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.hjq.language.MultiLanguages;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** Choosing a language in the preferences picker shows it and switches the app to it. */
public class FavActivityTest extends AppTestCase {

    @Test
    public void pickedLanguageIsShownAndApplied() {
        FavActivity activity = Robolectric.buildActivity(FavActivity.class).setup().get();
        TextView language = activity.findViewById(R.id.tv_language_title);
        // The row must read English before any change, so the later Deutsch checks prove that the
        // pick took effect.
        assertEquals("English", language.getText().toString());

        language.performClick();
        View screen = activity.getWindow().getDecorView();
        wheel(screen).setValue(1); // Deutsch in app_language_types
        ArrayList<View> confirm = new ArrayList<>();
        // findViewsWithText matches on the confirm string's text and only the first match is
        // clicked, so another view with the same text earlier in the tree would be clicked
        // instead.
        screen.findViewsWithText(confirm, activity.getString(R.string.str_confirm), View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        // Idling lets the work posted by the confirm click run before the text, language and
        // locale are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Deutsch", language.getText().toString());
        assertEquals("de", MultiLanguages.getAppLanguage().getLanguage());
        assertEquals("de", activity.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
        // A null result means the picker's wheel is no longer anywhere under the decor view.
        assertNull(wheel(screen));
    }

    /**
     * Depth-first search in pre-order that returns the first NumberPicker it finds, or null; for a
     * view that is not a ViewGroup the loop condition fails at once, so a leaf that is not a
     * picker returns null.
     */
    private static NumberPicker wheel(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker found = wheel(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
