/*
 * Opens the main tabs on the DApp fragment, waits for its pager to hold four chain tabs, and reads
 * each tab's list through three helpers. list finds a tab's RecyclerView, names joins the DApp
 * names in its adapter, and row lays a list out so a row view exists to click; row is also used by
 * DappCollectActivityTest. The test opens a plain DApp, then walks a risky one through its prompt,
 * where ticking collect stores it, so the collection screen built afterwards lists it.
 */
package com.obmevo.wallet.ui.activity.dapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.model.DappData;
import com.obmevo.wallet.ui.activity.MainTabActivity;
import com.obmevo.wallet.ui.fragment.DappFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** A chain tab of the DApp tab lists that chain's DApps from the backend and opens them; a risky one asks a guest for a wallet first. */
public class DappChainFragmentTest extends AppTestCase {

    private static RecyclerView list(Fragment chainTab) {
        // A tab whose page has not been created has no view, so this returns null instead of
        // throwing.
        return chainTab.getView() == null ? null : chainTab.getView().findViewById(R.id.dapp_chain_list);
    }

    private static String names(Fragment chainTab) {
        RecyclerView rows = list(chainTab);
        StringBuilder b = new StringBuilder();
        // A missing list counts as empty, so names can be polled before the tab's page exists.
        for (Object d : rows == null ? java.util.List.of() : ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
            b.append(((DappData) d).getDappName()).append(' ');
        }
        return b.toString().trim();
    }

    static View row(RecyclerView rows, int pos) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void chainTabsListTheirDappsAndOpenThem() {
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
        // The DApp fragment is chosen by sending the running activity a new intent that names the
        // fragment's class; idling lets the switch take place.
        c.newIntent(new Intent().putExtra("fragmentClass", DappFragment.class));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dapp = c.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DappFragment).findFirst().get();
        ViewPager pager = dapp.getView().findViewById(R.id.vp_quotos);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4); // hot, ETH, BNB, TRX
        com.hjq.base.FragmentPagerAdapter<?> tabs = (com.hjq.base.FragmentPagerAdapter<?>) pager.getAdapter();
        // Selecting tab 2 makes the pager create the neighbouring pages, including tab 3, whose
        // lists are then polled.
        pager.setCurrentItem(2);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the pager lays out its pages
            return names(tabs.getItem(2)).equals("PancakeSwap Aave") && names(tabs.getItem(3)).equals("SunSwap");
        });

        row(list(tabs.getItem(2)), 0).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://pancakeswap.finance", ((DappData) opened.getSerializableExtra("dappData")).getDappWebsite());

        row(list(tabs.getItem(3)), 0).performClick(); // risky: the prompt (collect it there) first, then a guest is asked for a wallet
        shadowOf(Looper.getMainLooper()).idle();
        Dialog risk = ShadowDialog.getLatestDialog();
        risk.findViewById(R.id.isCollection).performClick();
        risk.findViewById(R.id.next_step).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.create_wallet));
        // The collection screen reads stored collections, so building it after the prompt checks
        // that the tick saved SunSwap.
        DappCollectActivity collected = Robolectric.buildActivity(DappCollectActivity.class).setup().get();
        assertEquals("SunSwap", ((TextView) row(collected.findViewById(R.id.collect_list), 0).findViewById(R.id.dapp_name)).getText().toString());
    }
}
