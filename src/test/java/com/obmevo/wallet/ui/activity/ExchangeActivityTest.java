package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.SecureRandom;
import java.time.Duration;

/** J3/J4/J5: the native swap from quote to a paid order (minimum refused, pay password), its record and detail, and the legacy history. */
public class ExchangeActivityTest extends AppTestCase {

    /** A new wallet, logged in and given its coin rows by the main screen, holding 0.5 ETH. */
    public static MainTabActivity loggedInWallet() {
        String phrase = MnemonicUtils.generateMnemonic(new SecureRandom().generateSeed(16));
        Robolectric.buildActivity(CreateWalletAddActivity.class, new Intent().putExtra("walletMnemonic0rPrivateKey", phrase)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        await(() -> AccountManage.getInstance().getUser() != null && CoinManageDBHelper.getSelectTokenByChainaNameAndName("TRX", "TRX") != null);
        try {
            Thread.sleep(1500); // the main screen's balance refresh, on pool threads, lands first
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        await(() -> CoinManageDBHelper.getSelectTokenByChainaNameAndName("ETH", "ETH") != null);
        CoinManageDB eth = CoinManageDBHelper.getSelectTokenByChainaNameAndName("ETH", "ETH");
        eth.setBalance("0.5"); // the backend's grant, as the balance refresh stores it
        eth.save();
        NewCoinDB coin = NewCoinDBHelper.getCoinByMainCoinName1CoinName1WalletAddress("ETH", "ETH", "");
        coin.setBalance("0.5");
        coin.save();
        return main;
    }

    private static void type(ExchangeActivity act, String amount) {
        ((EditText) act.findViewById(R.id.et_exchange_num)).setText(amount);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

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
        assertEquals(act.getString(R.string.str_swap_limit) + "0.005", rate.getText().toString());
        assertFalse(swap.isEnabled());

        type(act, "0.01");
        TextView get = act.findViewById(R.id.txt_exchange_get);
        await(() -> swap.isEnabled() && get.getText().length() > 1);
        assertEquals("199.0", get.getText().toString()); // 0.01 × 2000 / 0.1, less 0.5 %
        Thread.sleep(1600); // clicks closer than 1.5 s are ignored
        swap.performClick();
        await(() -> act.getWindow().getDecorView().findViewById(R.id.swap_now) != null);
        View confirm = act.getWindow().getDecorView().findViewById(R.id.swap_now);
        Thread.sleep(1600);
        confirm.performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        for (int key : new int[]{R.id.h10_pay_key_1, R.id.h10_pay_key_3, R.id.h10_pay_key_5, R.id.h10_pay_key_7, R.id.h10_pay_key_9, R.id.h10_pay_key_0}) {
            pay.findViewById(key).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(sdk(act.getWindow().getDecorView())).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("UllaWeb.transaction(") && js.contains("\"net\":\"ETH\"") && js.contains("\"value\":\"0.01\""));
        await(act::isFinishing);
        assertEquals(act.getString(R.string.str_swap_success), ShadowToast.getTextOfLatestToast());

        ExchangeH5RecordActivity records = Robolectric.buildActivity(ExchangeH5RecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.exchange_list);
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
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ExchangeDetailActivity legacy = Robolectric.buildActivity(ExchangeDetailActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        TextView hash = legacy.findViewById(R.id.tv_hash_value);
        await(() -> hash.getText().length() > 0);
        assertEquals(order.getPayoutHash(), hash.getText().toString());
    }
}
