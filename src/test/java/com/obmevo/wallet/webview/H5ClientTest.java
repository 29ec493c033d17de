/*
 * Posts page calls to the H5Client of a browser screen opened on the #/mine route, and checks the
 * replies H5Client builds itself. These cover the wallet config, wallet count, keys and address
 * list of the current wallet, per-key page storage, the fiat currency and the clipboard. store()
 * saves wallets through CreateWalletAddActivity, as the app does, before the config checks read
 * them back.
 */
package com.obmevo.wallet.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.model.CurrencyUnitData;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.other.CurrencyUnitManage;
import com.obmevo.wallet.ui.activity.CreateWalletAddActivity;
import com.obmevo.wallet.ui.h5.H5BrowserActivity;
import com.obmevo.wallet.widget.H5WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The page calls H5Client answers itself, made as a page in the browser screen makes them. */
public class H5ClientTest extends AppTestCase {

    private H5WebView web;

    @Before
    public void open() {
        // A fresh screen for each test; only its web view is kept for askPage.
        H5BrowserActivity act = Robolectric.buildActivity(H5BrowserActivity.class, new Intent()
                .putExtra("open_url", "file:///android_asset/h5/detail/index.html#/mine")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        web = act.findViewById(R.id.browser_web);
    }

    /**
     * walletAfterCopy true stores the wallet as not backed up, and the wallet stored last becomes
     * the current one.
     */
    private static void store(String phrase, String name) {
        Robolectric.buildActivity(CreateWalletAddActivity.class, new Intent().putExtra("walletName", name)
                .putExtra("walletAfterCopy", true).putExtra("walletMnemonic0rPrivateKey", phrase)).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageLearnsTheWalletsAndTheCurrentWalletsKeys() throws Exception {
        store("legal winner thank year wave sausage worth useful legal winner thank yellow", "Old");
        store("fancy muffin offer equal scorpion harsh caught arm never jar cake hire", "Main");
        // The second wallet, "Main", is current, so the config must name it and walletSize must
        // count both wallets.
        WalletDataDB current = WalletDBHelper.getWalletCurrent();

        JSONObject config = askPage(web, "fetchSystemConfig", new JSONObject()).getJSONObject("result");
        assertEquals(GlobalHelper.WalletID, config.getString("walletID"));
        assertEquals("Main", config.getString("walletName"));
        // isBackup is false because store() skips the copy step.
        assertFalse(config.getBoolean("isBackup"));
        assertEquals(2, askPage(web, "walletSize", new JSONObject()).getJSONObject("result").getInt("value"));
        // encryptionKey returns the current row's encrypted mnemonic as stored.
        assertEquals(current.getEncryptMnemonic(), askPage(web, "encryptionKey", new JSONObject()).getJSONObject("result").getString("encryptMnemonic"));

        // One entry per row of the current wallet. Each entry is matched back to its row by the
        // key net + "-" + address, for example "ETH-0x…", and carries that row's encrypted private
        // key and encryptId.
        JSONArray list = askPage(web, "fetchUserAddressList", new JSONObject()).getJSONObject("result").getJSONArray("addressList");
        assertEquals(WalletDBHelper.getWalletsByCreateTag(GlobalHelper.WalletID).size(), list.length());
        for (int i = 0; i < list.length(); i++) {
            JSONObject entry = list.getJSONObject(i);
            WalletDataDB row = WalletDBHelper.getWalletByUniquelyIdentifies(entry.getString("net") + "-" + entry.getString("address"));
            assertEquals(GlobalHelper.WalletID, row.getCreateTag());
            assertEquals(row.getEncryptPrivate(), entry.getString("privateKey"));
            assertEquals(row.getEncryptId(), entry.getString("encryptId"));
        }
    }

    @Test
    public void pageDataIsKeptPerKeyUntilDeletedAndASaveWithoutValueFails() throws Exception {
        // A second save under the same key replaces the first value, and a save with no value
        // answers status "error". After delete, the result for the key has no "value" field at
        // all.
        askPage(web, "saveH5Data", new JSONObject().put("key", "draft").put("value", new JSONObject().put("step", 1)));
        askPage(web, "saveH5Data", new JSONObject().put("key", "draft").put("value", "two"));
        assertEquals("two", askPage(web, "getH5Data", new JSONObject().put("key", "draft")).getJSONObject("result").getString("value"));
        assertEquals("error", askPage(web, "saveH5Data", new JSONObject().put("key", "draft")).getString("status"));
        askPage(web, "delH5Data", new JSONObject().put("key", "draft"));
        assertFalse(askPage(web, "getH5Data", new JSONObject().put("key", "draft")).getJSONObject("result").has("value"));
    }

    @Test
    public void pageReadsTheFiatCurrencyAndTheClipboard() throws Exception {
        CurrencyUnitData eur = new CurrencyUnitData();
        eur.setId(2);
        eur.setSymbol("EUR");
        // fiatCurrency returns the currency as a JSON string, which is why the result is read with
        // getString and then parsed.
        CurrencyUnitManage.getInstance().setData(eur);
        assertEquals("EUR", new JSONObject(askPage(web, "fiatCurrency", new JSONObject()).getString("result")).getString("symbol"));

        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "TUEZSdKsoDHQMeZwihtdoBiN46zxhGWYdH"));
        // paste answers with the clipboard's text in result.result.
        assertEquals("TUEZSdKsoDHQMeZwihtdoBiN46zxhGWYdH", askPage(web, "paste", new JSONObject()).getJSONObject("result").getString("result"));
    }
}
