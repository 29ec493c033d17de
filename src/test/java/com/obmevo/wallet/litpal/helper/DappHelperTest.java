/*
 * Stores dapps built from JSON and checks favorites and browsing history through DappHelper.
 * Collecting the same id twice keeps a single row, the latest collected comes first, and the
 * nested chain logo list survives storage. History holds one entry per id, and clearing it leaves
 * collected dapps in favorites.
 */
package com.obmevo.wallet.litpal.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obmevo.basic.utils.JsonUtil;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.http.model.DappData;

import org.junit.Test;

import java.util.List;

public class DappHelperTest extends AppTestCase {

    /** A dapp as the DApp page hands it over (DappFragment, DappCollectAdapter parse it so). */
    static DappData dapp(String id, String site) {
        // The id and site are inserted into the JSON without escaping, so only plain values work
        // here.
        return JsonUtil.JsonToObject("{\"id\":\"" + id + "\",\"dappName\":\"D" + id + "\",\"dappWebsite\":\"" + site
                + "\",\"dappChain\":[{\"logoUrl\":\"l1\"},{\"logoUrl\":\"l2\"}]}", DappData.class);
    }

    @Test
    public void collectAndUncollect() {
        DappHelper.collect(dapp("1", "https://one"));
        DappHelper.collect(dapp("2", "https://two"));
        // Collecting the same id again adds no second row.
        DappHelper.collect(dapp("2", "https://two"));
        List<DappData> list = DappHelper.getAllCollection();
        assertEquals(2, list.size());
        assertEquals("2", list.get(0).getId());
        // Reading l2 at index 1 checks that the nested list keeps both entries in order.
        assertEquals("l2", list.get(0).getDappChain().get(1).getLogoUrl());
        assertTrue(DappHelper.isCollect("1"));

        // Uncollecting uses a newly built object with the same id.
        DappHelper.cancelCollect(dapp("1", "https://one"));
        assertFalse(DappHelper.isCollect("1"));
        assertEquals(1, DappHelper.getAllCollection().size());
    }

    @Test
    public void historyKeepsCollectedDapps() {
        DappHelper.collect(dapp("3", "https://three"));
        DappHelper.addRecord(dapp("3", "https://three"));
        DappHelper.addRecord(dapp("4", "https://four"));
        DappHelper.addRecord(dapp("4", "https://four"));
        DappHelper.addRecord(dapp("5", "https://five"));
        // Three entries for ids 3, 4 and 5: adding id 4 twice counts once.
        assertEquals(3, DappHelper.getDappHistoryList().size());
        assertTrue(DappHelper.isCollect("3"));

        DappHelper.deleteRecord("5");
        assertEquals(2, DappHelper.getDappHistoryList().size());
        DappHelper.deleteAllRecord();
        assertEquals(0, DappHelper.getDappHistoryList().size());
        // Clearing history leaves dapp 3 in favorites.
        assertEquals("3", DappHelper.getAllCollection().get(0).getId());
    }
}
