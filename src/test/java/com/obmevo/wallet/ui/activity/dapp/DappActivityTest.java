/*
 * Drives the DApp browser through its injected provider. open builds the activity, waits for the
 * "_tw_" JavaScript interface and keeps the activity, WebView and provider in fields that every
 * helper reads, so each test calls open first. post sends a request as the page would, tap presses
 * a dialog button, and answer scans the scripts the WebView evaluated for the reply to one id.
 * Signatures are checked by recovering the signing address with web3j, not by comparing bytes.
 */
package com.obmevo.wallet.ui.activity.dapp;

import static com.obmevo.wallet.ui.activity.WalletConnectV1ActivityTest.last;
import static com.obmevo.wallet.ui.activity.WalletConnectV1ActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmevo.host.AppHost;
import com.obmevo.host.ShadowSdkWebView;
import com.obmevo.host.WcBridgeRelay;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.model.DappData;
import com.obmevo.wallet.provider.DexAppInterface;
import com.obmevo.wallet.ui.activity.WalletConnectV1ActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.web3j.crypto.ECDSASignature;
import org.web3j.crypto.Hash;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The DApp browser: a DApp from the backend's list opens with the injected provider, which answers the page's requests. */
public class DappActivityTest extends AppTestCase {

    /**
     * Set only by the no-argument open, from the wallet made by
     * WalletConnectV1ActivityTest.wallet().
     */
    private String address;
    private DappActivity activity;
    private WebView web;
    private DexAppInterface provider;

    /** Opens the DApp browser as the list does and lets the SDK service derive the provider's key. */
    private void open(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // Empties the application's queue of started intents, so a later getNextStartedActivity
        // sees only starts made after this point; the body is empty because each call removes one
        // entry.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the wallet screens' own starts are not part of this job
        }
        activity = Robolectric.buildActivity(DappActivity.class, intent).setup().get();
        new AppHost().run(300);
        web = activity.findViewById(R.id.h11_dapp_web);
        // The provider is added after setup, so the test waits until "_tw_" holds a
        // DexAppInterface before casting it.
        await(() -> shadowOf(web).getJavascriptInterface("_tw_") instanceof DexAppInterface);
        provider = (DexAppInterface) shadowOf(web).getJavascriptInterface("_tw_");
    }

    private void open() {
        address = WalletConnectV1ActivityTest.wallet();
        DappData d = new DappData();
        d.setDappWebsite("https://app.example/dapp");
        open(new Intent(RuntimeEnvironment.getApplication(), DappActivity.class).putExtra("dappData", d));
    }

    private List<String> scripts() {
        return ((ShadowSdkWebView) Shadow.extract(web)).getEvaluatedScripts();
    }

    /** The text the page got for request {@code id} (its sendResponse argument), waiting for it. */
    private String answer(String call, long id) {
        // For "window.ethereum.sendResponse" and id 7 this matches
        // "window.ethereum.sendResponse(7, ...)", with or without a trailing semicolon, and
        // captures everything from after the comma up to the last closing parenthesis; the call
        // name goes into the pattern unescaped, so its dots match any character.
        Pattern p = Pattern.compile(call + "\\(" + id + ",\\s*(.*)\\)[;]?$");
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the match out.
        String[] found = new String[1];
        await(() -> {
            for (String s : scripts()) {
                Matcher m = p.matcher(s.trim());
                if (m.find()) {
                    found[0] = m.group(1);
                    return true;
                }
            }
            return false;
        });
        // Strips leading and trailing brackets and quotes, so "['0xabc']" becomes 0xabc.
        return found[0].replaceAll("^[\\['\"]+|[\\]'\"]+$", "");
    }

    private void post(long id, String name, String object) {
        // The object text is inserted raw, so it must already be valid JSON; post(7,
        // "requestAccounts", "{}") gives
        // {"id":7,"name":"requestAccounts","network":"ethereum","object":{}}.
        provider.postMessage("{\"id\":" + id + ",\"name\":\"" + name + "\",\"network\":\"ethereum\",\"object\":" + object + "}");
    }

    private String signer(byte[] sig, byte[] hash) throws Exception {
        // The 65-byte signature holds r in bytes 0–31, s in bytes 32–63 and v in byte 64;
        // subtracting 27 turns a v of 27 or 28 into the recovery id 0 or 1. The public key
        // recovered from the signature and the signed hash gives the address of the key that
        // signed.
        BigInteger key = Sign.recoverFromSignature(sig[64] - 27, new ECDSASignature(new BigInteger(1, Arrays.copyOfRange(sig, 0, 32)),
                new BigInteger(1, Arrays.copyOfRange(sig, 32, 64))), hash);
        return "0x" + Keys.getAddress(key);
    }

    @Test
    public void dappFromTheCategoryListOpensWithTheProvider() {
        WalletConnectV1ActivityTest.wallet();
        // The list is opened for the category "Exchange", passed as the "name" extra.
        ClassifyActivity list = Robolectric.buildActivity(ClassifyActivity.class, new Intent().putExtra("name", "Exchange")).setup().get();
        RecyclerView rows = list.findViewById(R.id.classify_list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list's auto-refresh starts
        await(() -> rows.getAdapter().getItemCount() > 0);
        // A RecyclerView has no view holders until it is measured and laid out, so it gets a
        // 1080×1920 frame before position 0 is asked for.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(DappActivity.class.getName(), next.getComponent().getClassName());

        open(next);
        // The loaded URL comes from the first DApp in the backend's list, not from anything the
        // test built.
        assertEquals("https://app.uniswap.org", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void accountsAreGivenAfterApprovalAndRefusedOnReject() {
        open();
        post(7, "requestAccounts", "{}");
        post(6, "watchAsset", "{}"); // another request before the dialog opens: the accounts still answer request 7
        tap(activity, R.id.btn_connect);
        // Both sides are lowercased, since the answer may come checksum-cased.
        assertEquals(address.toLowerCase(), answer("window.ethereum.sendResponse", 7).toLowerCase());

        post(8, "requestAccounts", "{}");
        tap(activity, R.id.reject_session);
        // Rejections come through trustwallet.ethereum.sendError, while the approved reply above
        // came through window.ethereum.sendResponse.
        assertEquals("User reject", answer("trustwallet.ethereum.sendError", 8));
    }

    @Test
    public void personalAndTypedSignaturesRecoverToTheAddress() throws Exception {
        open();
        byte[] text = "Log in to app.example".getBytes(StandardCharsets.UTF_8);
        post(9, "signPersonalMessage", "{\"data\":\"" + Numeric.toHexString(text) + "\"}");
        tap(activity, R.id.btn_connect);
        byte[] prefixed = Hash.sha3(("\u0019Ethereum Signed Message:\n" + text.length + new String(text, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        assertEquals(address.toLowerCase(), signer(Numeric.hexStringToByteArray(answer("window.ethereum.sendResponse", 9)), prefixed));

        // For typed data the digest itself is sent as data, so the signature is checked against
        // that digest with no prefix; raw is escaped JSON carried inside a JSON string.
        byte[] digest = Hash.sha3("typed".getBytes(StandardCharsets.UTF_8));
        String raw = "{\\\"domain\\\":{\\\"name\\\":\\\"Mail\\\"},\\\"message\\\":{\\\"contents\\\":\\\"hi\\\"}}";
        post(10, "signTypedMessage", "{\"data\":\"" + Numeric.toHexString(digest) + "\",\"raw\":\"" + raw + "\"}");
        tap(activity, R.id.btn_connect);
        assertEquals(address.toLowerCase(), signer(Numeric.hexStringToByteArray(answer("window.ethereum.sendResponse", 10)), digest));

        post(11, "signPersonalMessage", "{\"data\":\"0x00\"}");
        tap(activity, R.id.reject_session);
        assertEquals("User reject", answer("window.ethereum.sendError", 11));
    }

    @Test
    public void transactionIsSentThroughTheSdkService() {
        open();
        // 0x5208 is 21000 gas, 0x3b9aca00 is 1,000,000,000 wei (1 gwei), and 0x2386f26fc10000 is
        // 10^16 wei (0.01 ETH).
        post(12, "signTransaction", "{\"from\":\"" + address + "\",\"to\":\"0x000000000000000000000000000000000000dEaD\","
                + "\"gas\":\"0x5208\",\"gasPrice\":\"0x3b9aca00\",\"value\":\"0x2386f26fc10000\",\"data\":\"0x\"}");
        post(13, "requestAccounts", "{}"); // the page asks again before the transaction is confirmed
        tap(activity, R.id.btn_confirm);
        // 66 characters is "0x" followed by 64 hex digits, the length of a 32-byte transaction
        // hash.
        assertEquals(66, answer("trustwallet.ethereum.sendResponse", 12).length());
    }

    @Test
    public void switchChainTronAndUnknownRequests() {
        open();
        // 0x38 is 56, which getCurChainId reports as "56" once the switch is confirmed.
        post(14, "switchEthereumChain", "{\"chainId\":\"0x38\"}");
        post(15, "watchAsset", "{}"); // an unsupported request before the switch is asked
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.h5_tv_message_message) != null);
        Dialog unknown = ShadowDialog.getLatestDialog();
        // The unsupported request is reported at once in a message dialog that shows the method
        // name upper-cased, followed by " not implemented".
        assertEquals("WATCHASSET not implemented", ((TextView) unknown.findViewById(R.id.h5_tv_message_message)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // the switch is asked after 1 s
        // Waits for a dialog other than the message one before confirming the switch.
        await(() -> ShadowDialog.getLatestDialog() != unknown && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        await(() -> scripts().contains("trustwallet.ethereum.emitChainChanged(\"0x38\");"));
        assertEquals(address.toLowerCase(), answer("window.ethereum.sendResponse", 14).toLowerCase());
        assertEquals("56", provider.getCurChainId());

        provider.tronPost("{\"raw_data\":{\"contract\":[{\"parameter\":{\"value\":{\"data\":\"0a\",\"owner_address\":\"TQ\"}}}]}}");
        tap(activity, R.id.btn_connect);
        // After approval the page is told {"status":1} through window.tronWeb.onTronTrans.
        assertTrue(scripts().contains("window.tronWeb.onTronTrans('{\"status\":1}')"));
    }

    @Test
    public void walletConnectV1SendInTheDappShowsGasTimesGasPriceAsFee() throws Exception {
        open();
        WcBridgeRelay.Dapp dapp = new WcBridgeRelay.Dapp();
        dapp.sessionRequest("dappv1" + System.nanoTime());
        // The wc: link is handed to the WebView client as if the page navigated to it; confirming
        // the session dialog must make the relay's next message an approval.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, dapp.uri()); // the page's wc: link
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        assertTrue(dapp.next().getAsJsonObject("result").get("approved").getAsBoolean());

        dapp.request("eth_sendTransaction", "[{\"from\":\"" + address + "\",\"to\":\"0x000000000000000000000000000000000000dEaD\","
                + "\"gas\":\"0x5208\",\"gasPrice\":\"0x3b9aca00\",\"value\":\"0x2386f26fc10000\"}]", false);
        await(() -> last(activity, R.id.gasFee) != null);
        assertEquals("0.000021", ((TextView) last(activity, R.id.gasFee)).getText().toString()); // 21000 gas at 1 gwei
        // Total = value + fee = 0.01 + 0.000021 = 0.010021.
        assertEquals("0.010021", ((TextView) last(activity, R.id.max_total)).getText().toString());
        tap(activity, R.id.reject_session);
        assertEquals("User reject", dapp.next().getAsJsonObject("error").get("message").getAsString());
        dapp.close();
    }

    @Test
    public void walletConnectV2SendInTheDappShowsItsDollarValue() throws Exception {
        open();
        // A version-2 pairing URI built from repeated hex pairs: a 64-digit topic, "@2", the relay
        // protocol and a 64-digit symKey.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "wc:" + "ab".repeat(32) + "@2?relay-protocol=irn&symKey=" + "cd".repeat(32));
        shadowOf(Looper.getMainLooper()).idle();
        Object page = shadowOf(activity.getWalletWeb()).getJavascriptInterface("UllaClient");
        // The wallet's second WebView receives the v2 request through its "UllaClient" interface;
        // the method is looked up by reflection and made accessible before it is invoked.
        Method modal = page.getClass().getMethod("SessionSendTransactionModal", String.class);
        modal.setAccessible(true);
        // Here gasPrice 0x4a817c800 is 20,000,000,000 wei, on chain eip155:1.
        modal.invoke(page, "{\"requestEvent\":{\"params\":{\"chainId\":\"eip155:1\",\"request\":{\"method\":\"eth_sendTransaction\","
                + "\"params\":[{\"from\":\"" + address + "\",\"gas\":\"0x5208\",\"gasPrice\":\"0x4a817c800\",\"value\":\"0x2386f26fc10000\"}]}}}}");
        await(() -> last(activity, R.id.trans_value) != null);
        assertEquals("≈ $20.00", ((TextView) last(activity, R.id.trans_value)).getText().toString()); // 0.01 ETH at $2000
        assertEquals("$20.8", ((TextView) last(activity, R.id.max_total)).getText().toString()); // + 21000 gas at 20 gwei
        tap(activity, R.id.btn_confirm);
        assertTrue(((ShadowSdkWebView) Shadow.extract(activity.getWalletWeb())).getEvaluatedScripts()
                .contains("javascript:UllaWeb.SessionSendTransactionModal.onApprove()"));
    }
}
