/*
 * Opens MainTabActivity on DappFragment and drives it two ways: through the native pager tabs
 * filled from the backend, and through the H5 home's JavaScript bridge, posting the JSON its page
 * would. One test checks the hot and chain pages. Another checks that openDapp starts DappActivity
 * at once for risk 0, while risk 1 goes through a dialog whose collect toggle adds the DApp to
 * DappCollectActivity's list and removes it again. Further tests check that openAd loads in
 * BrowserActivity and that the drawer button loads the sidebar route. The main looper is idled
 * after steps that post work to it.
 */
package com.obmevo.wallet.ui.fragment;

import static com.obmevo.wallet.ui.activity.WalletConnectV1ActivityTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmevo.host.ShadowSdkWebView;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.ui.activity.MainTabActivity;
import com.obmevo.wallet.ui.activity.dapp.DappActivity;
import com.obmevo.wallet.ui.h5.BrowserActivity;
import com.obmevo.wallet.ui.activity.dapp.DappChainFragment;
import com.obmevo.wallet.ui.activity.dapp.DappCollectActivity;
import com.obmevo.wallet.webview.H5Client;

import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The DApp tab: native hot/chain tabs from the backend, the H5 home opening DApps (risk prompt, collect), the drawer. */
public class DappFragmentTest extends AppTestCase {

    /**
     * Switches the tab through newIntent with the fragmentClass extra, then idles the main looper
     * so the fragment switch has run before views are looked up.
     */
    private static MainTabActivity dappTab() {
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
        c.newIntent(new Intent().putExtra("fragmentClass", DappFragment.class));
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private static View dappView(MainTabActivity tab) {
        // Scans the activity's fragments for the DappFragment; the AssertionError makes a missing
        // tab fail with a message instead of a null view.
        for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
            if (f instanceof DappFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no DApp tab");
    }

    /** The H5 home's bridge, which its page calls. */
    private static H5Client page(MainTabActivity tab) {
        // The bridge is read from the WebView's shadow under the name "Ulla", so postMessage here
        // acts as the page's own call.
        return (H5Client) shadowOf((WebView) dappView(tab).findViewById(R.id.dapp_web)).getJavascriptInterface("Ulla");
    }

    private static String openDapp(String id, int risk) {
        return "{\"api\":\"OpenPage\",\"content\":{\"type\":2,\"name\":\"openDapp\",\"dapp\":{\"id\":\"" + id
                + "\",\"dappName\":\"D" + id + "\",\"dappWebsite\":\"https://d" + id + ".example\",\"riskTip\":" + risk
                + ",\"dappCategories\":\"[\\\"DeFi\\\"]\",\"dappChain\":[]}}}";
    }

    @Test
    public void nativeTabsHoldTheHotListAndTheBackendsChains() {
        ViewPager pager = dappView(dappTab()).findViewById(R.id.vp_quotos);
        // Waits for an adapter with more than one page, since page 1 is the chain tab checked
        // next.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        com.hjq.base.FragmentPagerAdapter<?> tabs = (com.hjq.base.FragmentPagerAdapter<?>) pager.getAdapter();
        assertTrue(tabs.getItem(1) instanceof DappChainFragment);
        await(() -> { // the hot list shows the backend's banners and sections, the chain tab its DApps
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the pager lays out its pages
            View hot = tabs.getItem(0).getView();
            // The hot page must show exactly 2 banners and 2 sections and the chain page at least
            // one DApp; the null checks cover pages the pager has not built yet.
            return hot != null && ((Banner<?, ?>) hot.findViewById(R.id.banner)).getRealCount() == 2
                    && ((BaseQuickAdapter<?, ?>) ((RecyclerView) hot.findViewById(R.id.main_list)).getAdapter()).getData().size() == 2
                    && tabs.getItem(1).getView() != null
                    && !((BaseQuickAdapter<?, ?>) ((RecyclerView) tabs.getItem(1).getView().findViewById(R.id.dapp_chain_list)).getAdapter()).getData().isEmpty();
        });
    }

    @Test
    public void pageOpensDappsThroughTheRiskPromptWhichCollects() {
        MainTabActivity tab = dappTab();
        // A fresh id per run makes the collect count change by this DApp alone.
        String id = String.valueOf(System.nanoTime());
        page(tab).postMessage(openDapp(id, 0));
        Intent direct = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Risk 0 starts DappActivity directly, with no prompt.
        assertEquals(DappActivity.class.getName(), direct.getComponent().getClassName());

        // The collect screen is built before the toggles so the test can see its open list follow
        // them.
        DappCollectActivity collected = Robolectric.buildActivity(DappCollectActivity.class).setup().get();
        RecyclerView list = collected.findViewById(R.id.collect_list);
        int before = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
        page(tab).postMessage(openDapp(id, 1));
        // With risk 1 a prompt is shown instead; idling lets it appear before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog risk = ShadowDialog.getLatestDialog();
        risk.findViewById(R.id.isCollection).performClick();
        assertEquals(before + 1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        // Idling runs the posted script to the home page, so the evaluated scripts can then be
        // searched for updateCollect and the id.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ShadowSdkWebView) Shadow.extract(dappView(tab).findViewById(R.id.dapp_web))).getEvaluatedScripts().stream()
                .anyMatch(js -> js.contains("updateCollect") && js.contains(id))); // the home page's list follows
        risk.findViewById(R.id.isCollection).performClick();
        // A second tap on isCollection removes the DApp, bringing the count back to before.
        assertEquals(before, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        risk.findViewById(R.id.next_step).performClick();
        Intent prompted = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // next_step starts the DApp with a serializable dappData extra whose website is the one in
        // the message.
        assertEquals("https://d" + id + ".example", ((com.obmevo.wallet.http.model.DappData) prompted.getSerializableExtra("dappData")).getDappWebsite());
    }

    @Test
    public void adOpensInThePlainBrowser() {
        MainTabActivity tab = dappTab();
        page(tab).postMessage("{\"api\":\"OpenPage\",\"content\":{\"type\":2,\"name\":\"openAd\",\"url\":\"https://ad.example/x\"}}");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // BrowserActivity is built from the started intent itself, so the URL its WebView loads is
        // the one openAd passed on.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, next).setup().get();
        assertEquals("https://ad.example/x", shadowOf((WebView) browser.findViewById(R.id.browser_web)).getLastLoadedUrl());
    }

    @Test
    public void drawerButtonOpensTheSidebar() {
        MainTabActivity tab = dappTab();
        tab.findViewById(R.id.showDrawer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sidebar is the WebView with id webview that last returns, and it must load a URL
        // ending in the #/sidebar route.
        WebView sidebar = (WebView) last(tab, R.id.webview);
        assertTrue(shadowOf(sidebar).getLastLoadedUrl().endsWith("#/sidebar"));
    }
}
