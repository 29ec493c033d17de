/*
 * Stores two DApps in the local collection, one the backend knows and one with a fresh id, then
 * opens the collection screen. Clicking a row looks up its detail from the backend: the unknown
 * DApp starts nothing, and the known one opens with the website from its detail. The row menu's
 * toggle then removes the known DApp from storage and from the list.
 */
package com.obmevo.wallet.ui.activity.dapp;

import static com.obmevo.wallet.ui.activity.WalletConnectV1ActivityTest.last;
import static com.obmevo.wallet.ui.activity.dapp.DappChainFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyConfig;
import com.obmevo.basic.utils.JsonUtil;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.model.DappData;
import com.obmevo.wallet.litpal.helper.DappHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My collected DApps: the list opens a DApp by its backend detail and un-collects from its row menu. */
public class DappCollectActivityTest extends AppTestCase {

    private static void collect(String id, String name) {
        // The DappData is built from JSON, where dappCategories is itself a JSON array held in a
        // string.
        DappHelper.collect(JsonUtil.JsonToObject("{\"id\":\"" + id + "\",\"dappName\":\"" + name
                + "\",\"dappCategories\":\"[\\\"DeFi\\\"]\",\"dappChain\":[{\"logoUrl\":\"l\"}]}", DappData.class));
    }

    @Test
    public void collectedDappOpensByItsDetailAndIsUncollected() {
        collect("101", "Uniswap");
        // System.nanoTime gives each run a new id, so no record from an earlier run is reused.
        collect("gone" + System.nanoTime(), "Gone"); // the backend no longer knows it
        DappCollectActivity a = Robolectric.buildActivity(DappCollectActivity.class).setup().get();
        RecyclerView rows = a.findViewById(R.id.collect_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // The DApp collected last, "Gone", is at position 0.
        assertEquals("Gone", ((DappData) adapter.getData().get(0)).getDappName());

        row(rows, 0).performClick();
        // The click starts an HTTP call; waiting until the client has no running calls ensures the
        // failed lookup has finished before checking that nothing was started.
        await(() -> EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        assertNull(shadowOf(a).getNextStartedActivity());
        row(rows, 1).performClick();
        // peek leaves the intent queued, so the next line can still take it.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("https://app.uniswap.org", ((DappData) shadowOf(a).getNextStartedActivity().getSerializableExtra("dappData")).getDappWebsite());

        row(rows, 1).findViewById(R.id.dapp_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView toggle = (TextView) last(a, R.id.collect);
        assertEquals(a.getString(R.string.str_cancel_collect_dapp), toggle.getText().toString());
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DappHelper.isCollect("101"));
        assertEquals(1, adapter.getData().size());
        assertEquals("Gone", ((DappData) adapter.getData().get(0)).getDappName());
    }
}
