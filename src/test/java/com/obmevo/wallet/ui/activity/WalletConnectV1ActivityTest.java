/*
 * Tests WalletConnect v1 through WcBridgeRelay. Its Dapp queues a session request or call, the
 * screen opens with the dapp's wc: URI and type 1, dialog buttons are tapped, and dapp.next
 * returns the message the wallet sent back. The file also holds helpers the v2 test reuses. wallet
 * imports a fixed mnemonic and writes the rows the main screen would write. last, walk and tap
 * find and press views in DialogX dialogs attached to the activity window. Signatures are checked
 * by recovering the signer's address with web3j.
 */
package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obmevo.host.WcBridgeRelay;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.db.WalletConnectDB;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

/** WalletConnect v1 through a bridge relay on this machine: session approve/reject, personal_sign, send, kill. */
public class WalletConnectV1ActivityTest extends AppTestCase {

    public static String wallet() {
        // Creating a wallet from the mnemonic extra runs the app's own import. Idling lets its
        // queued work finish before the rows are read.
        Robolectric.buildActivity(CreateWalletAddActivity.class, new Intent().putExtra("walletMnemonic0rPrivateKey",
                "legal winner thank year wave sausage worth useful legal winner thank yellow")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Rows created under GlobalHelper.WalletID are given that id as their user id, so lookups
        // by user find them.
        for (WalletDataDB row : WalletDBHelper.getWalletsByCreateTag(GlobalHelper.WalletID)) {
            row.setUserId(GlobalHelper.WalletID); // as the main screen's re-import at start does
            row.save();
        }
        CoinManageDB eth = new CoinManageDB(); // the wallet's token list, as the main screen loads it
        eth.setUserId(GlobalHelper.WalletID);
        eth.setMainName("ETH");
        eth.setTokenName("ETH");
        eth.setChainName("Ethereum");
        // This $2000 price is what the dollar figures in the send dialogs are computed from.
        eth.setPrice("2000");
        eth.save();
        // Returns the ETH address for tests that compare it with accounts, signers or dialog text.
        return WalletDBHelper.getWalletByNet("ETH").getAddress();
    }

    /** The last view with this id in the activity's window (DialogX dialogs are added there). */
    public static View last(Activity a, int id) {
        // A one-slot array lets the recursive walk overwrite the match, so the last match in
        // depth-first order wins. A view in a dialog added later therefore wins over one added
        // earlier.
        View[] found = new View[1];
        walk(a.getWindow().getDecorView(), id, found);
        return found[0];
    }

    private static void walk(View v, int id, View[] found) {
        // Detached views are skipped, so a dismissed dialog's button no longer counts. A null
        // result means no attached view has the id.
        if (v.getId() == id && v.isAttachedToWindow()) {
            found[0] = v;
        }
        // The instanceof check sits in the loop condition, so a plain view ends the recursion.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            walk(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    /** Waits for a dialog's button to appear and taps it. */
    public static void tap(Activity a, int id) {
        // Moving 1.1 s ahead first lets dialogs that open after a 1 s delay appear before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // dialogs some requests open after 1 s
        await(() -> last(a, id) != null);
        last(a, id).performClick();
        // Idling after the click runs what the handler posted, such as the reply to the relay.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<WalletConnectV1Activity> open(WcBridgeRelay.Dapp dapp) {
        return Robolectric.buildActivity(WalletConnectV1Activity.class,
                new Intent().putExtra("uri", dapp.uri()).putExtra("type", 1)).setup();
    }

    @Test
    public void approvedSessionSignsSendsAndIsKilled() throws Exception {
        String address = wallet();
        WcBridgeRelay.Dapp dapp = new WcBridgeRelay.Dapp();
        String name = "v1dapp" + System.nanoTime();
        dapp.sessionRequest(name);
        ActivityController<WalletConnectV1Activity> c = open(dapp);
        tap(c.get(), R.id.btn_connect);
        // The reply to the session request must carry approved and the wallet's ETH address as its
        // first account.
        JsonObject session = dapp.next().getAsJsonObject("result");
        assertTrue(session.get("approved").getAsBoolean());
        assertEquals(address, session.getAsJsonArray("accounts").get(0).getAsString());
        WalletConnectDB row = LitePal.where("dapp_name = ?", name).findFirst(WalletConnectDB.class);
        // Characters 3 to 34 of the URI, the 32 characters after "wc:", are the topic stored with
        // the connection.
        assertEquals(dapp.uri().substring(3, 35), row.getTopic());

        byte[] text = "Sign in to v1dapp".getBytes(StandardCharsets.UTF_8);
        String hex = Numeric.toHexString(text);
        // personal_sign sends (message, address), eth_sign (address, message): both are answered with a hex signature
        for (String[] call : new String[][]{{"personal_sign", hex, address}, {"eth_sign", address, hex}}) {
            dapp.request(call[0], "[\"" + call[1] + "\",\"" + call[2] + "\"]", false);
            tap(c.get(), R.id.btn_connect);
            // The 65-byte signature splits into r (bytes 0 to 31), s (32 to 63) and v (byte 64).
            // Recovering the key from the prefixed message must give the wallet's address,
            // compared in lower case.
            byte[] sig = Numeric.hexStringToByteArray(dapp.next().get("result").getAsString());
            Sign.SignatureData data = new Sign.SignatureData(sig[64], Arrays.copyOfRange(sig, 0, 32), Arrays.copyOfRange(sig, 32, 64));
            BigInteger key = Sign.signedPrefixedMessageToKey(text, data);
            assertEquals(address.toLowerCase(), "0x" + Keys.getAddress(key));
        }

        // request returns the call's id, which must match the id on the reply.
        long send = dapp.request("eth_sendTransaction", "[{\"from\":\"" + address + "\",\"to\":\"0x000000000000000000000000000000000000dEaD\","
                + "\"gas\":\"0x5208\",\"gasPrice\":\"0x3b9aca00\",\"value\":\"0x2386f26fc10000\",\"data\":\"0x\"}]", false);
        // The total works out as 0.01 ETH plus 21000 × 1 gwei = 0.000021 ETH, so 0.010021 ETH in
        // all. At $2000 that is $20.042.
        await(() -> last(c.get(), R.id.max_total) != null);
        assertEquals("$20.042", ((TextView) last(c.get(), R.id.max_total)).getText().toString()); // 0.01 ETH + 21000 gas at 1 gwei, ETH at $2000
        tap(c.get(), R.id.btn_confirm);
        JsonObject sent = dapp.next();
        assertEquals(send, sent.get("id").getAsLong());
        // 66 characters is "0x" plus 64 hex digits, the length of a transaction hash.
        assertEquals(66, sent.get("result").getAsString().length());

        // Disconnecting must send wc_sessionUpdate with approved set to false.
        c.get().findViewById(R.id.disconnect).performClick();
        JsonObject update = dapp.next();
        assertEquals("wc_sessionUpdate", update.get("method").getAsString());
        assertFalse(update.getAsJsonArray("params").get(0).getAsJsonObject().get("approved").getAsBoolean());
        dapp.close();
    }

    @Test
    public void rejectedSessionIsAnsweredWithAnError() throws Exception {
        wallet();
        WcBridgeRelay.Dapp dapp = new WcBridgeRelay.Dapp();
        dapp.sessionRequest("v1reject" + System.nanoTime());
        ActivityController<WalletConnectV1Activity> c = open(dapp);
        tap(c.get(), R.id.reject_session);
        // Rejecting answers the session request with an error whose message is "User reject", in
        // place of a result.
        assertEquals("User reject", dapp.next().getAsJsonObject("error").get("message").getAsString());
        dapp.close();
    }
}
