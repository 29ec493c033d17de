/*
 * Checks the main shell's navigation list and pager under Robolectric. tabsThenSettings builds
 * MainTabActivity and sends it a new intent that names SettingFragment. It asserts that the pager
 * moved to the given index, then returns the navigation titles. The test calls it twice and sets
 * the Dex state in between, so the Settings index moves from 3 to 4 when Dex joins the tabs. It
 * also checks that the first setup started SDKService.
 */
package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.service.SDKService;
import com.obmevo.wallet.ui.adapter.NavigationAdapter;
import com.obmevo.wallet.ui.fragment.SettingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main shell: its tabs (Dex only when enabled), tab switches by intent, and the SDK service. */
public class MainTabActivityTabsTest extends AppTestCase {

    /** Opens the tabs, then asks for the Settings tab by a new intent, as MainTabActivity.start does. */
    private static List<String> tabsThenSettings(int settingsIndex) {
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
        c.newIntent(new Intent().putExtra("fragmentClass", SettingFragment.class));
        // Settings is the last tab, so its index is the tab count minus one: 3 with four tabs and
        // 4 with five.
        assertEquals(settingsIndex, ((ViewPager) c.get().findViewById(R.id.vp_home_pager)).getCurrentItem());
        RecyclerView nav = c.get().findViewById(R.id.rv_home_navigation);
        List<String> titles = new ArrayList<>();
        for (NavigationAdapter.MenuItem item : ((NavigationAdapter) nav.getAdapter()).getData()) {
            titles.add(item.getText());
        }
        return titles;
    }

    @Test
    public void tabsFollowDexStatusAndSdkServiceStarts() {
        assertEquals(Arrays.asList("Wallet", "Swap", "DApp", "Settings"), tabsThenSettings(3));
        // Only the first build's started service is read and checked.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SDKService.class.getName(), service.getComponent().getClassName());

        // Set before the second build, which then lists Dex second among its tabs.
        AccountManage.getInstance().setDexState(1);
        assertEquals(Arrays.asList("Wallet", "Dex", "Swap", "DApp", "Settings"), tabsThenSettings(4));
    }
}
