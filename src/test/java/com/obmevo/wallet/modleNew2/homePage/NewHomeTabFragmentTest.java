/*
 * Tests the home tab of the main screen, where the Coins and NFTs titles drive a ViewPager and the
 * Coins page's list shows the wallet's ETH balance. The tab test compares text colours: the
 * selected title takes PaletteColor.color and the other takes the color_333 resource, both after a
 * title click and after the pager is moved directly. The balance tests wait until an ETH row's
 * balance text starts with 0.5. One uses a wallet made before the main screen opens; the other
 * creates the wallet while the main screen is paused and then delivers the create screen's result.
 */
package com.obmevo.wallet.modleNew2.homePage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.modleNew2.zTransfer.TransferActivityTest;
import com.obmevo.wallet.other.CommonUtils;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.activity.CreateWalletAddActivity;
import com.obmevo.wallet.ui.activity.MainTabActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.web3j.crypto.MnemonicUtils;

import java.security.SecureRandom;
import java.util.ArrayList;

/** The home page's Coins / NFTs tab strip switches the pages, and swiping marks the tab; the Coins page lists the balance. */
public class NewHomeTabFragmentTest extends AppTestCase {

    @After
    public void closeMainScreen() {
        TransferActivityTest.settle();
    }

    @Test
    public void tabsSwitchCoinsAndNftPages() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Runs the tasks posted during setup, so the pager and the titles exist before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View home = activity.getWindow().getDecorView();
        ViewPager pages = home.findViewById(R.id.vp_quotos);
        TextView coins = title(home, "Coins");
        TextView nfts = title(home, "NFTs");
        // The unselected colour comes from the color_333 resource, while the selected one is
        // compared with PaletteColor.color.
        int normal = coins.getResources().getColor(R.color.color_333);
        assertEquals(0, pages.getCurrentItem());
        assertEquals(normal, nfts.getCurrentTextColor());

        nfts.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.getCurrentItem());
        assertEquals(PaletteColor.color, nfts.getCurrentTextColor());
        assertEquals(normal, coins.getCurrentTextColor());

        // Moving the pager directly, not through a title, checks that a swipe also updates the
        // title colours.
        pages.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(normal, nfts.getCurrentTextColor());
        assertEquals(PaletteColor.color, coins.getCurrentTextColor());
    }

    @Test
    public void coinsPageListsTheCurrentWalletsBalance() {
        MainTabActivity main = TransferActivityTest.newWallet();
        // The balance reaches the list only after the main screen's coin service has filled the
        // rows, so the test polls.
        await(() -> listsEth(main, "0.5"));
    }

    /** The real first run: the main screen is up with no wallet, then the first wallet is created on it. */
    @Test
    public void coinsPageListsTheBalanceOfTheFirstWalletCreated() {
        ActivityController<MainTabActivity> screen = TransferActivityTest.openMainScreen();
        MainTabActivity main = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The create button is present because no wallet exists yet; its click starts an activity
        // for result, which is captured next.
        main.findViewById(R.id.create_wallet).performClick();
        ShadowActivity.IntentForResult create = shadowOf(main).getNextStartedActivityForResult();
        // Pausing keeps the main screen in the background while the create screen runs; resuming
        // it afterwards lets it react to the new wallet.
        screen.pause();
        // Sixteen random bytes give a fresh twelve-word mnemonic, so each run creates a new
        // wallet.
        byte[] entropy = new byte[16];
        new SecureRandom().nextBytes(entropy);
        Robolectric.buildActivity(CreateWalletAddActivity.class, new Intent().putExtra("isFromEmptyWalletLogin", true)
                .putExtra("walletMnemonic0rPrivateKey", MnemonicUtils.generateMnemonic(entropy))).setup();
        // CommonUtils.isGuest turning false is taken as the sign that the wallet creation has
        // completed.
        await(() -> !CommonUtils.isGuest());
        // Delivers RESULT_OK for the create request, so the main screen handles the return as it
        // would from the create screen.
        shadowOf(main).receiveResult(create.intent, Activity.RESULT_OK, null);
        screen.resume();
        await(() -> listsEth(main, "0.5"));
        assertEquals(View.GONE, main.findViewById(R.id.non_root).getVisibility()); // create and import make way for the wallet
    }

    /** Whether the Coins page of the home tab shows an ETH row whose balance starts so. */
    private static boolean listsEth(MainTabActivity main, String balance) {
        // Finds the home tab among the attached fragments; get throws if it is not attached.
        NewHomeTabFragment home = (NewHomeTabFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewHomeTabFragment).findFirst().get();
        RecyclerView list = home.tokenFragment.getView().findViewById(R.id.recyclerView);
        // Lays out the list so that its child views exist; only rows that fit in 1920 pixels
        // become children and are checked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_icon_name);
            if (name != null && "ETH".equals(name.getText().toString())) {
                return ((TextView) list.getChildAt(i).findViewById(R.id.tv_icon_code)).getText().toString().startsWith(balance);
            }
        }
        // Returns false while no ETH row is laid out, so await keeps polling.
        return false;
    }

    private static TextView title(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns the first view whose text contains this string, matched ignoring case by
        // findViewsWithText; it throws when none is found.
        return (TextView) found.get(0);
    }
}
