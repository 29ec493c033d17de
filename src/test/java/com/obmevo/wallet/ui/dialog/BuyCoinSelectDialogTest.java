/*
 * Opens a fresh wallet's buy form through ChannelSelectDialogTest's helpers, opens the coin sheet,
 * filters it by chain name and picks the single row left. The form starts on ERC20 and afterwards
 * shows USDT on TRC20, with the sheet closed.
 */
package com.obmevo.wallet.ui.dialog;

import static com.obmevo.wallet.ui.dialog.ChannelSelectDialogTest.open;
import static com.obmevo.wallet.ui.dialog.ChannelSelectDialogTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.modleNew3.buy.BuyActivity;

import org.junit.Test;

/** The buy form's coin sheet; a coin found by its chain and picked becomes the form's coin, on that chain. */
public class BuyCoinSelectDialogTest extends AppTestCase {

    @Test
    public void coinPickedBySearchBecomesTheFormsCoin() throws Exception {
        BuyActivity buy = ChannelSelectDialogTest.buyForm();
        assertEquals("ERC20", ((TextView) buy.findViewById(R.id.coinNet)).getText().toString());
        // open waits out the form's double-click guard and returns once the sheet holding
        // coin_list is showing.
        Dialog sheet = open(buy, R.id.changeCoin, R.id.coin_list);
        ((EditText) sheet.findViewById(R.id.et_search)).setText("trx");
        assertEquals(1, ((RecyclerView) sheet.findViewById(R.id.coin_list)).getAdapter().getItemCount()); // USDT on TRX
        // The click goes to the row's rootSrl view, not to the row itself.
        row(sheet, R.id.coin_list, 0).findViewById(R.id.rootSrl).performClick();

        assertFalse(sheet.isShowing());
        assertEquals("USDT", ((TextView) buy.findViewById(R.id.coinName)).getText().toString());
        assertEquals("TRC20", ((TextView) buy.findViewById(R.id.coinNet)).getText().toString());
    }
}
