package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** J9: on start the main screen has the SDK re-derive the current wallet from its stored encrypted mnemonic (event 50004 → dealCoin). */
public class MainTabActivityTest extends AppTestCase {

    @Test
    public void startRederivesTheCurrentWalletsRows() {
        Robolectric.buildActivity(CreateWalletAddActivity.class, new Intent().putExtra("walletMnemonic0rPrivateKey",
                "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        String tag = GlobalHelper.WalletID;

        Robolectric.buildActivity(MainTabActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        List<WalletDataDB> rows = WalletDBHelper.getWalletsByCreateTag(tag);
        assertFalse(rows.isEmpty());
        for (WalletDataDB row : rows) {
            assertEquals(tag, row.getUserId());
            if ("TRX".equals(row.getNet())) assertEquals("TUEZSdKsoDHQMeZwihtdoBiN46zxhGWYdH", row.getAddress());
        }
    }
}
