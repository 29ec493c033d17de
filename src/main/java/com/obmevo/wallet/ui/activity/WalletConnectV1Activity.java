/*
 * Runs one WalletConnect v1 session for a DApp, from the pairing URI to signed replies. initData
 * picks a wallet, then a hidden DotWebView loads its page and is asked to derive the private key
 * once the page finishes; only when that key comes back does parseData call connect with the URI.
 * Handlers on the shared WCClient turn session, signing and send-transaction requests into
 * full-screen dialogs, whose confirm buttons either sign locally with web3j or hand the work to
 * the web view. Web-view answers arrive in jsCallBack and are matched to their request through the
 * id field. wallet_2 and curChainId hold the chosen wallet and chain, and they change together
 * whenever the chain changes.
 */
package com.obmevo.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.GsonBuilder;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyLog;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.AppApplication;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.db.WalletConnectDB;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.CoinManageDBHelper;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.other.eth.utils.BalanceUtils;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.adapter.SelectChainAdapter;
import com.obmevo.wallet.ui.dialog.MessageDialog;
import com.obmevo.wallet.utils.CovertUtils;
import com.obmevo.wallet.utils.FilterHelper;
import com.obmevo.wallet.utils.ThemeTypes;
import com.obmevo.wallet.utils.TimeUtils;
import com.obmevo.wallet.utils.WCUtils;
import com.obmevo.wallet.walletconnect.SwitchChainLitsener;
import com.obmevo.wallet.walletconnect.WCManager;
import com.obmevo.wallet.widget.dotweb.DotWebView;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.subgraph.orchid.encoders.Hex;
import com.trustwallet.walletconnect.WCClient;
import com.trustwallet.walletconnect.models.WCAccount;
import com.trustwallet.walletconnect.models.WCPeerMeta;
import com.trustwallet.walletconnect.models.ethereum.WCEthereumSignMessage;
import com.trustwallet.walletconnect.models.ethereum.WCEthereumTransaction;
import com.trustwallet.walletconnect.models.session.WCSession;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

import wallet.core.jni.CoinType;
import wallet.core.jni.PrivateKey;

public class WalletConnectV1Activity extends BaseAppActivity {
    /**
     * The shared client from WCManager.getInstance(); every handler, approval and rejection in
     * this activity goes through it, and connect ends any session it still holds before pairing
     * again.
     */
    WCClient listeners;
    OkHttpClient okHttpClient;
    String uri;
    GsonBuilder gsonBuilder;
    /**
     * The wallet whose address and encrypted key data are used for the current chain; it starts as
     * the ETH-net wallet or the current one, and chain 137, 1 or 56 replaces it with the MATIC,
     * ETH or BNB main-net wallet.
     */
    WalletDataDB wallet_2;
    WCSession wcSession;
    WCPeerMeta peerMeta;
    /**
     * Wallet-core key built from myPrivateKey in parseData; only the non-personal branch of
     * onEthSign signs with it, while the other signing paths build a web3j key pair from the hex
     * text.
     */
    PrivateKey privateKey;
    LinearLayout connected_ll;
    LinearLayout waiting;
    /**
     * Address derived from privateKey; approveSession falls back to it when the chain id string is
     * not 137, 1 or 56.
     */
    private String address;
    DotWebView webView;
    WCPeerMeta remotePeerMeta;
    /**
     * Id of the request now waiting on the web view; it is set before a send-transaction or
     * typed-data call, and jsCallBack reads it to approve or reject. A newer request overwrites
     * it, so a reply always goes to whichever request set it last.
     */
    long id;
    /**
     * Peer of the latest session request, kept so that a network change can redraw the connected
     * view.
     */
    WCPeerMeta conPeerMeta;
    /**
     * Record of this connection, built in showConnectDialog; it has to exist before
     * setOnWalletChangeNetwork updates and saves it.
     */
    WalletConnectDB walletConnectDB;
    /**
     * Chain id used for approval, display and sending; 1, 56 and 137 map to ETH, BNB and MATIC
     * throughout, and it starts at 1.
     */
    int curChainId = 1;

    /**
     * Opens this activity with the pairing URI as extra uri and the int as extra type; initData
     * reads both back, with null and 0 when absent.
     */
    public static void start(Context context, String uri, int first) {
        Intent intent = new Intent(context, WalletConnectV1Activity.class);
        intent.putExtra("uri", uri);
        intent.putExtra("type", first);
        context.startActivity(intent);
    }

    int type = 0;
    /**
     * Hex private key as the web view returns it; the web3j signing paths parse it with
     * Numeric.toBigInt, so it is null until parseData has run.
     */
    String myPrivateKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_connect_v1;
    }

    @Override
    protected void initView() {
        connected_ll = findViewById(R.id.connected_ll);
        waiting = findViewById(R.id.waiting);
        // The screen starts in the waiting state; showConnected hides this and shows connected_ll
        // once a session is approved.
        waiting.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the disconnect id is handled here, after the base class has seen the click.
        if (v.getId() == R.id.disconnect) {
            disConnect();
        }
    }

    @Override
    protected void initData() {
        // The URI is only stored here; pairing waits until the web view has returned the private
        // key.
        uri = getIntent().getStringExtra("uri");
        type = getIntent().getIntExtra("type", 0);
        // Prefers the wallet of the ETH net and falls back to the current wallet when none is
        // found.
        wallet_2 = WalletDBHelper.getWalletByNet("ETH");
        if (wallet_2 == null) {
            wallet_2 = WalletDBHelper.getWalletCurrent();
        }
        // showDotWeb runs before initV1, but connect is reached only from parseData, after the
        // page has loaded and answered with the key.
        showDotWeb();
        initV1();
    }

    private void initV1() {
        // Registers every handler on the shared client; each handler returns null to satisfy the
        // client's callback return type.
        gsonBuilder = new GsonBuilder();
        okHttpClient = new OkHttpClient();
        listeners = WCManager.getInstance();
        // Metadata this wallet presents to the DApp during pairing.
        peerMeta = new WCPeerMeta("Demo Wallet", "https://example.com", "Demo Wallet", List.of("https://cdn.wallet.example/5/0f9ea07614c744059fa75e3a969759e7.png"));

        // A disconnect from the peer ends any local session as well and closes the screen.
        listeners.setOnDisconnect((intValue, str) -> {
            EasyLog.print("setOnDisconnect  ====  ");
            disConnect();
            finish();
            return null;
        });

        // Answers an accounts request with wallet_2's address; it does not look at curChainId, so
        // the reply follows whichever wallet was last selected.
        listeners.setOnGetAccounts(integer -> {
            EasyLog.print("setOnGetAccounts  ====  " + integer);
            String currentAddress = wallet_2.getAddress();
            WCAccount account = new WCAccount(1, currentAddress);
            listeners.approveRequest(integer, account);
            return null;
        });

        // conPeerMeta is saved before the dialog opens so that a later network change can redraw
        // the view with this peer.
        listeners.setOnSessionRequest((id, peer) -> {
            EasyLog.print("setOnSessionRequest  ====  " + peer.toString());
            conPeerMeta = peer;
            onSessionRequest(peer);
            return null;
        });

        // Message signing requests open showRequestDialog, which decides between local signing and
        // the web view.
        listeners.setOnEthSign((id, message) -> {
            showRequestDialog(id, message);
            return null;
        });

        // Sign-transaction and custom requests are only logged; no approval or rejection is sent
        // for them.
        listeners.setOnEthSignTransaction((id, trans) -> {
            EasyLog.print("setOnEthSignTransaction  ====  " + trans.toString());
            return null;
        });
        listeners.setOnSignTransaction((id, trans) -> {
            EasyLog.print("setOnSignTransaction  ====  " + trans.toString());
            return null;
        });
        // The stored id lets the web view's receivedSendTransaction reply find this request; the
        // dialog is posted to the UI thread because it builds views.
        listeners.setOnEthSendTransaction((id, trans) -> {
            EasyLog.print("setOnEthSendTransaction  ====  " + trans.toString());
            this.id = id;
            runOnUiThread(() -> {
                showTransDialog(id, trans);
            });
            return null;
        });
        listeners.setOnCustomRequest((id, trans) -> {
            EasyLog.print("setOnCustomRequest  ====  " + trans);
            return null;
        });
        // Maps chain id 137, 1 or 56 to the wallet of that main net; for any other id wallet_2
        // stays as it is and address stays empty, which is then what updateSession sends.
        listeners.setOnWalletChangeNetwork((id, chainId) -> {
            EasyLog.print("setOnWalletChangeNetwork chainId ====  " + chainId);
            String address = "";
            switch (chainId) {
                case 137:
                    wallet_2 = WalletDBHelper.getWalletByMainNet("MATIC");
                    address = wallet_2.getAddress();
                    break;
                case 1:
                    wallet_2 = WalletDBHelper.getWalletByMainNet("ETH");
                    address = wallet_2.getAddress();
                    break;
                case 56:
                    wallet_2 = WalletDBHelper.getWalletByMainNet("BNB");
                    address = wallet_2.getAddress();

                    break;
            }
            // Updates and saves the stored record, redraws the connected view with the saved peer,
            // then tells the DApp the new account and chain.
            curChainId = chainId;
            walletConnectDB.setcChainId(curChainId);
            walletConnectDB.saveOrUpdate("dapp_name = ?", walletConnectDB.getDapp_name());
            showConnected(conPeerMeta);
            listeners.updateSession(List.of(address), chainId, true);
            return null;
        });
    }

    /**
     * Ends any session still on the shared client, then parses the URI; when WCSession.from yields
     * null nothing connects and the screen stays in the waiting state.
     */
    private void connect(String uri) {
        EasyLog.print("connect  ====  " + uri);
        disConnect();
        wcSession = WCSession.Companion.from(uri);
        if (wcSession != null) {
            listeners.connect(wcSession, peerMeta, "1", "2");
            EasyLog.print("connect  ====  1");
        }
    }

    /**
     * With a live session killSession ends it; with none, disconnect closes the transport instead.
     */
    private void disConnect() {
        if (listeners.getSession() != null) {
            listeners.killSession();
        } else {
            listeners.disconnect();
        }
    }

    /**
     * Picks the wallet for the chain id string and approves with its one address and the id parsed
     * to an int. For example, "56" loads the BNB wallet and approves chain 56, while "10" keeps
     * this.address. An IllegalStateException shows a toast; any other exception, a bad number
     * included, is swallowed.
     */
    private void approveSession(String chainId) {
        try {
            String address = this.address;
            switch (chainId) {
                case "137":
                    wallet_2 = WalletDBHelper.getWalletByMainNet("MATIC");
                    address = wallet_2.getAddress();
                    break;
                case "1":
                    wallet_2 = WalletDBHelper.getWalletByMainNet("ETH");
                    address = wallet_2.getAddress();
                    break;
                case "56":
                    wallet_2 = WalletDBHelper.getWalletByMainNet("BNB");
                    address = wallet_2.getAddress();
                    break;

            }

            listeners.approveSession(List.of(address), Integer.parseInt(chainId));
        } catch (Exception e) {
            if (e instanceof IllegalStateException) {
                toast("This session has been disconnected");
            }
        }
    }

    /**
     * Refuses the pending session request, then closes the transport too.
     */
    private void rejectSession() {
        listeners.rejectSession("User reject");
        listeners.disconnect();
    }

    /**
     * Declines one request by id; the session stays open.
     */
    private void rejectRequest(long id) {
        listeners.rejectRequest(id, "User canceled");
    }

    /**
     * On the UI thread, stores the peer and opens the connect dialog only when the client has a
     * non-empty remote peer id and the peer is non-null; otherwise the request gets no answer.
     */
    private void onSessionRequest(WCPeerMeta peer) {
        runOnUiThread(() -> {
            remotePeerMeta = peer;
            String remotePeerId = listeners.getRemotePeerId();
            if (TextUtils.isEmpty(remotePeerId)) {
                EasyLog.print("remotePeerId can't be null");
                return;
            }

            if (remotePeerMeta == null) {
                return;
            }

            showConnectDialog(peer);
        });
    }

    /**
     * Builds a simple confirm dialog for a sign request. The text shown is getData(), replaced by
     * the hex-decoded first raw item when raw has more than one item and that item starts with 0x.
     */
    private void onEthSign(Long id, WCEthereumSignMessage message) {  //签名处理
        runOnUiThread(() -> {
            String signMsg = message.getData();
            if (message.getRaw().size() > 1) {
                String s = message.getRaw().get(0);
                if (s.startsWith("0x")) {
                    signMsg = CovertUtils.hexStringToString(s.replace("0x", ""));
                }
            }

            new MessageDialog.Builder(WalletConnectV1Activity.this)
                    .setTitle(message.getType().name())
                    .setMessage(signMsg)
                    .setConfirm(getString(R.string.str_sure))
                    .setCancel(getString(R.string.str_cancel))
                    .setOkTextColor(PaletteColor.color)
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            EasyLog.print("message.getData() =====  " + message.getData());
                            // Personal messages sign the first raw item with the Ethereum message
                            // prefix: it is decoded from hex to text when it starts with 0x,
                            // otherwise its own bytes are signed.
                            if (message.getType() == WCEthereumSignMessage.WCSignType.PERSONAL_MESSAGE) {  //身份验证签名
                                String s = message.getRaw().get(0);
                                if (s.startsWith("0x")) {
                                    String signMsg = CovertUtils.hexStringToString(s.replace("0x", ""));
                                    EasyLog.print("hexStringToString signMsg =====  " + signMsg);

                                    ECKeyPair ecKeyPair = ECKeyPair.create(Numeric.toBigInt(myPrivateKey));
                                    // getBytes encodes the decoded text with the platform default
                                    // charset.
                                    Sign.SignatureData signatureData = Sign.signPrefixedMessage(signMsg.getBytes(), ecKeyPair);
                                    // The reply is 0x followed by r, s and then v as hex; a v byte
                                    // of 27 becomes 1b.
                                    String pSign = "0x" + CovertUtils.bytesToHexString(signatureData.getR()) + CovertUtils.bytesToHexString(signatureData.getS()) +
                                            Integer.toHexString(0xFF & signatureData.getV());
                                    EasyLog.print("pSign ==== " + pSign);

                                    listeners.approveRequest(id, pSign);
                                } else {
                                    ECKeyPair ecKeyPair = ECKeyPair.create(Numeric.toBigInt(myPrivateKey));
                                    Sign.SignatureData signatureData = Sign.signPrefixedMessage(s.getBytes(), ecKeyPair);
                                    String pSign = "0x" + CovertUtils.bytesToHexString(signatureData.getR()) + CovertUtils.bytesToHexString(signatureData.getS()) +
                                            Integer.toHexString(0xFF & signatureData.getV());
                                    EasyLog.print("pSign ==== " + pSign);

                                    listeners.approveRequest(id, pSign);
                                }
                            } else {
                                // Other types decode getData() from hex and sign those bytes with
                                // the wallet-core key, without the message prefix, and reply with
                                // the signature bytes.
                                byte[] bytes = WCUtils.Companion.decodeHex(message.getData());
                                EasyLog.print("message.data =====  " + Arrays.toString(bytes));
                                listeners.approveRequest(id, privateKey.sign(bytes, CoinType.ETHEREUM.curve()));
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            // Cancel declines only this request id.
                            rejectRequest(id);
                            dialog.dismiss();
                        }
                    })
                    .show();
        });
    }

    /**
     * Shows a full-screen sign request and answers it from its buttons. When raw has more than one
     * item and the second contains domain, that item is read as typed-data JSON for the DApp name,
     * address and nonce; otherwise the wallet address is shown. With one raw item or fewer, the
     * labels keep their layout text.
     */
    private void showRequestDialog(Long id, WCEthereumSignMessage message) {
        FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.walletconnect_request_layout) {
            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                LinearLayout root_ll = v.findViewById(R.id.root_ll);
                RelativeLayout title_rl = v.findViewById(R.id.title_rl);
                TextView btn_connect = v.findViewById(R.id.btn_connect);
                TextView tv_reject = v.findViewById(R.id.reject_session);
                TextView request_app = v.findViewById(R.id.request_app);
                TextView wallet = v.findViewById(R.id.wallet);
                TextView address = v.findViewById(R.id.address);
                TextView signTxt = v.findViewById(R.id.signTxt);
                GradientDrawable drawable = (GradientDrawable) getDrawable(R.drawable.drawable_rect_white_10);
                if (ThemeTypes.isDarkMode(WalletConnectV1Activity.this)) {
                    drawable.setTint(getColor(R.color.white));
                } else {
                    drawable.setTint(getColor(R.color.white));
                }
                title_rl.setBackground(drawable);
                String signMsg = "";

                try {
                    if (message.getRaw().size() > 1) {
                        String s = message.getRaw().get(1);
                        if (s.contains("domain")) {
                            // Malformed JSON here is rethrown as a RuntimeException out of onBind.
                            JSONObject temp = new JSONObject(message.getRaw().get(1));
                            JSONObject domain = temp.getJSONObject("domain");
                            JSONObject msg = temp.getJSONObject("message");
                            request_app.setText(domain.getString("name"));
                            address.setText(msg.optString("address"));
                            signTxt.setText(msg.optString("nonce"));
                        } else {
                            signMsg = message.getData();
                            if (message.getRaw().size() > 1) {
                                String s2 = message.getRaw().get(0);
                                if (s2.startsWith("0x")) {
                                    signMsg = CovertUtils.hexStringToString(s2.replace("0x", ""));
                                }
                            }
                            request_app.setText("");
                            address.setText(wallet_2.getAddress());
                            signTxt.setText("");
                        }
                    }

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // The wallet label is the stored wallet name, with the main-wallet string plus 1
                // as the fallback given to getWalletName, then the address in brackets.
                wallet.setText(GlobalHelper.getWalletName(wallet_2.getCreateTag(), AppApplication.getInstance().getString(R.string.str_main_wallet) + "1") + "(" + wallet_2.getAddress() + ")");
                btn_connect.setOnClickListener(view -> {
                    // Personal messages use the same prefixed signing as onEthSign, and the reply
                    // is built as 0x, r, s, v.
                    if (message.getType() == WCEthereumSignMessage.WCSignType.PERSONAL_MESSAGE) {  //身份验证签名
                        String s = message.getRaw().get(0);
                        if (s.startsWith("0x")) {
                            String decodedMsg = CovertUtils.hexStringToString(s.replace("0x", ""));
                            EasyLog.print("hexStringToString signMsg =====  " + decodedMsg);

                            ECKeyPair ecKeyPair = ECKeyPair.create(Numeric.toBigInt(myPrivateKey));
                            Sign.SignatureData signatureData = Sign.signPrefixedMessage(decodedMsg.getBytes(), ecKeyPair);
                            String pSign = "0x" + CovertUtils.bytesToHexString(signatureData.getR()) + CovertUtils.bytesToHexString(signatureData.getS()) +
                                    Integer.toHexString(0xFF & signatureData.getV());
                            EasyLog.print("pSign ==== " + pSign);

                            listeners.approveRequest(id, pSign);
                        } else {
                            ECKeyPair ecKeyPair = ECKeyPair.create(Numeric.toBigInt(myPrivateKey));
                            Sign.SignatureData signatureData = Sign.signPrefixedMessage(s.getBytes(), ecKeyPair);
                            String pSign = "0x" + CovertUtils.bytesToHexString(signatureData.getR()) + CovertUtils.bytesToHexString(signatureData.getS()) +
                                    Integer.toHexString(0xFF & signatureData.getV());
                            EasyLog.print("pSign ==== " + pSign);

                            listeners.approveRequest(id, pSign);
                        }
                    } else {
                        String data = message.getData();
                        // Data naming both domain and EIP712Domain goes to the web view, which
                        // signs with the encrypted key data; the id is stored first so the
                        // receivedSignTypedDataV4 reply can be matched. A JSON parse failure is
                        // only printed, and no reply is sent.
                        if (data.contains("domain") && data.contains("EIP712Domain")) {  //合约签名
                            WalletConnectV1Activity.this.id = id;
                            JSONObject temp = null;
                            try {
                                temp = new JSONObject(data);
                                webView.jsSignTypedDataV4(temp, wallet_2.getEncryptPrivate(), wallet_2.getEncryptMnemonic(), wallet_2.getEncryptId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (!TextUtils.isEmpty(message.getData())) {  //普通签名

                            // With empty data nothing is signed and no reply is sent, though the
                            // dialog still closes.
                            byte[] bytes = WCUtils.Companion.decodeHex(message.getData());
                            EasyLog.print("message.data =====  " + Arrays.toString(bytes));
                            // eth_sign is signed with the message prefix, as personal_sign, and answered as hex
                            Sign.SignatureData signatureData = Sign.signPrefixedMessage(bytes, ECKeyPair.create(Numeric.toBigInt(myPrivateKey)));
                            listeners.approveRequest(id, "0x" + CovertUtils.bytesToHexString(signatureData.getR()) + CovertUtils.bytesToHexString(signatureData.getS()) +
                                    Integer.toHexString(0xFF & signatureData.getV()));

                        }
                    }

                    // Dismiss runs after every branch, including the web-view branch, whose reply
                    // arrives later through jsCallBack.
                    dialog.dismiss();
                });

                // Reject declines only this request; the session stays open.
                tv_reject.setOnClickListener(view -> {
                    rejectRequest(id);
                    dialog.dismiss();
                });
            }
        });
    }

    /**
     * Adds a DotWebView, sized by its own width and height values, to the content view and loads
     * its bundled index page; that page does key derivation, typed-data signing and transaction
     * sending for this activity.
     */
    private void showDotWeb() {
        webView = new DotWebView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(webView.getWebWith(), webView.getWebHeight());
        webView.setLayoutParams(layoutParams);
        getContentView().addView(webView);
        webView.loadAssetIndex();
        webView.setListener(new DotWebView.DotWebOnListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                EasyLog.print("h0xa" + " onPageStarted " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                EasyLog.print("h0xa" + " onPageFinished " + url);
                // Once the page is ready, asks it to derive the private key from wallet_2's net
                // and encrypted data; the answer comes back with the tag receivedNativeFun.
                webView.jsDerivePrivate(wallet_2.getNet(), wallet_2.getEncryptId(), wallet_2.getEncryptMnemonic(), wallet_2.getEncryptPrivate());
            }

            @Override
            public void jsCallBack(String tag, String dataJson) {
                super.jsCallBack(tag, dataJson);
                // Three tags are handled; any other tag is ignored.
                if (tag.equals("receivedNativeFun")) {    // 解析回来的私钥
                    parseData(dataJson);
                } else if (tag.equals("receivedSendTransaction")) { // 签名相关的数据
                    EasyLog.print("jsCallBack  ======  " + "action == " + tag + "    data  ==== " + dataJson);

                    // Both signing replies carry success, errorMsg and data: success 0 rejects the
                    // stored request with errorMsg, and any other value approves it with data. For
                    // example, {"success":1,"data":"0xab"} approves the request in the id field
                    // with 0xab. A missing key or bad JSON is rethrown as a RuntimeException.
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(dataJson);
                        int success = jsonObject.getInt("success");
                        if (success == 0) {
                            String errorMsg = jsonObject.getString("errorMsg");
                            listeners.rejectRequest(WalletConnectV1Activity.this.id, errorMsg);
                            return;
                        }
                        String data = jsonObject.getString("data");
                        listeners.approveRequest(WalletConnectV1Activity.this.id, data);

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                } else if (tag.equals("receivedSignTypedDataV4")) {

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(dataJson);
                        int success = jsonObject.getInt("success");
                        if (success == 0) {
                            String errorMsg = jsonObject.getString("errorMsg");
                            listeners.rejectRequest(WalletConnectV1Activity.this.id, errorMsg);
                            return;
                        }
                        String data = jsonObject.getString("data");
                        listeners.approveRequest(WalletConnectV1Activity.this.id, data);

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    /**
     * Reads data.privateKey from the reply, keeps it as text for web3j and as a wallet-core key,
     * derives the Ethereum address, and only then pairs with the stored URI. On a JSON error the
     * loading dialog is hidden and no connection is made.
     */
    private void parseData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject temp = jsonObject.getJSONObject("data");
            myPrivateKey = temp.getString("privateKey");
            // Hex.decode turns the hex text into key bytes; the same text feeds Numeric.toBigInt
            // in the web3j signing paths.
            privateKey = new PrivateKey(Hex.decode(myPrivateKey));
            address = CoinType.ETHEREUM.deriveAddress(privateKey);
            connect(uri);
        } catch (JSONException e) {
            hideDialog();
            e.printStackTrace();
        }
    }

    /**
     * Shows the DApp's name, description and first icon together with the wallet that would
     * connect, and prepares the connection record. Connect saves the record, approves on
     * curChainId and switches to the connected view; reject refuses the session and closes the
     * transport.
     */
    private void showConnectDialog(WCPeerMeta remote) {
        FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.walletconnect_connect_layout) {
            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                LinearLayout switch_chain = v.findViewById(R.id.switch_chain);
                ImageView dapp_icon = v.findViewById(R.id.dapp_icon);
                TextView app_name = v.findViewById(R.id.app_name);
                TextView app_dec = v.findViewById(R.id.app_dec);
                TextView btn_connect = v.findViewById(R.id.btn_connect);
                TextView walletNameTv = v.findViewById(R.id.walletNameTv);
                TextView walletAddress = v.findViewById(R.id.walletAddress);
                TextView tv_reject = v.findViewById(R.id.reject_session);


                walletNameTv.setText(GlobalHelper.getWalletName(wallet_2.getCreateTag(), AppApplication.getInstance().getString(R.string.str_main_wallet) + "1"));
                walletAddress.setText(wallet_2.getAddress());
                app_name.setText(remote.getName() + getString(R.string.str_connect_wallet));
                app_dec.setText(remote.getDescription());
                String logo = "";
                // An empty icon list leaves logo empty, and that empty text is passed to Glide and
                // stored as it is.
                if (remote.getIcons().size() > 0) {
                    logo = remote.getIcons().get(0);
                }

                String finalLogo = logo;
                runOnUiThread(() -> {
                            GlideApp.with(getContext())
                                    .load(finalLogo)
                                    .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                                    .into(dapp_icon);
                        }
                );

                // The record is built now but stored only when Connect is pressed; its topic is
                // empty when the client has no session yet.
                walletConnectDB = new WalletConnectDB();
                walletConnectDB.setVersion(1);
                walletConnectDB.setDapp_name(remote.getName());
                // The time is stored as MM-dd HH:mm text, so it carries no year.
                walletConnectDB.setConnectTime(TimeUtils.millis2String(System.currentTimeMillis(), "MM-dd HH:mm"));
                walletConnectDB.setDapp_icon(logo);
                walletConnectDB.setNet(walletConnectDB.getNet());
                walletConnectDB.setDapp_url(remote.getUrl());
                walletConnectDB.setTopic(listeners.getSession() != null ? listeners.getSession()
                        .getTopic() : "");
                walletConnectDB.setDec(remote.getDescription());
                walletConnectDB.setUserId(wallet_2.getCreateTag());
                walletConnectDB.setcChainId(curChainId);
                // While the row is disabled, touches do not trigger this listener.
                switch_chain.setEnabled(false);
                switch_chain.setOnClickListener(view -> {
                    showChainList(new SwitchChainLitsener() {
                        @Override
                        public void onSwitchChain(CoinManageDB coinManageDB) {
                            // Chain names map ETH to 1, BNB to 56 and MATIC to 137, ignoring case;
                            // any other name leaves curChainId and wallet_2 unchanged, but the
                            // labels are still refreshed.
                            if (coinManageDB.getMainName().equalsIgnoreCase("ETH")) {
                                curChainId = 1;
                            } else if (coinManageDB.getMainName().equalsIgnoreCase("BNB")) {
                                curChainId = 56;
                            } else if (coinManageDB.getMainName().equalsIgnoreCase("MATIC")) {
                                curChainId = 137;
                            }
                            switch (curChainId){
                                case 1:
                                    wallet_2 = WalletDBHelper.getWalletByMainNet("ETH");

                                    break;
                                case 56:
                                    wallet_2 = WalletDBHelper.getWalletByMainNet("BNB");

                                    break;
                                case 137:
                                    wallet_2 = WalletDBHelper.getWalletByMainNet("MATIC");

                                    break;
                            }
                            // Only the unsaved record changes here; nothing is sent to the DApp
                            // until Connect is pressed.
                            walletConnectDB.setcChainId(curChainId);
                            String walletName = GlobalHelper.getWalletName(wallet_2.getCreateTag(), AppApplication.getInstance().getString(R.string.str_main_wallet) + "1");

                            walletNameTv.setText(walletName);
                            walletAddress.setText(wallet_2.getAddress());

                        }
                    });
                });

                btn_connect.setOnClickListener(view -> {
                    // The record is saved first, with a condition that matches rows by dapp_name.
                    walletConnectDB.saveOrUpdate("dapp_name = ?", walletConnectDB.getDapp_name());
                    EasyLog.print("btn_connect  ======  " + "getChainId == " + listeners.getChainId());
                    // curChainId goes to approveSession as a string and is parsed back there; for
                    // example, 137 gives "137", which selects the MATIC wallet.
                    approveSession(String.valueOf(curChainId));

                    showConnected(remote);

                    dialog.dismiss();
                });

                tv_reject.setOnClickListener(view -> {
                    rejectSession();
                    dialog.dismiss();
                });
            }
        });
    }

    /**
     * Switches the screen from waiting to connected and fills it with the DApp, the wallet name
     * and the coin for curChainId. Any chain id other than 56 or 137 is shown as ETH. The address
     * shown comes from the wallet found for that net name, falling back to wallet_2's.
     */
    private void showConnected(WCPeerMeta remote) {
        connected_ll.setVisibility(View.VISIBLE);
        waiting.setVisibility(View.GONE);
        ImageView dapp_icon = findViewById(R.id.dapp_icon);
        TextView dapp_name = findViewById(R.id.dapp_name);
        TextView dapp_url = findViewById(R.id.dapp_url);
        TextView dapp_time = findViewById(R.id.dapp_time);
        TextView wallet_name = findViewById(R.id.wallet_name);
        ImageView coin_img = findViewById(R.id.coin_img);
        TextView coin_name = findViewById(R.id.coin_name);
        TextView coin_address = findViewById(R.id.coin_address);
        TextView disconnect = findViewById(R.id.disconnect);  //断开
        wallet_name.setText(GlobalHelper.getWalletName(wallet_2.getCreateTag(), AppApplication.getInstance().getString(R.string.str_main_wallet) + "1"));
        String mNet = "ETH";
        switch (curChainId) {
            case 1:
                mNet = "ETH";
                break;
            case 56:
                mNet="BNB";
                break;
            case 137:
                mNet="MATIC";
                break;
        }
        WalletDataDB walletDataDB = WalletDBHelper.getWalletsByUserIdMainName(mNet);
        EasyLog.print("walletDataDB === " + walletDataDB);

        CoinManageDB finalCoinManageDB = CoinManageDBHelper.getSelectToken(mNet);
        // The token lookup has to return an entry, since its icon and name are read without a null
        // check.
        runOnUiThread(() -> {

                    GlideApp.with(this).load(finalCoinManageDB.getIcon()).transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop())).into(coin_img);
                    coin_name.setText(finalCoinManageDB.getCoinFullName());
                    if (walletDataDB != null) {
                        coin_address.setText(walletDataDB.getAddress());
                    } else {
                        coin_address.setText(wallet_2.getAddress());
                    }
                }
        );
        dapp_name.setText(remote.getName());
        dapp_url.setText(remote.getUrl());
        // The time shown is when this view was drawn, not the stored connect time.
        dapp_time.setText(TimeUtils.millis2String(System.currentTimeMillis(), "MM-dd HH:mm"));
        String logo = "";
        if (remote.getIcons().size() > 0) {
            logo = remote.getIcons().get(0);
        }

        String finalLogo = logo;
        runOnUiThread(() -> {
                    GlideApp.with(getContext()).load(finalLogo).transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop())).into(dapp_icon);
                }
        );

        // Disconnect ends the session and closes the activity.
        disconnect.setOnClickListener(view -> {
            disConnect();
            finish();
        });
    }

    /**
     * Shows the amount, fiat value, fee and total for a send-transaction request and answers it.
     * Confirm passes the fields and the chain's net name to the web view, whose
     * receivedSendTransaction reply is matched through the id field; reject answers requestId
     * directly.
     */
    private void showTransDialog(Long requestId, WCEthereumTransaction transaction) {
        FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.session_transaction_layout) {
            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                TextView trans_amount = v.findViewById(R.id.trans_amount);
                TextView trans_value = v.findViewById(R.id.trans_value);
                TextView reject_session = v.findViewById(R.id.reject_session);
                TextView btn_confirm = v.findViewById(R.id.btn_confirm);
                TextView coin_info = v.findViewById(R.id.coin_info);
                TextView wallet_info = v.findViewById(R.id.wallet_info);
                TextView dapp_url = v.findViewById(R.id.dapp_url);
                TextView gasFee = v.findViewById(R.id.gasFee);
                TextView max_total = v.findViewById(R.id.max_total);
                CoinManageDB coinManageDB = null;
                try {
                    // The token for curChainId supplies the symbol and price; for other chain ids
                    // coinManageDB stays null, and wallet_2's net is shown with a price of 0.
                    switch (curChainId) {

                        case 1:
                            coinManageDB = CoinManageDBHelper.getSelectToken("ETH");
                            break;
                        case 56:
                            coinManageDB = CoinManageDBHelper.getSelectToken("BNB");

                            break;
                        case 137:
                            coinManageDB = CoinManageDBHelper.getSelectToken("MATIC");

                            break;
                    }

                    // value and gas are expected as 0x-prefixed hex: the first two characters are
                    // dropped and the rest is parsed in base 16, so 0x5208 gives 21000. Any
                    // failure skips the remaining labels but leaves the buttons working.
                    String substring = transaction.getValue().substring(2);
                    BigDecimal value = BalanceUtils.weiToEth(new BigInteger(substring, 16));
                    String gas = transaction.getGas().substring(2);
                    // The fee is gas times gas price (a price the DApp leaves out counts as 1 wei).
                    BigInteger gasPrice = TextUtils.isEmpty(transaction.getGasPrice()) ? BigInteger.ONE : Numeric.toBigInt(transaction.getGasPrice());
                    // Example: gas 0x5208 (21000) at gas price 0x4a817c800 (20000000000) gives
                    // 420000000000000 wei before conversion.
                    BigDecimal gasWei = BalanceUtils.weiToEth(new BigInteger(gas, 16).multiply(gasPrice));


                    if (null != coinManageDB) {
                        trans_amount.setText(FilterHelper.filterIndexDoubleValue(String.valueOf(value)) + coinManageDB.getTokenName());

                    } else {
                        trans_amount.setText(FilterHelper.filterIndexDoubleValue(String.valueOf(value)) + wallet_2.getNet());

                    }
                    // The fiat value is amount times price, the fee is the converted gas cost
                    // times the same price, and the total adds the two; for example, 0.5 at a
                    // price of 2000 shows ≈ $1000 before FilterHelper formatting.
                    double price = Double.parseDouble(coinManageDB != null ? coinManageDB.getPrice() : "0");
                    BigDecimal multiply = value.multiply(BigDecimal.valueOf(price));
                    trans_value.setText("≈ $" + FilterHelper.filterIndexDoubleValue(String.valueOf(multiply)));
                    BigDecimal fee = gasWei.multiply(BigDecimal.valueOf(price));
                    gasFee.setText(FilterHelper.filterDoubleValue(String.valueOf(gasWei)) + (coinManageDB != null ? coinManageDB.getTokenName() : wallet_2.getNet()) + "\n($" + FilterHelper.filterIndexDoubleValue(String.valueOf(fee)) + ")");
                    max_total.setText("$" + FilterHelper.filterIndexDoubleValue(String.valueOf(multiply.add(fee))));
                    coin_info.setText((coinManageDB != null ? coinManageDB.getChainName() : wallet_2.getNet()) + "(" + (coinManageDB != null ? coinManageDB.getTokenName() : wallet_2.getNet()) + ")");
                    wallet_info.setText(wallet_2.getAddress());
                    // remotePeerMeta is set by onSessionRequest; if it is null this line throws,
                    // and the exception is caught with the labels above already set.
                    dapp_url.setText(remotePeerMeta.getUrl());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                btn_confirm.setOnClickListener(view -> {
                    // Only these five transaction fields are passed to the page.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("gas", transaction.getGas());
                        jsonObject.put("value", transaction.getValue());
                        jsonObject.put("from", transaction.getFrom());
                        jsonObject.put("to", transaction.getTo());
                        jsonObject.put("data", transaction.getData());
                        // Net names follow curChainId: 1 is ethereum, 56 is binance, 137 is
                        // polygon, and any other id defaults to ethereum; the chain id is also
                        // passed as a string.
                        String net = "ethereum";
                        switch (curChainId) {
                            case 1:
                                net = "ethereum";
                                break;
                            case 56:
                                net = "binance";
                                break;
                            case 137:
                                net = "polygon";
                                break;
                        }
                        webView.sendTransaction(wallet_2.getEncryptPrivate(), wallet_2.getEncryptMnemonic(), net, jsonObject, wallet_2.getEncryptId(),String.valueOf(curChainId));
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    dialog.dismiss();
                });
                reject_session.setOnClickListener(view -> {
                    listeners.rejectRequest(requestId, "User reject");
                    dialog.dismiss();
                });
            }
        });
    }

    /**
     * Lists every main coin for picking a chain; choosing one calls the listener with that entry
     * and closes the list, while back closes it with no choice.
     */
    private void showChainList(SwitchChainLitsener switchChainLitsener) {
        List<CoinManageDB> allMainCoin = CoinManageDBHelper.getAllMainCoin();


        FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.chain_list_dialog_layout) {
            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                ImageView back = v.findViewById(R.id.back);
                EditText search = v.findViewById(R.id.search);
                LinearLayout chain_root = v.findViewById(R.id.chain_root);
                RecyclerView chain_list = v.findViewById(R.id.chain_list);
                LinearLayout chain_ll = v.findViewById(R.id.chain_ll);
                // Dark mode colours both the root and the inner row; light mode sets only the
                // root.
                if (ThemeTypes.isDarkMode(WalletConnectV1Activity.this)) {
                    chain_root.setBackground(getDrawable(R.color.color_333));
                    chain_ll.setBackground(getDrawable(R.color.color_444));
                } else {
                    chain_root.setBackground(getDrawable(R.color.white));
                }
                chain_list.setLayoutManager(new LinearLayoutManager(WalletConnectV1Activity.this));
                SelectChainAdapter selectChainAdapter = new SelectChainAdapter(allMainCoin, ThemeTypes.isDarkMode(WalletConnectV1Activity.this));
                chain_list.setAdapter(selectChainAdapter);
                selectChainAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        CoinManageDB item = (CoinManageDB) adapter.getItem(position);
                        switchChainLitsener.onSwitchChain(item);
                        dialog.dismiss();
                    }
                });
                back.setOnClickListener(view -> {
                    dialog.dismiss();
                });
                search.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Filters by chain name, ignoring case, against the full list each time,
                        // so deleting text widens the result again. An empty query restores every
                        // coin; below API 24 the list is set empty.
                        List<CoinManageDB> temp = new ArrayList<>();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            if (null != editable && !TextUtils.isEmpty(editable.toString())) {
                                for (CoinManageDB coinManageDB : allMainCoin) {
                                    String coinFullName = coinManageDB.getChainName().toUpperCase();
                                    if (coinFullName.contains(editable.toString().toUpperCase())) {
                                        temp.add(coinManageDB);
                                    }
                                }
                            } else {
                                temp = allMainCoin;
                            }
                        }
                        // setData receives either the filtered copy or the full list itself.
                        selectChainAdapter.setData(temp);
                    }
                });
            }
        }).setRadius(20);
    }
}
