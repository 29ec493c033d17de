// Stand-in for wallet-connect-kotlin (com.trustwallet.walletconnect), a library no registry serves
// here: the wallet side of WalletConnect v1 over the session's bridge websocket (OkHttp).
package com.trustwallet.walletconnect;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.trustwallet.walletconnect.models.WCPeerMeta;
import com.trustwallet.walletconnect.models.WCSignTransaction;
import com.trustwallet.walletconnect.models.ethereum.WCEthereumSignMessage;
import com.trustwallet.walletconnect.models.ethereum.WCEthereumTransaction;
import com.trustwallet.walletconnect.models.session.WCSession;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Connects to the bridge named by a {@link WCSession}, subscribes to the handshake topic and to
 * this wallet's peer id, decrypts the DApp's JSON-RPC requests and hands them to the callbacks,
 * and publishes encrypted answers to the DApp's peer id. Callbacks run on OkHttp's websocket
 * thread.
 */
public class WCClient extends WebSocketListener {

    private static final String JSONRPC_VERSION = "2.0";

    private final Gson gson;
    private final OkHttpClient httpClient;

    private WebSocket socket;
    private WCSession session;
    private byte[] key;
    private WCPeerMeta peerMeta;
    private WCPeerMeta remotePeerMeta;
    private String peerId;
    private String remotePeerId;
    private long handshakeId = -1;
    private Integer chainId;
    private boolean isConnected;

    private Function2<Integer, String, Unit> onDisconnect = (code, reason) -> Unit.INSTANCE;
    private Function1<Throwable, Unit> onFailure = t -> Unit.INSTANCE;
    private Function1<Long, Unit> onGetAccounts = id -> Unit.INSTANCE;
    private Function2<Long, WCPeerMeta, Unit> onSessionRequest = (id, peer) -> Unit.INSTANCE;
    private Function2<Long, WCEthereumSignMessage, Unit> onEthSign = (id, message) -> Unit.INSTANCE;
    private Function2<Long, WCEthereumTransaction, Unit> onEthSignTransaction = (id, tx) -> Unit.INSTANCE;
    private Function2<Long, WCEthereumTransaction, Unit> onEthSendTransaction = (id, tx) -> Unit.INSTANCE;
    private Function2<Long, WCSignTransaction, Unit> onSignTransaction = (id, tx) -> Unit.INSTANCE;
    private Function2<Long, String, Unit> onCustomRequest = (id, json) -> Unit.INSTANCE;
    private Function2<Long, Integer, Unit> onWalletChangeNetwork = (id, chain) -> Unit.INSTANCE;

    public WCClient(GsonBuilder builder, OkHttpClient httpClient) {
        this.gson = builder.serializeNulls().create();
        this.httpClient = httpClient;
    }

    // ---- state ----

    public WCSession getSession() {
        return session;
    }

    public WCPeerMeta getPeerMeta() {
        return peerMeta;
    }

    public WCPeerMeta getRemotePeerMeta() {
        return remotePeerMeta;
    }

    public String getPeerId() {
        return peerId;
    }

    public String getRemotePeerId() {
        return remotePeerId;
    }

    public Integer getChainId() {
        return chainId;
    }

    public boolean isConnected() {
        return isConnected;
    }

    // ---- callbacks ----

    public void setOnDisconnect(Function2<Integer, String, Unit> onDisconnect) {
        this.onDisconnect = onDisconnect;
    }

    public void setOnFailure(Function1<Throwable, Unit> onFailure) {
        this.onFailure = onFailure;
    }

    public void setOnGetAccounts(Function1<Long, Unit> onGetAccounts) {
        this.onGetAccounts = onGetAccounts;
    }

    public void setOnSessionRequest(Function2<Long, WCPeerMeta, Unit> onSessionRequest) {
        this.onSessionRequest = onSessionRequest;
    }

    public void setOnEthSign(Function2<Long, WCEthereumSignMessage, Unit> onEthSign) {
        this.onEthSign = onEthSign;
    }

    public void setOnEthSignTransaction(Function2<Long, WCEthereumTransaction, Unit> onEthSignTransaction) {
        this.onEthSignTransaction = onEthSignTransaction;
    }

    public void setOnEthSendTransaction(Function2<Long, WCEthereumTransaction, Unit> onEthSendTransaction) {
        this.onEthSendTransaction = onEthSendTransaction;
    }

    public void setOnSignTransaction(Function2<Long, WCSignTransaction, Unit> onSignTransaction) {
        this.onSignTransaction = onSignTransaction;
    }

    public void setOnCustomRequest(Function2<Long, String, Unit> onCustomRequest) {
        this.onCustomRequest = onCustomRequest;
    }

    public void setOnWalletChangeNetwork(Function2<Long, Integer, Unit> onWalletChangeNetwork) {
        this.onWalletChangeNetwork = onWalletChangeNetwork;
    }

    // ---- connection ----

    /**
     * Opens the bridge websocket for the session. peerId is the topic this wallet listens on;
     * remotePeerId is replaced by the DApp's own id when its wc_sessionRequest arrives.
     */
    public synchronized void connect(WCSession session, WCPeerMeta peerMeta, String peerId, String remotePeerId) {
        if (this.session != null && !this.session.getTopic().equals(session.getTopic())) {
            killSession();
        }
        this.session = session;
        this.key = WCCipher.fromHex(session.getKey());
        this.peerMeta = peerMeta;
        this.peerId = peerId;
        this.remotePeerId = remotePeerId;
        this.handshakeId = -1;
        Request request = new Request.Builder().url(session.getBridge()).build();
        socket = httpClient.newWebSocket(request, this);
    }

    /** Closes the bridge websocket; the session is forgotten when the close completes. */
    public synchronized boolean disconnect() {
        // The library's disconnect returns whatever close returns, or false when there is no
        // socket. This stub cancels the socket when close refuses, and still returns true.
        if (socket == null) {
            return false;
        }
        boolean closing = socket.close(1000, null);
        if (!closing) {
            socket.cancel();
        }
        return true;
    }

    // ---- wallet → DApp ----

    public boolean approveSession(List<String> accounts, int chainId) {
        if (handshakeId <= 0) {
            throw new IllegalStateException("handshakeId must be greater than 0 on session approve");
        }
        this.chainId = chainId;
        JsonObject result = new JsonObject();
        result.addProperty("approved", true);
        result.addProperty("chainId", chainId);
        result.add("accounts", gson.toJsonTree(accounts));
        result.addProperty("peerId", peerId);
        result.add("peerMeta", gson.toJsonTree(peerMeta));
        return encryptAndSend(response(handshakeId, result));
    }

    public boolean rejectSession(String message) {
        if (handshakeId <= 0) {
            throw new IllegalStateException("handshakeId must be greater than 0 on session reject");
        }
        return encryptAndSend(error(handshakeId, message));
    }

    public boolean updateSession(List<String> accounts, Integer chainId, boolean approved) {
        if (chainId != null) {
            this.chainId = chainId;
        }
        JsonObject params = new JsonObject();
        params.addProperty("approved", approved);
        params.add("chainId", chainId == null ? JsonNull.INSTANCE : gson.toJsonTree(chainId));
        params.add("accounts", accounts == null ? JsonNull.INSTANCE : gson.toJsonTree(accounts));
        JsonArray list = new JsonArray();
        list.add(params);
        JsonObject request = new JsonObject();
        request.addProperty("id", generateId());
        request.addProperty("jsonrpc", JSONRPC_VERSION);
        request.addProperty("method", "wc_sessionUpdate");
        request.add("params", list);
        return encryptAndSend(request.toString());
    }

    /** Tells the DApp the session is over, then closes the websocket. */
    public boolean killSession() {
        if (session != null && remotePeerId != null) {
            updateSession(null, null, false);
        }
        return disconnect();
    }

    public <T> boolean approveRequest(long id, T result) {
        return encryptAndSend(response(id, gson.toJsonTree(result)));
    }

    public boolean rejectRequest(long id, String message) {
        return encryptAndSend(error(id, message));
    }

    private String response(long id, JsonElement result) {
        JsonObject object = new JsonObject();
        object.addProperty("id", id);
        object.addProperty("jsonrpc", JSONRPC_VERSION);
        object.add("result", result);
        return object.toString();
    }

    private String error(long id, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", -32000);
        error.addProperty("message", message);
        JsonObject object = new JsonObject();
        object.addProperty("id", id);
        object.addProperty("jsonrpc", JSONRPC_VERSION);
        object.add("error", error);
        return object.toString();
    }

    private synchronized boolean encryptAndSend(String json) {
        // The library publishes to the DApp's peer id once it is known, otherwise to the session
        // topic, and throws when there is no session. This stub returns false in both cases, so a
        // send with no remote peer id goes nowhere.
        if (socket == null || key == null || remotePeerId == null) {
            return false;
        }
        String payload;
        try {
            payload = WCCipher.encrypt(json, key);
        } catch (GeneralSecurityException e) {
            return false;
        }
        JsonObject message = new JsonObject();
        message.addProperty("topic", remotePeerId);
        message.addProperty("type", "pub");
        message.addProperty("payload", payload);
        message.addProperty("silent", true);
        return socket.send(message.toString());
    }

    private void subscribe(WebSocket webSocket, String topic) {
        JsonObject message = new JsonObject();
        message.addProperty("topic", topic);
        message.addProperty("type", "sub");
        message.addProperty("payload", "");
        message.addProperty("silent", true);
        webSocket.send(message.toString());
    }

    private static long generateId() {
        return System.currentTimeMillis() * 1000 + (long) (Math.random() * 1000);
    }

    // ---- websocket ----

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        WCSession current;
        synchronized (this) {
            // Waits for connect() to finish storing this socket.
            if (webSocket != socket || session == null) {
                return;
            }
            current = session;
        }
        isConnected = true;
        subscribe(webSocket, current.getTopic());
        subscribe(webSocket, peerId);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        byte[] sessionKey;
        synchronized (this) {
            if (webSocket != socket || key == null) {
                return;
            }
            sessionKey = key;
        }
        String decrypted;
        // The library reports a message it cannot decrypt or handle to onFailure. This stub drops
        // a message it cannot parse or decrypt without any callback.
        try {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            if (!message.has("type") || !"pub".equals(message.get("type").getAsString())) {
                return;
            }
            decrypted = WCCipher.decrypt(message.get("payload").getAsString(), sessionKey);
        } catch (Exception e) {
            // Not a message for this session, or not one it can read.
            return;
        }
        handleMessage(decrypted);
    }

    private void handleMessage(String json) {
        JsonObject rpc;
        try {
            rpc = JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            return;
        }
        if (!rpc.has("method") || !rpc.has("id")) {
            // A response to one of this wallet's requests; nothing waits for it.
            return;
        }
        long id = rpc.get("id").getAsLong();
        String method = rpc.get("method").getAsString();
        JsonArray params = rpc.has("params") && rpc.get("params").isJsonArray()
                ? rpc.getAsJsonArray("params") : new JsonArray();
        switch (method) {
            case "wc_sessionRequest": {
                JsonObject request = params.get(0).getAsJsonObject();
                handshakeId = id;
                remotePeerId = request.get("peerId").getAsString();
                remotePeerMeta = gson.fromJson(request.get("peerMeta"), WCPeerMeta.class);
                if (request.has("chainId") && !request.get("chainId").isJsonNull()) {
                    chainId = request.get("chainId").getAsInt();
                }
                onSessionRequest.invoke(id, remotePeerMeta);
                break;
            }
            case "wc_sessionUpdate": {
                JsonObject update = params.size() > 0 ? params.get(0).getAsJsonObject() : new JsonObject();
                if (update.has("approved") && !update.get("approved").getAsBoolean()) {
                    disconnect();
                }
                break;
            }
            case "eth_sign":
                onEthSign.invoke(id, new WCEthereumSignMessage(strings(params), WCEthereumSignMessage.WCSignType.MESSAGE));
                break;
            case "personal_sign":
                onEthSign.invoke(id, new WCEthereumSignMessage(strings(params), WCEthereumSignMessage.WCSignType.PERSONAL_MESSAGE));
                break;
            case "eth_signTypedData":
            case "eth_signTypedData_v3":
            case "eth_signTypedData_v4":
                onEthSign.invoke(id, new WCEthereumSignMessage(strings(params), WCEthereumSignMessage.WCSignType.TYPED_MESSAGE));
                break;
            case "eth_signTransaction":
                onEthSignTransaction.invoke(id, gson.fromJson(params.get(0), WCEthereumTransaction.class));
                break;
            case "eth_sendTransaction":
                onEthSendTransaction.invoke(id, gson.fromJson(params.get(0), WCEthereumTransaction.class));
                break;
            case "trust_signTransaction":
                onSignTransaction.invoke(id, gson.fromJson(params.get(0), WCSignTransaction.class));
                break;
            case "get_accounts":
                onGetAccounts.invoke(id);
                break;
            case "wallet_switchEthereumChain": {
                String chain = params.get(0).getAsJsonObject().get("chainId").getAsString();
                onWalletChangeNetwork.invoke(id, Integer.decode(chain));
                break;
            }
            default:
                onCustomRequest.invoke(id, json);
                break;
        }
    }

    private static List<String> strings(JsonArray params) {
        List<String> list = new ArrayList<>();
        for (JsonElement element : params) {
            if (element.isJsonNull()) {
                list.add(null);
            } else if (element.isJsonPrimitive()) {
                list.add(element.getAsString());
            } else {
                list.add(element.toString());
            }
        }
        return list;
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        if (resetIfCurrent(webSocket)) {
            onDisconnect.invoke(code, reason);
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        if (resetIfCurrent(webSocket)) {
            onFailure.invoke(t);
            onDisconnect.invoke(response != null ? response.code() : -1, String.valueOf(t.getMessage()));
        }
    }

    private synchronized boolean resetIfCurrent(WebSocket webSocket) {
        if (webSocket != socket) {
            return false;
        }
        socket = null;
        session = null;
        key = null;
        remotePeerId = null;
        remotePeerMeta = null;
        handshakeId = -1;
        isConnected = false;
        return true;
    }
}
