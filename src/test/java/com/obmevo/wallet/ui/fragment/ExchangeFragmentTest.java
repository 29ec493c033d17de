/*
 * Creates a wallet from a mnemonic, hands MainTabActivity a created SDKService, then plays the
 * Swap page. It posts estimateFee, transaction and transferToken requests on the page's bridge and
 * reads the answers from the scripts the shadow WebView recorded. Each answer is found by its api
 * and a field it must hold, unwrapped from window.postMessage and checked. The test expects a
 * 0.00042 fee for ETH, a sent transfer from the wallet's address, and a token transfer naming the
 * contract, recipient and value. The page field must be set before reply is called.
 */
package com.obmevo.wallet.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obmevo.host.ShadowSdkWebView;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.service.SDKService;
import com.obmevo.wallet.ui.activity.CreateWalletAddActivity;
import com.obmevo.wallet.ui.activity.MainTabActivity;
import com.obmevo.wallet.webview.H5Client;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

/** The Swap tab's page asks for a fee, a coin transfer and a token transfer; the SDK service's answers are posted back to the page. */
public class ExchangeFragmentTest extends AppTestCase {

    /**
     * Set in the test body and read by reply.
     */
    private WebView page;

    /** The tab's latest reply to its page for this api that holds {@code field}. */
    private JSONObject reply(String api, String field) throws Exception {
        List<String> scripts = ((ShadowSdkWebView) Shadow.extract(page)).getEvaluatedScripts(); // every post, as a later one (refreshViewDatas) may follow in the same looper turn
        String[] js = new String[1];
        // Picks the last recorded script that names the api and holds the field; the one-slot
        // array carries it out of the lambda, and the condition is handed to await until a match
        // exists.
        await(() -> scripts.stream().filter(s -> s.contains("\"api\":\"" + api + "\"") && s.contains("\"" + field + "\""))
                .reduce((a, b) -> b).map(s -> js[0] = s).isPresent());
        // Strips the window.postMessage(…,'*') wrapper so only its JSON argument is parsed; a
        // script of any other shape is left as is and fails to parse.
        return new JSONObject(js[0].replaceAll("^window\\.postMessage\\((.*),'\\*'\\)$", "$1"));
    }

    @Test
    public void pageFeeAndTransferAreAnsweredThroughTheSdkService() throws Exception {
        // The mnemonic extra creates the wallet whose ETH entry is read below; idling lets that
        // work finish first.
        Robolectric.buildActivity(CreateWalletAddActivity.class, new Intent().putExtra("walletMnemonic0rPrivateKey",
                "letter advice cage absurd amount doctor acoustic avoid letter advice cage above")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainTabActivity.myService = Robolectric.buildService(SDKService.class).create().get(); // the host binds it
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = tabs.findViewById(R.id.exchange_root);
        // The last child of exchange_root is taken as the page's WebView.
        page = (WebView) root.getChildAt(root.getChildCount() - 1);
        H5Client bridge = (H5Client) shadowOf(page).getJavascriptInterface("Ulla");
        // The ETH entry supplies the address and the encrypted key, mnemonic and id the transfer
        // requests pass on as stored.
        WalletDataDB eth = WalletDBHelper.getWalletsByWalletIdTokenName("ETH");

        // An empty contract makes this a fee request for ETH itself rather than a token.
        bridge.postMessage(new JSONObject().put("api", "estimateFee").put("content", new JSONObject()
                .put("net", "ETH").put("contract", "").put("address", eth.getAddress())).toString());
        JSONObject fee = reply("estimateFee", "estimateResult").getJSONObject("result").getJSONObject("estimateResult");
        // Worked: 20 × 10⁹ wei × 21000 = 4.2 × 10¹⁴ wei, which is 0.00042 ETH.
        assertEquals("0.00042", fee.getString("SafeGasFee")); // 20 gwei × 21000

        // gasprice 20 and gasLimit 21000 give the same 0.00042 fee that the request carries.
        bridge.postMessage(new JSONObject().put("api", "transaction").put("content", new JSONObject()
                .put("privateKey", eth.getEncryptPrivate()).put("mnemonic", eth.getEncryptMnemonic())
                .put("fromAddress", eth.getAddress()).put("toAddress", "0x000000000022D473030F116dDEE9F6B43aC78BA3")
                .put("value", "0.01").put("fee", "0.00042").put("gasLimit", "21000").put("gasprice", "20")
                .put("net", "ETH").put("encryptId", eth.getEncryptId()).put("type", 0)).toString());
        JSONObject sent = reply("transaction", "success").getJSONObject("result");
        // success is 1 for the sent transfer, and data.from echoes the wallet's address.
        assertEquals(1, sent.getInt("success"));
        assertEquals(eth.getAddress(), sent.getJSONObject("data").getString("from"));

        String usdt = "0xdac17f958d2ee523a2206206994597c13d831ec7";
        // The token request carries the contract, a 0.0013 fee and gas limit 65000, with no
        // gasprice or fromAddress.
        bridge.postMessage(new JSONObject().put("api", "transferToken").put("content", new JSONObject()
                .put("privateKey", eth.getEncryptPrivate()).put("mnemonic", eth.getEncryptMnemonic()).put("contract", usdt)
                .put("toAddress", "0x000000000022D473030F116dDEE9F6B43aC78BA3").put("value", "5").put("fee", "0.0013")
                .put("gasLimit", "65000").put("net", "ETH").put("encryptId", eth.getEncryptId())).toString());
        // Matched on contractAddr to tell this reply from the earlier ones.
        JSONObject token = reply("transferToken", "contractAddr").getJSONObject("result").getJSONObject("data");
        assertEquals(usdt, token.getString("contractAddr"));
        assertEquals("0x000000000022D473030F116dDEE9F6B43aC78BA3", token.getString("to"));
        assertEquals("5", token.getString("value"));
    }
}
