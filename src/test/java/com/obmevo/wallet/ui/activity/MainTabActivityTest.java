package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.http.api.H5ZipUpdateApi;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.other.AppH5Manage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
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

    @Test
    public void h5VersionCheckDownloadsAndUnpacksMainBundle() {
        Robolectric.buildActivity(MainTabActivity.class).setup();
        await(() -> AppH5Manage.getInstance().getH5Page(AppH5Manage.H5_MAIN) != null);

        H5ZipUpdateApi.H5Page page = AppH5Manage.getInstance().getH5Page(AppH5Manage.H5_MAIN);
        assertEquals("1.0.1", page.getVer());
        assertTrue(new File(AppH5Manage.getInstance().h5UnZipPath(), "main/index.html").isFile());
        assertTrue(new File(page.getFilePath()).isDirectory());
    }
}
