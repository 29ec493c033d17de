/*
 * Plays H5ImportActivity's page through its "Ulla" bridge. Check calls and import calls are posted
 * with ask(), and end() posts the final "creatend" OpenPage and then builds the
 * CreateWalletAddActivity the screen starts, so the wallet is stored. Each test gets a fresh
 * screen from the @Before method, whose web and page fields both helpers use.
 */
package com.obmevo.wallet.ui.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.ui.activity.CreateWalletAddActivity;
import com.obmevo.wallet.webview.H5Client;
import com.obmevo.wallet.widget.H5WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The import page, played through the Ulla bridge, checks and imports a phrase or a key, then stores the wallet. */
public class H5ImportActivityTest extends AppTestCase {

    /**
     * The tests make an invalid phrase by replacing the last word "about" with "abandon".
     */
    private static final String PHRASE = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about";

    private H5WebView web;
    private H5Client page;

    @Before
    public void open() {
        H5ImportActivity act = Robolectric.buildActivity(H5ImportActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        web = act.findViewById(R.id.import_web);
        page = (H5Client) shadowOf(web).getJavascriptInterface("Ulla");
    }

    /** Posts a page call and returns the result the screen posts back. */
    private JSONObject ask(String api, JSONObject content) throws Exception {
        // askPage from AppTestCase returns the whole reply; only its result object is kept here.
        return askPage(web, api, content).getJSONObject("result");
    }

    /** The page's last step: the stored rows of the new current wallet by net. */
    private Map<String, WalletDataDB> end(String secret, String chains) throws Exception {
        // supportChian (spelled as the page sends it) is "all" or a single net, and walletname
        // becomes the stored wallet name.
        page.postMessage(new JSONObject().put("api", "OpenPage").put("content", new JSONObject().put("type", 2).put("url", "")
                .put("name", "creatend").put("walletname", "Savings").put("parsedata", secret).put("supportChian", chains)).toString());
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateWalletAddActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(CreateWalletAddActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The walletname sent above must now be the name of the current wallet ID.
        assertEquals("Savings", GlobalHelper.getWalletName(GlobalHelper.WalletID, ""));
        Map<String, WalletDataDB> byNet = new HashMap<>();
        for (WalletDataDB row : WalletDBHelper.getWalletsByCreateTag(GlobalHelper.WalletID)) {
            // Rows are keyed by net; if two rows shared a net, the later one would replace the
            // earlier.
            byNet.put(row.getNet(), row);
        }
        return byNet;
    }

    @Test
    public void phraseIsCheckedImportedAndStoredAndABadPhraseIsRefused() throws Exception {
        // The bad phrase fails validateMnemonic, and importMnemonic returns an empty addressList
        // for it instead of an error.
        assertFalse(ask("validateMnemonic", new JSONObject().put("mnemonics", PHRASE.replace("about", "abandon"))).getBoolean("data"));
        assertEquals(0, ask("importMnemonic", new JSONObject().put("mnemonic", PHRASE.replace("about", "abandon")))
                .getJSONArray("addressList").length());

        // The first addressList entry is the EVM address. Both sides are lower-cased so that
        // checksum casing does not matter.
        JSONObject first = ask("importMnemonic", new JSONObject().put("mnemonic", PHRASE)).getJSONArray("addressList").getJSONObject(0);
        assertEquals("0x9858EfFD232B4033E47d90003D41EC34EcaEda94".toLowerCase(), first.getString("address").toLowerCase());
        Map<String, WalletDataDB> rows = end(PHRASE, "all");
        assertEquals("0x9858EfFD232B4033E47d90003D41EC34EcaEda94".toLowerCase(), rows.get("ETH").getAddress().toLowerCase());
        assertEquals("TUEZSdKsoDHQMeZwihtdoBiN46zxhGWYdH", rows.get("TRX").getAddress());
        // Rows stored through the import path carry isImport 1.
        assertEquals(1, rows.get("TRX").getIsImport());
    }

    @Test
    public void privateKeyIsImportedForTheChainPicked() throws Exception {
        String key = "4c0883a69102937d6231471b5dbb6204fe5129617082792ae468d01a3f362318";
        // The key is imported for TRX only; the address from this reply must match the single
        // stored row.
        JSONObject entry = ask("importPrivateKey", new JSONObject().put("key", key).put("net", "TRX"))
                .getJSONArray("addressList").getJSONObject(0);
        Map<String, WalletDataDB> rows = end(key, "TRX");
        assertEquals(1, rows.size());
        assertEquals(entry.getString("address"), rows.get("TRX").getAddress());
        // A key import stores an empty encrypted mnemonic.
        assertEquals("", rows.get("TRX").getEncryptMnemonic());
    }
}
