/*
 * Fills the custom-token form for the first main chain listed by CoinManageDBHelper, then submits
 * it once without the decimals field and once with it. The first submit shows the tv_tips_4 hint
 * and keeps the screen open. The second submit finishes the screen once the save completes, after
 * which a NewCoinDB row for the wallet on that chain and a CoinManageDB row keyed by the contract
 * must exist.
 */
package com.obmevo.wallet.modleNew2.coin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.db.NewCoinDB;
import com.obmevo.wallet.litpal.helper.CoinManageDBHelper;
import com.obmevo.wallet.litpal.helper.NewCoinDBHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.modleNew2.zTransfer.TransferActivityTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A custom token is registered with the backend and stored as a token of the chosen chain and wallet. */
public class AddCustomTokenActivityTest extends AppTestCase {

    @After
    public void closeMainScreen() {
        TransferActivityTest.settle();
    }

    @Test
    public void customTokenIsStoredAsTokenOfTheChain() {
        TransferActivityTest.newWallet();
        AddCustomTokenActivity act = Robolectric.buildActivity(AddCustomTokenActivity.class).setup().get();
        // The form preselects this first chain, so the stored rows are looked up under its main
        // name.
        CoinManageDB chain = CoinManageDBHelper.getAllMainCoin().get(0);
        assertEquals(chain.getChainName(), ((TextView) act.findViewById(R.id.select_chain)).getText().toString());
        // A zero-padded 40-hex-digit address built from the nanosecond clock, so each run
        // registers a contract that is not yet stored.
        String contract = "0x" + String.format("%040x", System.nanoTime());
        ((EditText) act.findViewById(R.id.contact_address)).setText(contract);
        ((EditText) act.findViewById(R.id.symbol)).setText("AnT");
        ((EditText) act.findViewById(R.id.chars)).setText("A9 token");
        act.findViewById(R.id.next_step).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_tips_4).getVisibility());
        assertFalse(act.isFinishing());

        ((EditText) act.findViewById(R.id.num)).setText("6");
        act.findViewById(R.id.next_step).performClick();
        // The save completes after the click returns, and the screen finishes only then, so the
        // test polls instead of asserting at once.
        await(act::isFinishing);

        String net = chain.getMainName();
        NewCoinDB token = NewCoinDBHelper.getCoinByMainCoinName1CoinName1WalletAddress(net, "AnT", WalletDBHelper.getWalletByNet(net).getAddress());
        assertEquals(contract, token.getTokenAddress());
        assertEquals(1, token.getIsDefault());
        CoinManageDB coin = CoinManageDBHelper.getSelectMainOne(net, contract);
        assertEquals(1, coin.getIsMainCoin());
        // The identifier joins chain name and symbol with a hyphen, e.g. a chain named Ethereum
        // gives "Ethereum-AnT".
        assertEquals(chain.getChainName() + "-AnT", coin.getUniquelyIdentifies());
    }
}
