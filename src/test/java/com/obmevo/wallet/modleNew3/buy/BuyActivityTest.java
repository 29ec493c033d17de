/*
 * Drives one buy from a logged-in wallet through to its record. The form is started through
 * BuyActivity.goShowActivity, and the coin picker dialog is opened and its rows counted. The next
 * step then loads a pay page whose URL carries the order id. The records screen's in-progress tab
 * is then waited on until that order is listed, and opening the row must start a detail page that
 * shows the same id. Each wait goes through await with a condition, because the screens fill from
 * work that has not finished when setup returns.
 */
package com.obmevo.wallet.modleNew3.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.FragmentPagerAdapter;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.ui.activity.ExchangeActivityTest;
import com.obmevo.wallet.ui.activity.MainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The buy form offers the coins the wallet can buy; a buy order from the native form opens the provider's pay page and lists among the records in progress. */
public class BuyActivityTest extends AppTestCase {

    @Test
    public void buyOrderOpensThePayPageAndIsListed() throws Exception {
        // The main tab screen is both the logged-in state and the context the buy screen is
        // started from, so the started intent is read off it on the next line.
        MainTabActivity main = ExchangeActivityTest.loggedInWallet();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BuyActivity.goShowActivity(main, "USDT", "ETH");
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView channel = buy.findViewById(R.id.channel_name);
        // The channel name being filled marks that the form's data has arrived; the clicks below
        // rely on it.
        await(() -> channel.getText().length() > 0);
        Thread.sleep(1600); // clicks closer than 1.5 s are ignored
        buy.findViewById(R.id.changeCoin).performClick(); // the coins the wallet's addresses can buy
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.coin_list) != null);
        RecyclerView coins = ShadowDialog.getLatestDialog().findViewById(R.id.coin_list);
        assertTrue(coins.getAdapter().getItemCount() >= 3); // ETH, USDT on ETH, USDT on TRX
        Thread.sleep(1600);
        buy.findViewById(R.id.next_step).performClick();
        // The pay page is added to the window's decor view, not the content view, so it is looked
        // up there.
        await(() -> buy.getWindow().getDecorView().findViewById(R.id.webview) != null);
        String url = shadowOf((WebView) buy.getWindow().getDecorView().findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL is kept because its orderId digits are compared with the detail page's id at the
        // end.
        assertTrue(url, url.startsWith("https://buy.wallet.example/#/order?orderId="));

        BuySellRecordActivity records = Robolectric.buildActivity(BuySellRecordActivity.class).setup().get();
        ViewPager pages = records.findViewById(R.id.vp_quotos);
        // getItem(0) is the in-progress tab; its list is taken straight from that fragment's view.
        RecyclerView inProgress = ((FragmentPagerAdapter<?>) pages.getAdapter()).getItem(0).getView().findViewById(R.id.record_list);
        await(() -> {
            // The looper is advanced inside the condition, so each poll also lets posted loading
            // work run before the row count is read again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Exactly one row is expected: the order just made.
            return ((BaseQuickAdapter<?, ?>) inProgress.getAdapter()).getData().size() == 1;
        });
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) inProgress.getAdapter();
        // Calls the adapter's click listener directly, so no layout pass is needed to get a view
        // holder for row 0.
        rows.getOnItemClickListener().onItemClick(rows, inProgress, 0);
        BSDetailActivity detail = Robolectric.buildActivity(BSDetailActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        // Example: for a pay URL ending in orderId=123, the first expression gives "123", and
        // stripping everything up to tokendealdetail?id= from the detail URL must also leave
        // "123".
        assertEquals(url.replaceAll(".*orderId=(\\d+).*", "$1"),
                shadowOf((WebView) detail.findViewById(R.id.bsWeb)).getLastLoadedUrl().replaceAll(".*tokendealdetail\\?id=", ""));
    }
}
