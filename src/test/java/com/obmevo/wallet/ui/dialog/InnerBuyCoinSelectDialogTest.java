/*
 * Builds the in-page coin sheet over three symbols given out of order, then reads rows of its coin
 * list through ChannelSelectDialogTest.row. It checks that amounts show high first with two
 * decimals and the coin name, and that the sort toggle turns the order around. Finally it types a
 * chain name and clicks the first row, checking that the listener reports that coin's name and
 * chain.
 */
package com.obmevo.wallet.ui.dialog;

import static com.obmevo.wallet.ui.dialog.ChannelSelectDialogTest.row;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.api.SupportSymbolApi;
import com.obmevo.wallet.ui.activity.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The in-page coin sheet: coins by amount, high first, the sort toggle turning the order; a coin found by its chain is the one reported. */
public class InnerBuyCoinSelectDialogTest extends AppTestCase {

    @Test
    public void coinsSortByAmountAndTheOneFoundByChainIsReported() {
        List<SupportSymbolApi.Symbol> list = new ArrayList<>();
        // Each entry is {name, chain, amount}; amounts 3, 10 and 1 are given unsorted, so the
        // expected 10, 3, 1 order can come only from the sheet.
        for (String[] c : new String[][]{{"USDT", "TRX", "3"}, {"ETH", "ETH", "10"}, {"BNB", "BNB", "1"}}) {
            SupportSymbolApi.Symbol s = new SupportSymbolApi.Symbol();
            s.setName(c[0]);
            s.setChainName(c[1]);
            s.setCurrencyNumber(c[2]);
            list.add(s);
        }
        // A one-slot array lets the anonymous listener write the reported name/chain for the
        // assertion.
        String[] picked = new String[1];
        new InnerBuyCoinSelectDialog.Builder(Robolectric.buildActivity(AboutActivity.class).setup().get(), list, true)
                .setListener(new InnerBuyCoinSelectDialog.OnListener() {
                    @Override
                    public void onCompleted(BaseDialog dialog, SupportSymbolApi.Symbol symbol) {
                        picked[0] = symbol.getName() + "/" + symbol.getChainName();
                    }

                    @Override
                    public void onBuyToken(BaseDialog dialog) {
                    }
                }).show();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Row 0 holds the largest amount, ETH's 10, printed as "10.00 ETH".
        assertEquals("10.00 ETH", ((TextView) row(sheet, R.id.coin_list, 0).findViewById(R.id.coin_num)).getText().toString());
        // Row 2, the last of three, holds the smallest amount, BNB's 1.
        assertEquals("1.00 BNB", ((TextView) row(sheet, R.id.coin_list, 2).findViewById(R.id.coin_num)).getText().toString());
        sheet.findViewById(R.id.ll_sort).performClick();
        // After one tap on the sort toggle the order runs 1, 3, 10, so BNB leads.
        assertEquals("BNB", ((TextView) row(sheet, R.id.coin_list, 0).findViewById(R.id.coin_name)).getText().toString());

        ((EditText) sheet.findViewById(R.id.et_search)).setText("trx");
        // After searching "trx" the assertion expects USDT, whose chain is TRX, in row 0; the
        // click goes to the rootSrl view inside the row rather than to the row itself.
        row(sheet, R.id.coin_list, 0).findViewById(R.id.rootSrl).performClick();
        assertEquals("USDT/TRX", picked[0]);
    }
}
