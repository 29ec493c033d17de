/*
 * Saves wallet rows, each keyed by createTag and chain, and checks the lookups by tag, chain, main
 * net, selection and identifier. The selection is made through GlobalHelper and UpdateSelect,
 * moved with WalletDaoUtils.updateCurrent, and read back after GlobalHelper.WalletID is reset, as
 * a new process would. A second test checks that saving again updates a row, while the same
 * address under another tag makes a new one.
 */
package com.obmevo.wallet.litpal.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;

import org.junit.Test;

public class WalletDBHelperTest extends AppTestCase {

    /** One chain row as CreateWalletActivity stores it: not current until a selection is made. */
    static WalletDataDB row(String createTag, String net, String address) {
        WalletDataDB w = new WalletDataDB();
        w.setIsCurrent(1);
        w.setShowWallet(0);
        w.setNet(net);
        w.setMainNet(net);
        w.setAddress(address);
        // The identifier is net-address, e.g. "ETH-0xa1"; isSelect and updateCurrent take this
        // form.
        w.setUniquelyIdentifies(net + "-" + address);
        w.setCreateTag(createTag);
        WalletDBHelper.saveOrUpdate(w);
        return w;
    }

    @Test
    public void walletsAreFoundByCreateTagNetAndCurrentFlag() {
        row("A", "ETH", "0xa1");
        row("A", "TRX", "Ta1");
        WalletDataDB b = row("B", "ETH", "0xb1");
        row("B", "TRX", "Tb1");

        // The app selects a wallet as MainTabActivity / WalletSwitchActivity do.
        GlobalHelper.refreshCurrentWallet("A");
        WalletDBHelper.UpdateSelect();
        assertEquals(2, WalletDBHelper.getWalletsByCreateTag("A").size());
        // Both wallets hold an ETH row, so the ETH lookup returns two.
        assertEquals(2, WalletDBHelper.getNetType("ETH").size());
        // Two wallets (tags A and B) are counted, not the four rows.
        assertEquals(2, WalletDBHelper.getWalletSize());
        assertEquals("0xa1", WalletDBHelper.getWalletByMainNet("ETH").getAddress());
        assertEquals("Ta1", WalletDBHelper.getWalletsByWalletIdTokenName("TRX").getAddress());
        // With A selected, A's ETH row counts as selected.
        assertTrue(WalletDBHelper.isSelect("ETH-0xa1"));

        // Moving the current row to B's ETH row deselects A's ETH row and leaves B as the only ETH
        // selection.
        WalletDaoUtils.updateCurrent(b.getUniquelyIdentifies());
        assertFalse(WalletDBHelper.isSelect("ETH-0xa1"));
        assertEquals("0xb1", WalletDBHelper.getSelectCoinWallet("ETH").get(0).getAddress());
        assertEquals(1, WalletDBHelper.getSelectCoinWallet("ETH").size());

        // A new process reads the selection back in AppApplication's setup.
        GlobalHelper.WalletID = "-";
        // After WalletID is reset, initNetInformation must recover wallet B from storage.
        GlobalHelper.initNetInformation();
        assertEquals("B", WalletDaoUtils.getCurrent().getCreateTag());
        assertEquals("Tb1", WalletDBHelper.getWalletsByCreatetagTokenNameNote("TRX").getAddress());
    }

    @Test
    public void rowsAreKeyedOnIdentifierAndCreateTag() {
        WalletDataDB a = row("A", "ETH", "0xc1");
        a.setName("renamed");
        // Saving the same row again updates it in place rather than adding a second row.
        WalletDBHelper.saveOrUpdate(a);
        assertEquals(1, WalletDBHelper.getWalletsByCreateTag("A").size());
        assertEquals("renamed", WalletDBHelper.getWalletsByCreateTag("A").get(0).getName());

        // The same key imported as a second wallet is a row of its own.
        row("B", "ETH", "0xc1");
        // The same address under tag B is a second row, giving two in total.
        assertEquals(2, WalletDBHelper.getAllWallet().size());
        assertEquals(1, WalletDBHelper.getWalletsByCreateTag("B").size());
    }
}
