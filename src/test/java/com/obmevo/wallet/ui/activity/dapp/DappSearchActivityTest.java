/*
 * Covers three paths on the search screen: typed text searches the backend after a pause, a typed
 * address opens once the risk dialog is confirmed, and deleting a history row leaves the
 * collection alone. type sets the search box and advances the main looper 700 ms, and row lays a
 * list out so a row can be clicked. Storage is shared, so records use fresh ids and the newest
 * history entry is read from position 0.
 */
package com.obmevo.wallet.ui.activity.dapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmevo.basic.utils.JsonUtil;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.model.DappData;
import com.obmevo.wallet.litpal.helper.DappHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** DApp search: backend results, a typed address behind the risk alert, and the history list. */
public class DappSearchActivityTest extends AppTestCase {

    private static View row(RecyclerView rows, int pos) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static void type(DappSearchActivity a, String text) {
        ((EditText) a.findViewById(R.id.et_search)).setText(text);
        // Advancing 700 ms lets any delayed search started by the text change run before results
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    @Test
    public void searchFindsBackendDappsAndOpensOne() {
        DappSearchActivity a = Robolectric.buildActivity(DappSearchActivity.class).setup().get();
        type(a, "pancake");
        RecyclerView rows = a.findViewById(R.id.search_list);
        await(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1);
        row(rows, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("https://pancakeswap.finance", ((DappData) next.getSerializableExtra("dappData")).getDappWebsite());
        // Opening a result also records it, so the newest history entry has the opened DApp's id,
        // "102".
        assertEquals("102", DappHelper.getDappHistoryList().get(0).getId());
    }

    @Test
    public void typedAddressOpensAfterTheRiskAlert() {
        DappSearchActivity a = Robolectric.buildActivity(DappSearchActivity.class).setup().get();
        type(a, "   ");
        a.findViewById(R.id.goNext).performClick();
        assertNull(ShadowDialog.getLatestDialog()); // nothing typed: nothing to open
        type(a, "my app");
        a.findViewById(R.id.goNext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("https://myapp.com", ((DappData) next.getSerializableExtra("dappData")).getDappWebsite());
    }

    @Test
    public void deletingAHistoryRowKeepsTheDappCollected() {
        // The time suffix makes the id new to storage, so this record cannot clash with one from
        // an earlier run.
        DappData d = JsonUtil.JsonToObject("{\"id\":\"h" + System.nanoTime() + "\",\"dappName\":\"Hist\",\"dappWebsite\":\"https://hist.example\"}", DappData.class);
        DappHelper.collect(d);
        DappHelper.addRecord(d);
        DappSearchActivity a = Robolectric.buildActivity(DappSearchActivity.class).setup().get();
        // Position 0 is taken to be the record just added, the newest in the history list.
        row(a.findViewById(R.id.record_list), 0).findViewById(R.id.delete).performClick();
        assertTrue(DappHelper.isCollect(d.getId()));
        assertFalse(DappHelper.getDappHistoryList().stream().anyMatch(x -> d.getId().equals(x.getId())));
    }
}
