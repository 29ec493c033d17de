/*
 * Fills the coin tables for two wallets from one fixed chain holding ETH and USDT. For each token
 * it calls both helpers, as refresh does, then checks the total and selected row counts. The test
 * expects the selection queries to follow the wallet set through GlobalHelper, so the order of
 * refreshCurrentWallet calls and refreshes matters. A second round of refreshes must keep a user's
 * choice made in between.
 */
package com.obmevo.wallet.litpal.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.modle.selectCoin.newSelectCoin.NewCoinFormRequestAndBodyBean.Bean;

import org.junit.Test;

/** The coin tables as JSInitCoinFromService fills them for every wallet row. */
public class CoinManageDBHelperTest extends AppTestCase {

    /**
     * Gson's fromJson reads leniently, so the unquoted keys and single-quoted strings parse. ETH
     * has tokenFlag 1, while USDT has tokenFlag 0 and a contract address.
     */
    static final Bean CHAIN = new Gson().fromJson("{id:1,chainCode:'ETH',chainName:'ETH',tokens:["
            + "{id:10,symbol:'ETH',coinType:1,tokenFlag:1},"
            + "{id:11,symbol:'USDT',coinType:2,tokenFlag:0,contractAddress:'0xdac'}]}", Bean.class);

    /**
     * Each call stores both tokens in both tables for one wallet; index is the position passed for
     * that wallet (0 for A, 1 for B).
     */
    static void refresh(String createTag, String uniquelyIdentifies, int index) {
        for (Bean.Tokens token : CHAIN.getTokens()) {
            NewCoinDBHelper.formatDB(createTag, uniquelyIdentifies, CHAIN, token);
            CoinManageDBHelper.formatDB(CHAIN, token, index, createTag);
        }
    }

    @Test
    public void eachWalletKeepsItsOwnTokens() {
        // The service formats every wallet while wallet A is the selected one.
        GlobalHelper.refreshCurrentWallet("A");
        refresh("A", "ETH-0xa", 0);
        refresh("B", "ETH-0xb", 1);
        // Four rows, from 2 wallets × 2 tokens, of which only one counts as selected.
        assertEquals(4, CoinManageDBHelper.getAllGetCoinManageForm().size());
        assertEquals(1, CoinManageDBHelper.getSelectCoinManageForm().size());

        // The user shows USDT in wallet A; a server refresh keeps that choice and B's default.
        CoinManageDBHelper.refreshDefaultCoin(CoinManageDBHelper.getSelectTag("ETH-USDT"));
        // This second refresh must not undo the USDT choice made just above.
        refresh("A", "ETH-0xa", 0);
        refresh("B", "ETH-0xb", 1);
        assertEquals(2, CoinManageDBHelper.getSelectCoinManageForm().size());
        // Wallet A's identifier now has both tokens selected, while B's has none.
        assertEquals(2, NewCoinDBHelper.getSelectWalletToken("ETH-0xa").size());
        assertEquals(0, NewCoinDBHelper.getSelectWalletToken("ETH-0xb").size());

        GlobalHelper.refreshCurrentWallet("B");
        // After switching to B, its two rows are returned, and only one of them is selected.
        assertEquals(2, CoinManageDBHelper.getCoinManageForm().size());
        assertEquals(1, CoinManageDBHelper.getSelectCoinManageForm().size());
        CoinManageDB usdt = CoinManageDBHelper.getSelectTag("ETH-USDT");
        // B's USDT row carries index Integer.MAX_VALUE, while B's main coin keeps its position
        // index 1.
        assertEquals(Integer.MAX_VALUE, usdt.getIndex());
        assertEquals("B", usdt.getUserId());
        assertEquals(2, NewCoinDBHelper.getSelectWalletToken("ETH-0xb").size());
        assertEquals(1, CoinManageDBHelper.getSelectMainCoin("ETH").getIndex());
        // Once B is current, A's ETH main token is no longer returned as selected.
        assertNull(NewCoinDBHelper.getSelectMainWalletToken("ETH-0xa", "ETH-ETH"));
    }
}
