/*
 * Drives the coin-management list and waits until the adapter holds every coin from the
 * coin-management table. It then filters by search text, taps rows and reads each coin's isDefault
 * flag back from the database. Rows are found by chain name and coin name in the adapter's data
 * and clicked through their laid-out view holders. Tapping Tron USDT changes its flag from 1 to 0,
 * while tapping Ethereum ETH, which holds the new wallet's balance, shows a dialog and leaves the
 * flag at 0.
 */
package com.obmevo.wallet.modleNew2.coin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.helper.CoinManageDBHelper;
import com.obmevo.wallet.modleNew2.zTransfer.TransferActivityTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Search narrows the list, a tap shows a hidden token, and a coin that holds a balance cannot be hidden. */
public class CoinManageActivityTest extends AppTestCase {

    /** Taps the laid-out row of the listed coin on this chain. */
    private static void tap(RecyclerView rows, String chain, String name) {
        // A RecyclerView creates view holders only once it is measured and laid out, so it is
        // sized to 1080 by 1920 pixels first; without this, findViewHolderForAdapterPosition
        // returns null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        List<?> data = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        int pos = 0;
        while (!(chain.equals(((CoinManageDB) data.get(pos)).getChainName()) && name.equals(((CoinManageDB) data.get(pos)).getName()))) pos++;
        rows.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    private static CoinManageDB stored(String chain, String name) {
        // Reads the row fresh from the database, so the flag reflects what a tap wrote; get throws
        // NoSuchElementException when the chain has no coin of that name.
        return CoinManageDBHelper.getSelectMain(chain).stream().filter(c -> name.equals(c.getName())).findFirst().get();
    }

    @After
    public void closeMainScreen() {
        TransferActivityTest.settle();
    }

    @Test
    public void searchShowAndRefuseToHideCoinWithBalance() {
        TransferActivityTest.newWallet();
        CoinManageActivity act = Robolectric.buildActivity(CoinManageActivity.class).setup().get();
        RecyclerView rows = act.findViewById(R.id.recyclerView);
        // The list is filled after setup, so the test waits until it has as many rows as the
        // coin-management table.
        await(() -> rows.getAdapter().getItemCount() == CoinManageDBHelper.getCoinManageForm().size());

        ((EditText) act.findViewById(R.id.edtSearch)).setText("usd");
        // Every row left by the search for usd must be USDT, whatever its chain.
        for (Object listed : ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
            assertEquals("USDT", ((CoinManageDB) listed).getName());
        }
        assertEquals(1, stored("Tron", "USDT").getIsDefault());
        tap(rows, "Tron", "USDT");
        assertEquals(0, stored("Tron", "USDT").getIsDefault());

        ((EditText) act.findViewById(R.id.edtSearch)).setText("");
        tap(rows, "Ethereum", "ETH");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, stored("Ethereum", "ETH").getIsDefault());
    }
}
