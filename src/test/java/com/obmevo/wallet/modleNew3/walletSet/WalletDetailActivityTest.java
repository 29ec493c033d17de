/*
 * Creates wallets by setting up CreateWalletAddActivity with extras, after which
 * GlobalHelper.WalletID holds the new wallet's id. WalletDetailActivity is then opened with that
 * id as walletUserId. The rename test sends the name field's done action and reads the stored name
 * back. The export tests store a pay password with WalletDaoUtils.putPayPsw, click the private key
 * row, type the password through TransferActivityTest.typePayPassword, and read the key from the
 * latest dialog. For a phrase wallet with several main coins, a chain list comes first, and the
 * key shown belongs to the row clicked.
 */
package com.obmevo.wallet.modleNew3.walletSet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obmevo.wallet.AppTestCase;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevo.wallet.R;
import com.obmevo.wallet.modleNew2.zTransfer.TransferActivityTest;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.ui.activity.CreateWalletAddActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Renaming a stored wallet from its detail screen; exporting its private key, for a phrase wallet the picked chain's. */
public class WalletDetailActivityTest extends AppTestCase {

    @Test
    public void doneOnTheNameRenamesTheWalletAndAnEmptyNameIsRefused() {
        Robolectric.buildActivity(CreateWalletAddActivity.class, new Intent().putExtra("walletName", "Main")
                .putExtra("walletMnemonic0rPrivateKey", "letter advice cage absurd amount doctor acoustic avoid letter advice cage above")).setup();
        // Idling lets the creation work finish before WalletID and the current wallet are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The id keys both the detail screen and the name lookups below.
        String tag = GlobalHelper.WalletID;
        WalletDetailActivity act = Robolectric.buildActivity(WalletDetailActivity.class, new Intent()
                .putExtra("walletAddress", WalletDBHelper.getWalletCurrent().getAddress())
                .putExtra("walletName", "Main").putExtra("walletUserId", tag)).setup().get();
        EditText name = act.findViewById(R.id.walletName);

        name.setText("Savings");
        // Sends the done action directly, as the keyboard would, so the screen's editor listener
        // runs and saves.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Savings", GlobalHelper.getWalletName(tag, ""));

        name.setText("");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // An empty entry leaves the stored name at "Savings", and the toast asks for a name.
        assertEquals("Savings", GlobalHelper.getWalletName(tag, ""));
        assertEquals(act.getString(R.string.str_input_wallet_name), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payPasswordShowsTheWalletKeyAndCopyPutsItOnTheClipboard() {
        // %064x zero-pads the clock value to 64 hex digits, giving a fresh key each run; e.g. a
        // nanoTime of 255 gives 62 zeros then "ff".
        String key = String.format("%064x", System.nanoTime());
        Robolectric.buildActivity(CreateWalletAddActivity.class, new Intent().putExtra("walletName", "Key")
                .putExtra("walletMnemonic0rPrivateKey", key).putExtra("supportChian", "ETH")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The stored pay password must match what is typed after the key row is clicked.
        WalletDaoUtils.putPayPsw("135790");
        WalletDetailActivity act = Robolectric.buildActivity(WalletDetailActivity.class, new Intent()
                .putExtra("walletName", "Key").putExtra("walletUserId", GlobalHelper.WalletID)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        act.findViewById(R.id.privateSb).performClick();
        TransferActivityTest.typePayPassword("135790");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        // The dialog must show the key exactly as it was imported.
        assertEquals(key, ((TextView) shown.findViewById(R.id.imgv)).getText().toString());
        // get_more is clicked, then clicked again on whichever dialog is latest after that; the
        // clipboard is checked only after both clicks.
        shown.findViewById(R.id.get_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.get_more).performClick();
        ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(key, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void chainPickedForAPhraseWalletGetsThatChainsKey() {
        Robolectric.buildActivity(CreateWalletAddActivity.class, new Intent().putExtra("walletName", "Main").putExtra("walletMnemonic0rPrivateKey",
                "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        for (String chain : new String[]{"ETH", "TRX"}) { // the main coins the coin service keeps per wallet
            // Saving a main-coin row for the wallet's id gives the detail screen chains to offer;
            // with two rows, the chain list appears before the password.
            CoinManageDB coin = new CoinManageDB();
            coin.setUserId(GlobalHelper.WalletID);
            coin.setMainName(chain);
            coin.save();
        }
        WalletDaoUtils.putPayPsw("135790");
        WalletDetailActivity act = Robolectric.buildActivity(WalletDetailActivity.class, new Intent()
                .putExtra("walletName", "Main").putExtra("walletUserId", GlobalHelper.WalletID)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        act.findViewById(R.id.privateSb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView chains = act.getWindow().getDecorView().findViewById(R.id.rv_token_type);
        // A RecyclerView creates no view holders until it is measured and laid out, so both are
        // done at 1080 by 1920 before position 1 is looked up.
        chains.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        chains.layout(0, 0, 1080, 1920);
        chains.findViewHolderForAdapterPosition(1).itemView.performClick(); // TRX
        shadowOf(Looper.getMainLooper()).idle();
        TransferActivityTest.typePayPassword("135790");
        shadowOf(Looper.getMainLooper()).idle();
        // The expected key is fixed, so it holds only for this exact phrase and the second row of
        // the list.
        assertEquals("b5a4cea271ff424d7c31dc12a3e43e401df7a40d7412a15750f3f0b6b5449a28",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.imgv)).getText().toString());
    }
}
