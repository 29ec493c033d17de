/*
 * Tests the WalletConnect v2 screen by playing the web page's side. page looks up the object the
 * screen registered as UllaClient on its WebView and calls one of its modal methods by reflection
 * with a JSON payload. The screen's answers are read back as the javascript: scripts the shadow
 * WebView recorded. Dialog buttons are found and pressed with last and tap from the v1 test, and
 * its wallet creates the wallet and the ETH price row that signing and value display rely on.
 * Approved connections are stored in the WalletConnectDB table, so a second instance of the screen
 * lists them and its row clicks open details or delete rows.
 */
package com.obmevo.wallet.ui.activity;

import static com.obmevo.wallet.ui.activity.WalletConnectV1ActivityTest.last;
import static com.obmevo.wallet.ui.activity.WalletConnectV1ActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmevo.host.ShadowSdkWebView;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.db.WalletConnectDB;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.walletconnect.WCDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.List;

/** WalletConnect v2: the connect page's Session*Modal calls answered, connections stored, listed, opened and deleted. */
public class WalletConnectActivityTest extends AppTestCase {

    /** Plays the connect page: calls UllaClient.<modal>(json) as its script would. */
    private static void page(WalletConnectActivity a, String modal, String json) throws Exception {
        // getJavascriptInterface returns the object the screen registered under UllaClient, so its
        // methods can be called as the page's script would.
        Object client = shadowOf((WebView) a.findViewById(R.id.walletWeb)).getJavascriptInterface("UllaClient");
        // The method is found by its modal name and takes one JSON string. Reflection avoids
        // naming the interface's class here.
        client.getClass().getMethod(modal, String.class).invoke(client, json);
        // Idling the main looper runs whatever the call posted, such as showing a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the scripts the screen sent to the page, in the order the custom shadow recorded
     * them. Tests search this list for the expected callback.
     */
    private static List<String> scripts(WalletConnectActivity a) {
        return ((ShadowSdkWebView) Shadow.extract(a.findViewById(R.id.walletWeb))).getEvaluatedScripts();
    }

    /** A view with this id: the row child the list's click listener is told about. */
    private static View withId(WalletConnectActivity a, int id) {
        // A detached view carrying the right id is handed straight to the child-click listener, so
        // no row layout is needed.
        View v = new View(a);
        v.setId(id);
        return v;
    }

    private static String proposal(String name, String topic) {
        // Builds a minimal proposal: id 1, the pairing topic, an empty eip155 namespace, and
        // proposer metadata whose name and url come from name. That name ends up as the stored
        // row's dapp_name.
        return "{\"proposal\":{\"params\":{\"id\":1,\"pairingTopic\":\"" + topic + "\",\"requiredNamespaces\":{\"eip155\":{}},"
                + "\"proposer\":{\"metadata\":{\"name\":\"" + name + "\",\"description\":\"d\",\"url\":\"https://" + name + ".example\",\"icons\":[]}}}}}";
    }

    @Test
    public void approvedConnectionsAreListedOpenedAndDeletedOneByOne() throws Exception {
        WalletConnectV1ActivityTest.wallet();
        // Names built from nanoTime keep these rows apart from rows that other tests left in the
        // database.
        String a = "v2a" + System.nanoTime();
        String b = "v2b" + System.nanoTime();
        WalletConnectActivity screen = Robolectric.buildActivity(WalletConnectActivity.class).setup().get();
        page(screen, "SessionProposalModal", proposal(a, "topic-" + a));
        tap(screen, R.id.btn_connect);
        page(screen, "SessionProposalModal", proposal(b, "topic-" + b));
        tap(screen, R.id.btn_connect);
        // Approving sends onApprove back to the page.
        assertTrue(scripts(screen).contains("javascript:UllaWeb.SessionProposalModal.onApprove()"));

        // A fresh screen is built so its list loads the stored rows.
        ActivityController<WalletConnectActivity> list = Robolectric.buildActivity(WalletConnectActivity.class).setup();
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) list.get().findViewById(R.id.connect_list)).getAdapter();
        // Both positions start at -1 and take the last index whose dapp_name matches, so the test
        // assumes nothing about row order.
        int posA = -1;
        int posB = -1;
        for (int i = 0; i < rows.getData().size(); i++) {
            posA = a.equals(((WalletConnectDB) rows.getData().get(i)).getDapp_name()) ? i : posA;
            posB = b.equals(((WalletConnectDB) rows.getData().get(i)).getDapp_name()) ? i : posB;
        }
        // A click on a row's content opens the detail screen for that connection, here connection
        // b.
        rows.getOnItemChildClickListener().onItemChildClick(rows, withId(list.get(), R.id.content), posB);
        Intent detail = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(WCDetailActivity.class.getName(), detail.getComponent().getClassName());
        WCDetailActivity d = Robolectric.buildActivity(WCDetailActivity.class, detail).setup().get();
        assertEquals(b, ((TextView) d.findViewById(R.id.dapp_name)).getText().toString());

        // A click on the right child deletes connection a. Connection b's row and its topic must
        // remain.
        rows.getOnItemChildClickListener().onItemChildClick(rows, withId(list.get(), R.id.right), posA);
        assertNull(LitePal.where("dapp_name = ?", a).findFirst(WalletConnectDB.class));
        assertEquals("topic-" + b, LitePal.where("dapp_name = ?", b).findFirst(WalletConnectDB.class).getTopic());
    }

    @Test
    public void rejectAnswersThePageAndClosesTheDialog() throws Exception {
        WalletConnectV1ActivityTest.wallet();
        WalletConnectActivity screen = Robolectric.buildActivity(WalletConnectActivity.class).setup().get();
        String name = "v2r" + System.nanoTime();
        page(screen, "SessionProposalModal", proposal(name, "topic-" + name));
        tap(screen, R.id.reject_session);
        // Two seconds let the dialog finish dismissing, so the reject button is no longer attached
        // to the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(scripts(screen).contains("javascript:UllaWeb.SessionProposalModal.onReject()"));
        assertNull(last(screen, R.id.reject_session));
        assertNull(LitePal.where("dapp_name = ?", name).findFirst(WalletConnectDB.class));

        // A sign request for eth_signTransaction, refused the same way, must be answered with the
        // sign modal's onReject.
        page(screen, "SessionSignModal", "{\"requestEvent\":{\"params\":{\"request\":{\"method\":\"eth_signTransaction\",\"params\":[{\"from\":\"0x1\"}]}}},"
                + "\"requestSession\":{\"peer\":{\"metadata\":{\"name\":\"" + name + "\"}}}}");
        tap(screen, R.id.reject_session);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(scripts(screen).contains("javascript:UllaWeb.SessionSignModal.onReject()"));
        assertNull(last(screen, R.id.reject_session));
    }

    @Test
    public void sentTransactionShowsItsValueInCoinsAndIsApproved() throws Exception {
        WalletConnectV1ActivityTest.wallet();
        WalletConnectActivity screen = Robolectric.buildActivity(WalletConnectActivity.class).setup().get();
        // A send on chain eip155:1 with value, gas and gasPrice. The dialog shows the value in ETH
        // and its dollar worth at the stored $2000 price: 0.01 × 2000 = $20.00.
        page(screen, "SessionSendTransactionModal", "{\"requestEvent\":{\"params\":{\"chainId\":\"eip155:1\",\"request\":{\"method\":\"eth_sendTransaction\","
                + "\"params\":[{\"from\":\"0x1\",\"to\":\"0x2\",\"value\":\"0x2386f26fc10000\",\"gas\":\"0x5208\",\"gasPrice\":\"0x3b9aca00\"}]}}}}");
        // The amount view is looked up repeatedly until the dialog has been shown.
        await(() -> last(screen, R.id.trans_amount) != null);
        assertEquals("0.01ETH", ((TextView) last(screen, R.id.trans_amount)).getText().toString());
        assertEquals("≈ $20.00", ((TextView) last(screen, R.id.trans_value)).getText().toString());
        tap(screen, R.id.btn_confirm);
        assertTrue(scripts(screen).contains("javascript:UllaWeb.SessionSendTransactionModal.onApprove()"));
    }

    /** personal_sign's [message, address] strings are shown; a BSC send without "value" opens its dialog. */
    @Test
    public void personalSignAndBscSendWithoutValueOpenTheirDialogs() throws Exception {
        String address = WalletConnectV1ActivityTest.wallet();
        WalletConnectActivity screen = Robolectric.buildActivity(WalletConnectActivity.class).setup().get();
        // personal_sign params are [message, address]. Both strings must appear exactly as given,
        // the message still as hex.
        page(screen, "SessionSignModal", "{\"requestEvent\":{\"params\":{\"request\":{\"method\":\"personal_sign\",\"params\":[\"0x48656c6c6f\",\"" + address + "\"]}}},"
                + "\"requestSession\":{\"peer\":{\"metadata\":{\"name\":\"d\"}}}}");
        await(() -> last(screen, R.id.signTxt) != null);
        assertEquals("0x48656c6c6f", ((TextView) last(screen, R.id.signTxt)).getText().toString());
        assertEquals(address, ((TextView) last(screen, R.id.address)).getText().toString());

        // A send on chain eip155:56 with data but no value. The dialog must still open, with an
        // amount starting "0.00".
        page(screen, "SessionSendTransactionModal", "{\"requestEvent\":{\"params\":{\"chainId\":\"eip155:56\",\"request\":{\"method\":\"eth_sendTransaction\","
                + "\"params\":[{\"from\":\"" + address + "\",\"to\":\"0x2\",\"data\":\"0x095ea7b3\",\"gas\":\"0x5208\",\"gasPrice\":\"0x3b9aca00\"}]}}}}");
        await(() -> last(screen, R.id.trans_amount) != null);
        assertTrue(((TextView) last(screen, R.id.trans_amount)).getText().toString().startsWith("0.00"));
    }

    @Test
    public void connectPageIsGivenTheEthAndTronKeys() throws Exception {
        WalletConnectV1ActivityTest.wallet();
        WalletConnectActivity screen = Robolectric.buildActivity(WalletConnectActivity.class).setup().get();
        // Idling lets the page-loaded callback that hands over the keys run.
        shadowOf(Looper.getMainLooper()).idle();
        String given = null;
        // Keeps the last script that starts with the getWallet call, in case it was sent more than
        // once.
        for (String s : scripts(screen)) {
            given = s.startsWith("javascript:UllaWeb.getWallet('") ? s : given; // the call once the page has loaded
        }
        // Strips the prefix and the closing two characters, the quote and bracket, to leave the
        // JSON object. That object must hold the stored encrypted ETH and TRX private keys.
        JSONObject keys = new JSONObject(given.substring("javascript:UllaWeb.getWallet('".length(), given.length() - 2));
        assertEquals(WalletDBHelper.getWalletsByUserIdMainName("ETH").getEncryptPrivate(), keys.getString("privateKey"));
        assertEquals(WalletDBHelper.getWalletsByUserIdMainName("TRX").getEncryptPrivate(), keys.getString("trxPrivateKey"));
    }
}
