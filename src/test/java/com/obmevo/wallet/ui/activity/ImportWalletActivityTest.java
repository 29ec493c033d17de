/*
 * Exercises wallet import under Robolectric. type builds the import screen, ticks the agreement
 * and enters text. commit taps import, checks that CreateWalletAddActivity was started, runs it
 * with that intent, and collects the rows stored under GlobalHelper.WalletID, keyed by net. The
 * tests check the stored addresses for a phrase and for a private key, and the add-one-chain path
 * reached after a pay password is set in ChangePayPswActivity. They also check that only a phrase
 * the screen accepts enables import. The helpers share state through the act field, the app's
 * database and Robolectric's started-activity queue.
 */
package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.modleNew.zChangePayPsw.ChangePayPswActivity;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The native import screen hands the phrase or key to CreateWalletAddActivity, which stores the SDK's addresses; type 1 adds one chain. */
public class ImportWalletActivityTest extends AppTestCase {

    private static final String PHRASE = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about";

    /**
     * Set by each type call; commit and the tests read this screen, so type must run first.
     */
    private ImportWalletActivity act;

    /** Ticks the agreement and types the text, as the user does. */
    private void type(String text) {
        type(new Intent(), text);
    }

    private void type(Intent intent, String text) {
        act = Robolectric.buildActivity(ImportWalletActivity.class, intent).setup().get();
        // Runs the work posted during setup before the agreement box is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        act.findViewById(R.id.selectImgv).performClick();
        ((EditText) act.findViewById(R.id.importEt)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps import, runs the screen it starts, and returns the stored rows of the new current wallet by net. */
    private Map<String, WalletDataDB> commit() {
        act.findViewById(R.id.commitBtn).performClick();
        // getNextStartedActivity removes the intent from the queue, so it is used up here and a
        // later call sees the next started activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateWalletAddActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(CreateWalletAddActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, WalletDataDB> byNet = new HashMap<>();
        // If two rows share a net, put keeps the later one.
        for (WalletDataDB row : WalletDBHelper.getWalletsByCreateTag(GlobalHelper.WalletID)) {
            byNet.put(row.getNet(), row);
        }
        return byNet;
    }

    @Test
    public void mnemonicImportStoresTheKnownAddresses() {
        type(PHRASE);
        Map<String, WalletDataDB> rows = commit();
        assertEquals("0x9858EfFD232B4033E47d90003D41EC34EcaEda94".toLowerCase(), rows.get("ETH").getAddress().toLowerCase());
        assertEquals("TUEZSdKsoDHQMeZwihtdoBiN46zxhGWYdH", rows.get("TRX").getAddress());
        // Rows derived from one phrase store the same secret key value for ETH and TRX.
        assertEquals(rows.get("ETH").getSecretKey(), rows.get("TRX").getSecretKey());
    }

    @Test
    public void privateKeyImportStoresAKeyOnlyWallet() {
        type("0x4c0883a69102937d6231471b5dbb6204fe5129617082792ae468d01a3f362318");
        WalletDataDB eth = commit().get("ETH");
        assertEquals("0x2c7536E3605D9C16a7a3D7b1898e529396a65c23".toLowerCase(), eth.getAddress().toLowerCase());
        // A wallet imported from a key alone stores an empty encrypted mnemonic.
        assertEquals("", eth.getEncryptMnemonic());
    }

    @Test
    public void addChainAfterThePayPasswordStoresOnlyTheSelectedChain() {
        // Selects TRON as the chain, so the type 1 flow adds only the TRX row.
        GlobalHelper.setChainName("TRON", "TRX");
        // With type 1 the pay-password screen takes the same six digits on its third and fourth
        // tabs, and the test then checks that they were saved as the pay password.
        ChangePayPswActivity pay = Robolectric.buildActivity(ChangePayPswActivity.class, new Intent().putExtra("type", 1)).setup().get();
        ((EditText) pay.findViewById(R.id.tab3CodeInput)).setText("135790");
        pay.findViewById(R.id.tab3Btn).performClick();
        ((EditText) pay.findViewById(R.id.tab4CodeInput)).setText("135790");
        pay.findViewById(R.id.tab4Btn).performClick();
        assertEquals("135790", WalletDaoUtils.getPayPsw());
        // The intent that the pay-password screen started becomes the import screen's intent, so
        // the import runs with whatever extras it carries.
        type(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), PHRASE);
        act.findViewById(R.id.commitBtn).performClick();
        // In this flow the import screen stores the chain itself and finishes, so commit's
        // CreateWalletAddActivity step is not used.
        shadowOf(Looper.getMainLooper()).idle();

        // The row is looked up by its net-dash-address key; its create tag must hold only this one
        // row, and the row must be marked current.
        WalletDataDB row = WalletDBHelper.getWalletByUniquelyIdentifies("TRX-TUEZSdKsoDHQMeZwihtdoBiN46zxhGWYdH");
        assertEquals(1, WalletDBHelper.getWalletsByCreateTag(row.getCreateTag()).size());
        assertEquals(1, row.getIsCurrent());
        assertTrue(act.isFinishing());
    }

    @Test
    public void onlyAValidPhraseEnablesImportAndABadOneIsRefused() {
        type(PHRASE);
        await(() -> { // typing goes on until the word list is read; then it settles
            ((EditText) act.findViewById(R.id.importEt)).append(" ");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Each round appends a space, advances the clock 200 ms and reports whether import is
            // enabled, so await retries until the screen accepts the phrase.
            return act.findViewById(R.id.commitBtn).isEnabled();
        });
        ((EditText) act.findViewById(R.id.importEt)).setText(PHRASE.replace("about", "abandon"));
        // Swapping the last word gives a phrase the screen must refuse; the 200 ms advance lets
        // its check run before the button state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(act.findViewById(R.id.commitBtn).isEnabled());
        act.findViewById(R.id.commitBtn).performClick();
        // No started activity shows that the click on the disabled button did nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
