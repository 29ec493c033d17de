/*
 * Runs the native swap screen end to end on wallets made by loggedInWallet, which other tests
 * reuse. The first test has an amount under the minimum refused, confirms 0.01 ETH with the pay
 * password, and then finds the order in the H5 record list and its detail, and the same order in
 * the legacy history and its detail. The second confirms with the device credential, which is
 * cancelled once and then accepted. The third taps the direction icon between create and the rest
 * of the lifecycle. Shared helpers type the amount, open the confirm sheet past the 1.5 s click
 * guard, find the SDK web view in the view tree and check the transaction that was sent.
 */
package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.modleNew2.zTransfer.TransferActivityTest;
import com.obmevo.wallet.http.model.ExchangeRecordEntry;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.db.NewCoinDB;
import com.obmevo.wallet.litpal.helper.CoinManageDBHelper;
import com.obmevo.wallet.litpal.helper.NewCoinDBHelper;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.ui.adapter.ExchangeRecordAdapter;
import com.obmevo.wallet.widget.dotweb.DotWebView;

import org.junit.Test;
import org.web3j.crypto.MnemonicUtils;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.SecureRandom;
import java.time.Duration;

/** The native swap from quote to a paid order (minimum refused, pay password or device credential), its record and detail, and the legacy history. */
public class ExchangeActivityTest extends AppTestCase {

    /** A new wallet, logged in and given its coin rows by the main screen, holding 0.5 ETH. */
    public static MainTabActivity loggedInWallet() {
        // Sixteen random bytes give a fresh twelve-word phrase, so each call makes a different
        // wallet.
        String phrase = MnemonicUtils.generateMnemonic(new SecureRandom().generateSeed(16));
        // Building the add screen stores the wallet derived from the phrase, and the idle that
        // follows lets that work finish.
        Robolectric.buildActivity(CreateWalletAddActivity.class, new Intent().putExtra("walletMnemonic0rPrivateKey", phrase)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Polls until login has set a user and the main screen has stored the TRX coin row.
        await(() -> AccountManage.getInstance().getUser() != null && CoinManageDBHelper.getSelectTokenByChainaNameAndName("TRX", "TRX") != null);
        try {
            Thread.sleep(1500); // the main screen's balance refresh, on pool threads, lands first
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The ETH row may arrive after the TRX one, so it is awaited separately before its balance
        // is set.
        await(() -> CoinManageDBHelper.getSelectTokenByChainaNameAndName("ETH", "ETH") != null);
        CoinManageDB eth = CoinManageDBHelper.getSelectTokenByChainaNameAndName("ETH", "ETH");
        eth.setBalance("0.5"); // the backend's grant, as the balance refresh stores it
        eth.save();
        // The NewCoinDB row keeps its own balance, so it is set to 0.5 as well; the empty string
        // is passed as the address argument as it is.
        NewCoinDB coin = NewCoinDBHelper.getCoinByMainCoinName1CoinName1WalletAddress("ETH", "ETH", "");
        coin.setBalance("0.5");
        coin.save();
        return main;
    }

    /**
     * Sets the amount text, then runs 700 ms of looper time so that delayed work posted on typing
     * runs before anything is read.
     */
    private static void type(ExchangeActivity act, String amount) {
        ((EditText) act.findViewById(R.id.et_exchange_num)).setText(amount);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /**
     * Searches the view tree depth-first for the first DotWebView and returns null if there is
     * none.
     */
    private static DotWebView sdk(View v) {
        if (v instanceof DotWebView) return (DotWebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DotWebView found = sdk(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types the amount, asks for the order and returns the confirm button once the fee is shown. */
    private static View confirmOf(ExchangeActivity act, String amount) throws InterruptedException {
        View swap = act.findViewById(R.id.shape_exchange_now);
        type(act, amount);
        TextView get = act.findViewById(R.id.txt_exchange_get);
        // An enabled swap button and a receive amount longer than one character show that a quote
        // has arrived.
        await(() -> swap.isEnabled() && get.getText().length() > 1);
        Thread.sleep(1600); // clicks closer than 1.5 s are ignored
        swap.performClick();
        // swap_now is looked up from the decor view, and the helper waits until the order sheet
        // holding it has been added.
        await(() -> act.getWindow().getDecorView().findViewById(R.id.swap_now) != null);
        // This second pause lets the confirm click pass the same 1.5 s guard.
        Thread.sleep(1600);
        return act.getWindow().getDecorView().findViewById(R.id.swap_now);
    }

    /** The SDK was asked to send the amount of ETH, and the screen closed on its answer. */
    private static void assertSwapSent(ExchangeActivity act, String amount) {
        shadowOf(Looper.getMainLooper()).idle();
        // The last script evaluated on the SDK web view must be a UllaWeb.transaction call on net
        // ETH with the given value.
        String js = shadowOf(sdk(act.getWindow().getDecorView())).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("UllaWeb.transaction(") && js.contains("\"net\":\"ETH\"") && js.contains("\"value\":\"" + amount + "\""));
        // Waits for the screen to finish on the SDK's answer, and only then checks the success
        // toast.
        await(act::isFinishing);
        assertEquals(act.getString(R.string.str_swap_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swapWithPayPasswordBecomesAPaidRecord() throws Exception {
        loggedInWallet();
        WalletDaoUtils.putPayPsw("135790");
        ExchangeActivity act = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        View swap = act.findViewById(R.id.shape_exchange_now);
        await(swap::isEnabled); // pairs and minimum loaded: ETH → TRX
        assertEquals("TRX", ((TextView) act.findViewById(R.id.get_name)).getText().toString());

        type(act, "0.001"); // under the minimum of $10 (0.005 ETH)
        TextView rate = act.findViewById(R.id.exchange_rate);
        // The limit label ends with the minimum in ETH, 0.005, and the swap button stays disabled.
        assertEquals(act.getString(R.string.str_swap_limit) + "0.005", rate.getText().toString());
        assertFalse(swap.isEnabled());

        View confirm = confirmOf(act, "0.01");
        assertEquals("199.0", ((TextView) act.findViewById(R.id.txt_exchange_get)).getText().toString()); // 0.01 × 2000 / 0.1, less 0.5 %
        confirm.performClick();
        // Enters the password into the prompt that the confirm opened.
        TransferActivityTest.typePayPassword("135790");
        assertSwapSent(act, "0.01");

        ExchangeH5RecordActivity records = Robolectric.buildActivity(ExchangeH5RecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.exchange_list);
        // The list is polled while the looper advances 200 ms each time, until it shows exactly
        // the one order.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the pull-to-refresh animation
            return list.getAdapter().getItemCount() == 1;
        });
        ExchangeRecordEntry.Data order = ((ExchangeRecordAdapter) list.getAdapter()).getItem(0);
        assertEquals("0.01", order.getFromAmount());
        assertEquals(5, order.getTransactionStatus()); // paid out by the exchange

        ((ExchangeRecordAdapter) list.getAdapter()).getOnItemClickListener().onItemClick((ExchangeRecordAdapter) list.getAdapter(), list, 0);
        ExchangeH5DetailActivity detail = Robolectric.buildActivity(ExchangeH5DetailActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        assertEquals(order.getPayoutHash(), ((TextView) detail.findViewById(R.id.tv_trans_num)).getText().toString());

        ExchangeHistoryActivity history = Robolectric.buildActivity(ExchangeHistoryActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.rv_history);
        await(() -> rows.getAdapter().getItemCount() == 1);
        // Measured and laid out by hand so that findViewHolderForAdapterPosition has a holder to
        // click.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ExchangeDetailActivity legacy = Robolectric.buildActivity(ExchangeDetailActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        TextView hash = legacy.findViewById(R.id.tv_hash_value);
        // The legacy detail fills in its hash later, so the test waits for it.
        await(() -> hash.getText().length() > 0);
        assertEquals(order.getPayoutHash(), hash.getText().toString());
        assertEquals("\u5151\u6362\u6210\u529f", ((TextView) legacy.findViewById(R.id.tv_exchange_state)).getText().toString()); // confirmState 2: swapped
    }

    /** A cancelled device credential leaves the order to confirm again, a confirmed one sends it. */
    @Test
    public void swapConfirmedByDeviceCredential() throws Exception {
        loggedInWallet();
        // Lock type 1 together with a secure keyguard makes the confirm ask for the device
        // credential, started for a result under request code 0.
        AccountManage.getInstance().setLockType(1);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        ExchangeActivity act = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        await(act.findViewById(R.id.shape_exchange_now)::isEnabled);
        View confirm = confirmOf(act, "0.02");
        confirm.performClick();
        ShadowActivity.IntentForResult check = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(0, check.requestCode);
        // A cancelled credential shows the recognition-failed toast and leaves the confirm button
        // enabled.
        shadowOf(act).receiveResult(check.intent, Activity.RESULT_CANCELED, null);
        assertEquals(act.getString(R.string.fingerprint_recognition_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isEnabled());

        // Waits past the click guard before the second confirm.
        Thread.sleep(1600);
        confirm.performClick();
        check = shadowOf(act).getNextStartedActivityForResult();
        shadowOf(act).receiveResult(check.intent, Activity.RESULT_OK, null);
        assertSwapSent(act, "0.02");
    }

    /** The direction icon tapped before the coins have loaded is ignored, and the pair loads as usual. */
    @Test
    public void directionTappedBeforeTheCoinsLoadIsIgnored() throws Exception {
        loggedInWallet();
        Thread.sleep(1600); // clicks closer than 1.5 s are ignored
        // Only create() runs, so the icon is tapped before start and resume.
        ActivityController<ExchangeActivity> screen = Robolectric.buildActivity(ExchangeActivity.class).create();
        ExchangeActivity act = screen.get();
        act.findViewById(R.id.iv_change).performClick(); // the coins come from the backend later
        // The rest of the lifecycle then runs, and the pair must still load as ETH to TRX.
        screen.start().postCreate(null).resume().visible();
        await(act.findViewById(R.id.shape_exchange_now)::isEnabled);
        assertEquals("TRX", ((TextView) act.findViewById(R.id.get_name)).getText().toString());
    }
}
