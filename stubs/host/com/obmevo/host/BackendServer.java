// Stand-in for the wallet's backend servers (the HTTPS APIs the app calls), run beside the app
// under Robolectric.
package com.obmevo.host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the wallet's backend (the API hosts the app names: BuildConfig.HOST_URL's host,
 * PayHttpServerHost's hosts and the hosts fixed in API classes). One HTTPS server on 127.0.0.1
 * answers for all of them; the JVM reaches it through -Djdk.net.hosts.file and trusts it through
 * -Djavax.net.ssl.trustStore (both made by build/prepare.sh under target/host).
 *
 * Every answer is the envelope the app reads, {code, success, msg, data}: code 200 with success
 * true, or another code with a message when the input is wrong. The work is done in memory:
 * accounts, synced addresses, messages, swap and buy orders, custom tokens, collections and the
 * address book are stored as posted; catalog data (chains and tokens, prices, currencies, DApps,
 * countries, social links, help entries) comes from stubs/host/seed.json; balances are a ledger
 * that what the SDK stand-in sends moves at once, as the chain (see broadcast), besides swap payouts.
 */
public final class BackendServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String STARTED_PORT = "obmevo.host.startedPort";
    /** The system-properties entry holding the ledger's broadcast (a Consumer of JSON), for the SDK stand-in. */
    static final String CHAIN = "obmevo.host.chain";

    /**
     * Starts the server once per JVM and returns its port; later calls return the same port, also
     * from another class loader (each Robolectric sandbox loads this class anew, so the mark is a
     * system property). Port: -Dobmevo.host.port (443); keystore: -Dobmevo.host.keystore
     * (target/host/keystore.p12, password -Dobmevo.host.keystorePassword, "changeit"); seed:
     * -Dobmevo.host.seed (stubs/host/seed.json).
     */
    public static int start() {
        synchronized (System.getProperties()) {
            String started = System.getProperty(STARTED_PORT);
            if (started != null) {
                return Integer.parseInt(started);
            }
            try {
                String base = System.getProperty("basedir", System.getProperty("user.dir"));
                File seed = new File(System.getProperty("obmevo.host.seed", base + "/stubs/host/seed.json"));
                File keystore = new File(System.getProperty("obmevo.host.keystore", base + "/target/host/keystore.p12"));
                char[] password = System.getProperty("obmevo.host.keystorePassword", "changeit").toCharArray();
                BackendServer server = new BackendServer(readSeed(seed));
                int port = server.listen(Integer.getInteger("obmevo.host.port", 443), keystore, password);
                System.setProperty(STARTED_PORT, String.valueOf(port));
                System.getProperties().put(CHAIN, (Consumer<String>) server::broadcast); // java.* types cross the sandboxes' class loaders
                return port;
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in could not start: " + e, e);
            }
        }
    }

    private static JsonObject readSeed(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    // ------------------------------------------------------------------ server plumbing

    /** A wrong request: answered with this code and message in the envelope. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A reply that is not an envelope (raw JSON text or a file). */
    static final class Raw {
        final String contentType;
        final byte[] body;

        Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One request: path, Host, headers and the merged query, form and JSON body parameters. */
    static final class Req {
        String method;
        String path;
        String host;
        Headers headers;
        final Map<String, String> params = new LinkedHashMap<>();
        JsonObject json = new JsonObject();
        String rawBody = "";

        String str(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        String need(String key) {
            String v = str(key);
            if (v.isEmpty()) {
                throw new ApiError(400, key + " is required");
            }
            return v;
        }

        int num(String key, int def) {
            String v = str(key);
            if (v.isEmpty()) {
                return def;
            }
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new ApiError(400, key + " must be a number");
            }
        }

        long lng(String key, long def) {
            String v = str(key);
            if (v.isEmpty()) {
                return def;
            }
            try {
                return Long.parseLong(v);
            } catch (NumberFormatException e) {
                throw new ApiError(400, key + " must be a number");
            }
        }

        BigDecimal dec(String key) {
            String v = need(key);
            try {
                return new BigDecimal(v);
            } catch (NumberFormatException e) {
                throw new ApiError(400, key + " must be a number");
            }
        }

        String header(String name) {
            String v = headers.getFirst(name);
            return v == null ? "" : v.trim();
        }
    }

    private static final String PACKAGE_PATH = "rocket-online/hotUpdate/package/";
    private final JsonObject seed;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long seq = 1000;

    private BackendServer(JsonObject seed) {
        this.seed = seed;
        routes();
    }

    private int listen(int port, File keystore, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(
                System.getenv().getOrDefault("BACKEND_IP", "127.0.0.1"), port), 64);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Req req = parse(ex);
            Function<Req, Object> route = routes.get(req.path);
            if (route == null && req.path.startsWith(PACKAGE_PATH)) {
                // H5 bundle downloads: <PACKAGE_PATH><type>/<name>-<ver>.zip, as checkVersion announces
                String[] tail = req.path.substring(PACKAGE_PATH.length()).split("/");
                route = r -> h5Zip(tail[0], tail.length > 1 ? tail[1] : "");
            }
            if (route == null) {
                status = 404;
                body = envelope(404, "no such endpoint: " + req.path, null);
            } else {
                Object data;
                synchronized (this) {
                    data = route.apply(req);
                }
                if (data instanceof Raw) {
                    type = ((Raw) data).contentType;
                    body = ((Raw) data).body;
                } else {
                    body = envelope(200, "ok", data);
                }
            }
        } catch (ApiError e) {
            body = envelope(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            body = envelope(500, String.valueOf(e), null);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("success", code == 200);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.headers = ex.getRequestHeaders();
        String host = req.header("Host");
        req.host = host.contains(":") ? host.substring(0, host.indexOf(':')) : host;
        String path = ex.getRequestURI().getPath();
        // Paths are matched without the leading "/" and without stray blanks (ExchangeListApi's
        // path ends in a space).
        req.path = path.trim().replaceAll("^/+", "").replaceAll("/+$", "");
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        req.rawBody = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String contentType = req.header("Content-Type").toLowerCase(Locale.ROOT);
        String trimmed = req.rawBody.trim();
        if (contentType.contains("json") || trimmed.startsWith("{")) {
            if (!trimmed.isEmpty()) {
                JsonElement el;
                try {
                    el = JsonParser.parseString(trimmed);
                } catch (RuntimeException e) {
                    throw new ApiError(400, "body is not JSON");
                }
                if (el.isJsonObject()) {
                    req.json = el.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : req.json.entrySet()) {
                        JsonElement v = e.getValue();
                        req.params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            }
        } else if (contentType.contains("multipart/form-data")) {
            parseMultipart(req.rawBody, contentType, req.params);
        } else {
            parseForm(req.rawBody, req.params);
        }
        return req;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(String raw, String contentType, Map<String, String> into) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int nameAt = part.indexOf("name=\"");
            int bodyAt = part.indexOf("\r\n\r\n");
            if (nameAt < 0 || bodyAt < 0) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(bodyAt + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            into.put(name, value);
        }
    }

    // ------------------------------------------------------------------ small helpers

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int i(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private JsonArray seedArray(String key) {
        JsonElement e = seed.get(key);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    private long nextId() {
        return ++seq;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String sha256(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String plain(BigDecimal v) {
        if (v.signum() == 0) {
            return "0";
        }
        return v.stripTrailingZeros().toPlainString();
    }

    /** Compares dotted versions: 1 when a is newer than b, -1 when older, 0 when equal. */
    static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? parseIntOr(x[k]) : 0;
            int q = k < y.length ? parseIntOr(y[k]) : 0;
            if (p != q) {
                return p > q ? 1 : -1;
            }
        }
        return 0;
    }

    private static int parseIntOr(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One page of a list: page counts from 1. */
    private static <T> List<T> page(List<T> all, int page, int size) {
        if (page < 1) {
            page = 1;
        }
        if (size < 1) {
            size = 20;
        }
        int from = (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int pages(int total, int size) {
        if (size < 1) {
            size = 20;
        }
        return (total + size - 1) / size;
    }

    private static String addressKey(String address) {
        String a = address.trim();
        return a.startsWith("0x") || a.startsWith("0X") ? a.toLowerCase(Locale.ROOT) : a;
    }

    // ------------------------------------------------------------------ catalog (seed)

    private JsonObject chain(String net) {
        for (JsonElement e : seedArray("chains")) {
            JsonObject c = e.getAsJsonObject();
            if (s(c, "chainCode").equalsIgnoreCase(net)) {
                return c;
            }
        }
        return null;
    }

    /** The catalog token of a chain by symbol (or by contract address), or null. */
    private JsonObject token(String net, String symbolOrContract) {
        JsonObject c = chain(net);
        if (c == null) {
            return null;
        }
        for (JsonElement e : c.getAsJsonArray("tokens")) {
            JsonObject t = e.getAsJsonObject();
            if (s(t, "symbol").equalsIgnoreCase(symbolOrContract)
                    || (!s(t, "contractAddress").isEmpty() && s(t, "contractAddress").equalsIgnoreCase(symbolOrContract))) {
                return t;
            }
        }
        return null;
    }

    private JsonObject tokenById(String id) {
        for (JsonElement c : seedArray("chains")) {
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("tokens")) {
                if (s(e.getAsJsonObject(), "id").equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private String mainSymbol(String net) {
        JsonObject c = chain(net);
        if (c != null) {
            for (JsonElement e : c.getAsJsonArray("tokens")) {
                if (i(e.getAsJsonObject(), "coinType") == 1) {
                    return s(e.getAsJsonObject(), "symbol");
                }
            }
        }
        return net.toUpperCase(Locale.ROOT);
    }

    private BigDecimal price(String symbol) {
        JsonObject prices = seed.getAsJsonObject("prices");
        JsonElement p = prices.get(symbol.toUpperCase(Locale.ROOT));
        if (p == null) {
            throw new ApiError(400, "no price for " + symbol);
        }
        return new BigDecimal(s(p.getAsJsonObject(), "close"));
    }

    private JsonObject currency(String symbol) {
        for (JsonElement e : seedArray("currencies")) {
            if (s(e.getAsJsonObject(), "symbol").equalsIgnoreCase(symbol)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject dapp(String id) {
        for (JsonElement e : seedArray("dapps")) {
            if (s(e.getAsJsonObject(), "id").equals(id)) {
                return dappData(e.getAsJsonObject());
            }
        }
        return null;
    }

    /** A seed DApp in the DappData shape: chain and category lists expanded with their logos. */
    private JsonObject dappData(JsonObject d) {
        JsonObject o = d.deepCopy();
        o.addProperty("dappId", s(d, "id"));
        o.addProperty("dappLink", s(d, "dappWebsite"));
        JsonArray chains = new JsonArray();
        List<String> logos = new ArrayList<>();
        for (String net : s(d, "dappChains").split(",")) {
            if (net.isEmpty()) {
                continue;
            }
            JsonObject c = chain(net);
            String logo = c == null ? "" : s(c, "icon");
            logos.add(logo);
            chains.add(obj("name", net, "logoUrl", logo));
        }
        o.add("dappChain", chains);
        o.addProperty("chainLogos", String.join(",", logos));
        JsonArray cats = new JsonArray();
        for (String name : s(d, "dappCategories").split(",")) {
            for (JsonElement e : seedArray("dappCategories")) {
                if (s(e.getAsJsonObject(), "name").equals(name)) {
                    cats.add(obj("name", name, "logoUrl", s(e.getAsJsonObject(), "icon")));
                }
            }
        }
        o.add("dappCategorie", cats);
        o.addProperty("dappCategories", GSON.toJson(s(d, "dappCategories").split(","))); // the app reads it as a JSON array
        o.add("socialLink", new JsonArray());
        return o;
    }

    private List<JsonObject> dapps() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seedArray("dapps")) {
            list.add(dappData(e.getAsJsonObject()));
        }
        return list;
    }

    private static boolean listHas(String commaList, String value) {
        for (String v : commaList.split(",")) {
            if (v.trim().equalsIgnoreCase(value.trim())) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ stored state

    /** Anonymous H5 logins by installId (/wow-wallet/api/v1/user/login). */
    private final Map<String, JsonObject> installs = new HashMap<>();
    /** Members by wallet address (member/createWallet2). */
    private final Map<String, JsonObject> members = new LinkedHashMap<>();
    /** Addresses the app synced, as "NET|address". */
    private final Set<String> syncedAddresses = new HashSet<>();
    private final List<JsonObject> crashLogs = new ArrayList<>();
    private final List<JsonObject> points = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> swapOrders = new ArrayList<>();
    private final List<JsonObject> buyOrders = new ArrayList<>();
    /** Card recharges, made on the pay port's web page (which reports each payment here, payPortPay). */
    private final List<JsonObject> recharges = new ArrayList<>();
    private final List<JsonObject> customTokens = new ArrayList<>();
    private final List<JsonObject> exchangeLogs = new ArrayList<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Set<String> collections = new HashSet<>();
    private final Map<String, Integer> tokenFlags = new HashMap<>();
    /** Ledger: "NET|address|SYMBOL" to balance, and every movement as a transaction record. */
    private final Map<String, BigDecimal> balances = new HashMap<>();
    private final List<JsonObject> txs = new ArrayList<>();
    private final Set<String> granted = new HashSet<>();
    private long blockHeight = 18_000_000;

    private static String assetKey(String net, String address, String symbol) {
        return net.toUpperCase(Locale.ROOT) + "|" + addressKey(address) + "|" + symbol.toUpperCase(Locale.ROOT);
    }

    private BigDecimal balance(String net, String address, String symbol) {
        return balances.getOrDefault(assetKey(net, address, symbol), BigDecimal.ZERO);
    }

    /** The member the request belongs to, found by the global "token" parameter, or null. */
    private JsonObject caller(Req req) {
        String token = req.str("token");
        if (token.isEmpty()) {
            token = req.header("token");
        }
        if (token.isEmpty()) {
            token = req.header("Authorization").replaceFirst("(?i)^bearer\\s+", "");
        }
        if (token.isEmpty()) {
            return null;
        }
        for (JsonObject m : members.values()) {
            if (s(m, "token").equals(token)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Moves amount of symbol on net from one address to another and records the transaction.
     * A null from mints (grants, swap payouts); a null to burns.
     */
    private JsonObject transfer(String net, String symbol, String contract, int decimals, String from, String to,
                                BigDecimal amount, BigDecimal fee, String txHash, long blockTime) {
        if (amount.signum() <= 0) {
            throw new ApiError(400, "amount must be positive");
        }
        if (from != null) {
            BigDecimal have = balance(net, from, symbol);
            if (have.compareTo(amount) < 0) {
                throw new ApiError(400, "insufficient balance: " + plain(have) + " " + symbol);
            }
            balances.put(assetKey(net, from, symbol), have.subtract(amount));
            String main = mainSymbol(net);
            if (fee.signum() > 0) {
                BigDecimal mainHave = balance(net, from, main);
                balances.put(assetKey(net, from, main), mainHave.subtract(fee.min(mainHave)));
            }
        }
        if (to != null) {
            balances.put(assetKey(net, to, symbol), balance(net, to, symbol).add(amount));
        }
        JsonObject t = obj("id", nextId(), "txHash", txHash, "net", net.toUpperCase(Locale.ROOT),
                "symbol", symbol.toUpperCase(Locale.ROOT), "contract", contract == null ? "" : contract,
                "decimals", decimals, "from", from == null ? "" : from, "to", to == null ? "" : to,
                "amount", plain(amount), "fee", plain(fee), "blockTime", blockTime, "blockHeight", ++blockHeight);
        txs.add(t);
        return t;
    }

    /** Credits the seed's grant once to an address the app registers for the first time. */
    private void grant(String net, String address) {
        if (net.isEmpty() || address.isEmpty() || !granted.add(assetKey(net, address, ""))) {
            return;
        }
        JsonObject grants = seed.getAsJsonObject("grants");
        JsonElement g = grants == null ? null : grants.get(net.toUpperCase(Locale.ROOT));
        if (g == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : g.getAsJsonObject().entrySet()) {
            JsonObject t = token(net, e.getKey());
            transfer(net, e.getKey(), t == null ? "" : s(t, "contractAddress"), t == null ? 18 : i(t, "decimals"),
                    null, address, new BigDecimal(e.getValue().getAsString()), BigDecimal.ZERO,
                    "0x" + sha256("grant:" + net + ":" + address + ":" + e.getKey()), System.currentTimeMillis() / 1000);
        }
    }

    private void addMessage(long userId, int category, String title, String content, int msgType, int exchangeType, long orderId) {
        messages.add(obj("id", nextId(), "userId", userId, "category", category, "title", title, "content", content,
                "createTime", System.currentTimeMillis() / 1000, "msgType", msgType, "exchangeType", exchangeType,
                "isRead", 0, "orderId", orderId));
    }

    /** Message categories: "2" system; "0" and "1" both mean transaction (the app sends both). */
    private static int category(String msgCategory) {
        return "2".equals(msgCategory) ? 2 : 1;
    }

    private JsonObject message(Req req) {
        long id = req.lng("id", -1);
        long userId = req.lng("sendUserId", -1);
        for (JsonObject m : messages) {
            if (m.get("id").getAsLong() == id && m.get("userId").getAsLong() == userId) {
                return m;
            }
        }
        throw new ApiError(404, "message " + id + " not found");
    }

    // ------------------------------------------------------------------ routes

    private void routes() {
        // ---- H5 host (/wow-*)
        routes.put("wow-wallet/api/v1/user/login", this::h5Login);
        routes.put("wow-wallet/api/v1/systemConfig/whiteInfos", req -> seed.getAsJsonObject("sysControl"));
        routes.put("wow-wallet/api/v1/token/getAllTokenList", this::allTokenList);
        routes.put("wow-wallet/api/v1/user/sync/address", this::syncAddress);
        routes.put("wow-wallet/api/v1/user/address/exist", this::addressExist);
        routes.put("wow-wallet/api/v1/currency/queryList", req -> seedArray("currencies"));
        routes.put("wow-wallet/api/v1/currency/queryCurrency", req -> currency(s(seed, "defaultCurrency")));
        routes.put("wow-quotation/quotation/getOneFiat", this::oneFiat);
        routes.put("wow-dapp/socialApp/list", req -> seedArray("social"));

        // ---- default host: account, logs, H5 bundle, app update
        routes.put("member/createWallet2", this::createWallet);
        routes.put("member/login", req -> {
            JsonObject m = caller(req);
            if (m == null) {
                throw new ApiError(401, "not logged in");
            }
            return obj("id", m.get("id"), "uid", m.get("uid"), "token", s(m, "token"));
        });
        routes.put("rocket-online/lMobileLog/addLog", this::addLog);
        routes.put("rocket-online/hotUpdate/checkVersion", this::h5Version);
        routes.put("rocket-online/appVersion/checkForceUpdate", this::appUpdate);
        routes.put("auth/captcha", this::captcha);
        routes.put("member/updatePassword", this::updatePassword);
        routes.put("member/countries/list", this::countries);

        // ---- messages
        routes.put("onesignal/message/list", this::messageList);
        routes.put("onesignal/message/unReadTotal", this::unread);
        routes.put("onesignal/message/readAll", this::readAll);
        routes.put("onesignal/message/readByIdAndUserId", req -> {
            message(req).addProperty("isRead", 1);
            return null;
        });
        routes.put("onesignal/message/delete", req -> {
            messages.remove(message(req));
            return null;
        });
        routes.put("onesignal/exchangeMsg/msgDetail", this::msgDetail);

        // ---- swap (default host and swap host)
        routes.put("exchange/ordersExchange/createExchangeTransaction", this::createSwap);
        routes.put("exchange/ordersExchange/historyExchangeTransactionList", this::swapHistory);
        routes.put("exchange/transaction/recordExchange", this::recordExchange);
        routes.put("exchange/cancelWithdraw", this::cancelOrder);
        routes.put("api/exchange/getAvailableCurrencies", req -> swapCurrencies(null, null));
        routes.put("api/exchange/getRedisAvailablePairs", req -> swapCurrencies(req.need("net"), req.need("symbol")));
        routes.put("api/exchange/getMinAmount", this::minAmount);
        routes.put("api/exchange/getEtimatedAmount", this::estimate);
        routes.put("api/exchange/updateTransactionByOrderId", this::settleSwap);
        routes.put("api/convert/getExchangeList", req -> new Raw("application/json; charset=utf-8",
                GSON.toJson(obj("data", swapCurrencies(null, null))).getBytes(StandardCharsets.UTF_8)));
        routes.put("api/convert/saveCurrencyTransactionInfo", req -> {
            if (req.json.size() == 0) {
                throw new ApiError(400, "empty body");
            }
            exchangeLogs.add(req.json);
            return null;
        });

        // ---- transfers, balances, tokens
        routes.put("exchange/transaction/recordDetail", this::recordDetail);
        routes.put("exchange/transaction/getDetail", this::orderDetail);
        routes.put("wallet/transfer/result", this::transferResult);
        routes.put("exchange/token/byTokenId", this::supportToken);
        routes.put("scanner/newToken", this::newToken);
        routes.put("blockTransaction/addBlockTransaction", this::addBlockTransaction);
        routes.put("wallet/getAccountChainTransaction", this::chainTransactions);
        routes.put("wallet/chainToken/list", req -> seedArray("chains"));
        routes.put("market/pair/priceList", this::priceList);
        routes.put("wallet/balance/getBalance", this::getBalance);
        routes.put("member/memberAddressToken/saveOrDeleteByTokenFlag", req -> {
            String tokenId = req.need("tokenId");
            if (tokenById(tokenId) == null) {
                throw new ApiError(404, "token " + tokenId + " not found");
            }
            tokenFlags.put(tokenId, req.num("tokenFlag", 0));
            return null;
        });
        routes.put("exchange/market/addCollection", req -> {
            collections.add(req.need("userId") + "|" + req.need("slug"));
            return null;
        });
        routes.put("exchange/market/cancelCollection", req -> {
            if (!collections.remove(req.need("userId") + "|" + req.need("slug"))) {
                throw new ApiError(404, "not in collection");
            }
            return null;
        });

        // ---- buy / recharge
        routes.put("exchange/ordersBuy/addUllaOrder", this::addBuyOrder);
        routes.put("exchange/ordersBuy/purchasePageList", this::buyOrders);
        routes.put("exchange/orders/currencyPageList", this::rechargeList);
        routes.put("payport/card/pay", this::payPortPay);
        routes.put("exchange/sysPayPort/payPortList", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : seedArray("payPorts")) {
                if (req.str("status").isEmpty() || s(e.getAsJsonObject(), "status").equals(req.str("status"))) {
                    out.add(e);
                }
            }
            return out;
        });
        routes.put("ulla-order/payEstimate/allChannelEstimateFee", this::channels);
        routes.put("ulla-order/sysChannel/getSupportSymbol", this::supportSymbol);

        // ---- DApps
        routes.put("dapp/basic/getChainInfo", req -> seedArray("dappChains"));
        routes.put("dapp/dappRecommend/list", this::dappSections);
        routes.put("dapp/basic/getBasicInfomationById", req -> {
            JsonObject d = dapp(req.need("id"));
            if (d == null) {
                throw new ApiError(404, "dapp " + req.str("id") + " not found");
            }
            return d;
        });
        routes.put("dapp/dappBanner/list", this::banners);
        routes.put("dapp/basic/getBasicInfomationByChain", req -> dappPage(req, "dappChains", dappChainNet(req.need("chain"))));
        routes.put("dapp/basic/getBasicInfomationByCategories", req -> dappPage(req, "dappCategories", req.need("categories")));
        routes.put("dapp/basic/getAllCategories", req -> seedArray("dappCategories"));
        routes.put("dapp/dappSearch/searchDapp", this::searchDapp);

        // ---- address book
        routes.put("rocket-member/tradingAddress/add", req -> saveAddress(req, null, req.need("mId"), req.need("address"),
                chainById(req.need("chainId")), req.str("remark")));
        routes.put("rocket-member/tradingAddress/update", req -> saveAddress(req, req.need("id"), req.need("mid"),
                req.need("address"), chainById(req.need("chainId")), req.str("remark")));
        routes.put("exchange/address/saveAddress", req -> saveAddress(req, null, req.need("mId"), req.need("addressValue"),
                chainOf(req.need("net")), req.str("addressName")));
        routes.put("exchange/address/editAddress", req -> saveAddress(req, req.need("id"), req.need("mId"),
                req.need("addressValue"), chainOf(req.need("net")), req.str("addressName")));
        routes.put("rocket-member/tradingAddress/list", this::addressBook);

        // ---- analytics, help
        routes.put("data-analyse/send/batch", this::points);
        routes.put("exchange/tExchange/helpCenter", this::helpCenter);
    }

    // ---- H5 host

    private Object h5Login(Req req) {
        String installId = req.need("installId");
        JsonObject user = installs.get(installId);
        if (user == null) {
            long uid = nextId();
            user = obj("openId", sha256("open:" + installId).substring(0, 32), "uid", String.valueOf(uid),
                    "token", randomHex(24));
            installs.put(installId, user);
        }
        user.addProperty("deviceFingerprint", req.str("deviceFingerprint"));
        return obj("openId", s(user, "openId"), "token", s(user, "token"), "uid", s(user, "uid"));
    }

    private Object allTokenList(Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement c : seedArray("chains")) {
            JsonObject chain = c.getAsJsonObject();
            for (JsonElement e : chain.getAsJsonArray("tokens")) {
                JsonObject t = e.getAsJsonObject();
                out.add(obj("symbol", s(t, "symbol"), "name", s(t, "fullName"), "net", s(chain, "chainCode"),
                        "contractAddr", s(t, "contractAddress")));
            }
        }
        for (JsonObject t : customTokens) {
            out.add(obj("symbol", s(t, "symbol"), "name", s(t, "symbol"), "net", s(t, "net"),
                    "contractAddr", s(t, "contractAddress")));
        }
        return out;
    }

    private List<String[]> addressList(Req req) {
        JsonElement list = req.json.get("addressList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw new ApiError(400, "addressList is required");
        }
        List<String[]> out = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (s(a, "address").isEmpty() || s(a, "net").isEmpty()) {
                throw new ApiError(400, "address and net are required");
            }
            out.add(new String[]{s(a, "net").toUpperCase(Locale.ROOT), s(a, "address")});
        }
        return out;
    }

    private Object syncAddress(Req req) {
        for (String[] a : addressList(req)) {
            syncedAddresses.add(a[0] + "|" + addressKey(a[1]));
            grant(a[0], a[1]);
        }
        return null;
    }

    private Object addressExist(Req req) {
        boolean all = true;
        for (String[] a : addressList(req)) {
            all &= syncedAddresses.contains(a[0] + "|" + addressKey(a[1]));
        }
        return obj("exist", all);
    }

    private Object oneFiat(Req req) {
        String symbol = req.need("symbol");
        JsonObject c = currency(symbol);
        if (c == null) {
            throw new ApiError(404, "unknown currency " + symbol);
        }
        return obj("rate", s(c, "rate"), "sourceCurrency", "USD", "quoteCurrency", s(c, "symbol"));
    }

    // ---- default host: account and app

    private Object createWallet(Req req) {
        JsonElement first = req.json.get("chainVOList"); // WalletSwitchActivity sends no walletAddress: key by the first address
        String walletAddress = req.str("walletAddress").isEmpty() && first != null && first.isJsonArray() && first.getAsJsonArray().size() > 0
                ? s(first.getAsJsonArray().get(0).getAsJsonObject(), "address") : req.need("walletAddress");
        String key = addressKey(walletAddress);
        JsonObject member = members.get(key);
        if (member == null) {
            long id = nextId();
            member = obj("id", id, "uid", 100000 + id, "token", randomHex(24), "walletAddress", walletAddress);
            members.put(key, member);
            JsonObject welcome = seed.getAsJsonObject("welcomeMessage");
            addMessage(id, 2, s(welcome, "title"), s(welcome, "content"), 2, 0, 0);
        }
        member.addProperty("isBackup", req.num("isBackup", 0));
        member.addProperty("equipment", req.str("equipment"));
        JsonElement chains = req.json.get("chainVOList");
        if (chains != null && chains.isJsonArray()) {
            member.add("chains", chains);
            for (JsonElement e : chains.getAsJsonArray()) {
                grant(s(e.getAsJsonObject(), "chainCode"), s(e.getAsJsonObject(), "address"));
            }
        }
        return obj("id", member.get("id"), "uid", member.get("uid"), "token", s(member, "token"));
    }

    private Object addLog(Req req) {
        crashLogs.add(obj("userId", req.str("userId"), "logTimestamp", req.str("logTimestamp"),
                "osType", req.str("osType"), "osVersion", req.str("osVersion"), "recordInfo", req.need("recordInfo")));
        return null;
    }

    /** Announces each seed H5 package newer than the version the app sends. */
    private Object h5Version(Req req) {
        String ver = req.need("ver");
        JsonObject pk = seed.getAsJsonObject("h5Packages");
        JsonObject out = obj("mainPackage", null, "subPackage", null, "sdkPackage", null, "activePackage", new JsonArray());
        for (String type : new String[]{"main", "sub", "sdk"}) {
            JsonObject p = pk.getAsJsonObject(type);
            if (p != null && compareVersion(s(p, "ver"), ver) > 0) {
                out.add(type + "Package", h5Page(req, type, p));
            }
        }
        JsonArray active = new JsonArray();
        for (JsonElement e : pk.getAsJsonArray("active")) {
            active.add(h5Page(req, "active", e.getAsJsonObject()));
        }
        out.add("activePackage", active);
        return out;
    }

    private JsonObject h5Page(Req req, String type, JsonObject p) {
        String url = "https://" + req.host + "/" + PACKAGE_PATH + type + "/" + s(p, "name") + "-" + s(p, "ver") + ".zip";
        return obj("name", s(p, "name"), "url", url, "ver", s(p, "ver"), "forceUpdate", 0);
    }

    /** A small zip for an announced package: a folder named after it with an index.html. */
    private Raw h5Zip(String type, String file) {
        JsonObject pk = seed.getAsJsonObject("h5Packages");
        List<JsonObject> candidates = new ArrayList<>();
        if ("active".equals(type)) {
            for (JsonElement e : pk.getAsJsonArray("active")) {
                candidates.add(e.getAsJsonObject());
            }
        } else if (pk.getAsJsonObject(type) != null) {
            candidates.add(pk.getAsJsonObject(type));
        }
        for (JsonObject p : candidates) {
            if ((s(p, "name") + "-" + s(p, "ver") + ".zip").equals(file)) {
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                        zip.putNextEntry(new ZipEntry(s(p, "name") + "/"));
                        zip.closeEntry();
                        zip.putNextEntry(new ZipEntry(s(p, "name") + "/index.html"));
                        zip.write(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s(p, "name")
                                + "</title></head><body data-package=\"" + type + "\" data-version=\"" + s(p, "ver")
                                + "\"></body></html>").getBytes(StandardCharsets.UTF_8));
                        zip.closeEntry();
                    }
                    return new Raw("application/zip", bytes.toByteArray());
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new ApiError(404, "no package " + type + "/" + file);
    }

    private Object appUpdate(Req req) {
        String ver = req.need("ver");
        JsonObject release = seed.getAsJsonObject("appRelease");
        if (compareVersion(s(release, "ver"), ver) <= 0) {
            return obj("upType", 0, "ver", ver, "describe", "", "url", "");
        }
        int upType = compareVersion(ver, s(release, "minVer")) < 0 ? 1 : 2;
        return obj("upType", upType, "ver", s(release, "ver"), "describe", s(release, "describe"), "url", s(release, "url"));
    }

    private Object captcha(Req req) {
        String account = req.need("account");
        String code = String.format("%06d", random.nextInt(1_000_000));
        captchas.put(account + "|" + req.str("type"), code);
        System.out.println("[backend stand-in] captcha for " + account + ": " + code);
        return null;
    }

    private Object updatePassword(Req req) {
        String account = req.need("account");
        String newPassword = req.need("newPassword");
        String code = captchas.get(account + "|modify");
        if (code == null || !code.equals(req.str("captcha"))) {
            throw new ApiError(400, "invalid captcha");
        }
        captchas.remove(account + "|modify");
        String key = account + "|" + req.str("type");
        String stored = passwords.get(key);
        if (stored != null && !"1".equals(req.str("reSet")) && !stored.equals(sha256(req.str("password")))) {
            throw new ApiError(400, "wrong password");
        }
        passwords.put(key, sha256(newPassword));
        return null;
    }

    private Object countries(Req req) {
        Map<String, JsonArray> groups = new TreeMap<>();
        for (JsonElement e : seedArray("countries")) {
            String region = s(e.getAsJsonObject(), "region");
            groups.computeIfAbsent(region.substring(0, 1).toUpperCase(Locale.ROOT), k -> new JsonArray()).add(e);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            out.add(obj("first", g.getKey(), "countries", g.getValue()));
        }
        return out;
    }

    // ---- messages

    private List<JsonObject> messagesOf(long userId, Integer category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : messages) {
            if (m.get("userId").getAsLong() == userId && (category == null || i(m, "category") == category)) {
                out.add(m);
            }
        }
        out.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return out;
    }

    private Object messageList(Req req) {
        List<JsonObject> list = messagesOf(req.lng("sendUserId", -1), category(req.need("msgCategory")));
        JsonArray out = new JsonArray();
        for (JsonObject m : page(list, req.num("pageNo", 1), req.num("pageSize", 20))) {
            out.add(obj("id", m.get("id"), "title", s(m, "title"), "content", s(m, "content"),
                    "createTime", m.get("createTime"), "msgType", m.get("msgType"),
                    "exchangeType", m.get("exchangeType"), "isRead", m.get("isRead")));
        }
        return out;
    }

    private Object unread(Req req) {
        long userId = req.lng("sendUserId", -1);
        int sys = 0;
        int trade = 0;
        for (JsonObject m : messagesOf(userId, null)) {
            if (i(m, "isRead") == 0) {
                if (i(m, "category") == 2) {
                    sys++;
                } else {
                    trade++;
                }
            }
        }
        return obj("sysUnReadTotal", sys, "tradUnReadTotal", trade);
    }

    private Object readAll(Req req) {
        for (JsonObject m : messagesOf(req.lng("sendUserId", -1), null)) {
            m.addProperty("isRead", 1);
        }
        return null;
    }

    private Object msgDetail(Req req) {
        long id = req.lng("id", -1);
        JsonObject order = swapOrder(id);
        if (order == null) {
            for (JsonObject m : messages) {
                if (m.get("id").getAsLong() == id) {
                    order = swapOrder(m.get("orderId").getAsLong());
                }
            }
        }
        if (order == null) {
            throw new ApiError(404, "record " + id + " not found");
        }
        return swapRecord(order);
    }

    // ---- swap

    private JsonObject swapOrder(long id) {
        for (JsonObject o : swapOrders) {
            if (o.get("id").getAsLong() == id) {
                return o;
            }
        }
        return null;
    }

    private JsonObject swapCurrency(String symbol, String net) {
        for (JsonElement e : seed.getAsJsonObject("swap").getAsJsonArray("currencies")) {
            JsonObject c = e.getAsJsonObject();
            if (s(c, "symbol").equalsIgnoreCase(symbol) && s(c, "net").equalsIgnoreCase(net)) {
                return c;
            }
        }
        return null;
    }

    /** The swap currencies (all, or those a coin can be swapped into) as AvailableCurrency rows. */
    private JsonArray swapCurrencies(String net, String symbol) {
        if (net != null && swapCurrency(symbol, net) == null) {
            throw new ApiError(404, symbol + " on " + net + " cannot be swapped");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonObject("swap").getAsJsonArray("currencies")) {
            JsonObject c = e.getAsJsonObject();
            if (net != null && s(c, "symbol").equalsIgnoreCase(symbol) && s(c, "net").equalsIgnoreCase(net)) {
                continue;
            }
            JsonObject t = token(s(c, "net"), s(c, "symbol"));
            JsonObject ch = chain(s(c, "net"));
            if (t == null || ch == null) {
                continue;
            }
            out.add(obj("id", s(t, "id"), "symbol", s(t, "symbol"), "net", s(ch, "chainCode"), "netName", s(ch, "chainName"),
                    "fullName", s(t, "fullName"), "logoUrl", s(t, "logoUrl"), "chainIcon", s(ch, "icon"),
                    "appShowSymbol", s(t, "appShowSymbol"), "clientShowName", s(t, "clientShowName"),
                    "contractAddress", s(t, "contractAddress"), "decimalNumber", s(t, "decimals"),
                    "coinType", i(t, "coinType"), "isExchange", "1", "isBuy", s(t, "isBuy"), "currencyStatus", "1"));
        }
        return out;
    }

    private void checkPair(Req req) {
        if (swapCurrency(req.need("fromCurrency"), req.need("fromNetwork")) == null
                || swapCurrency(req.need("toCurrency"), req.need("toNetwork")) == null) {
            throw new ApiError(404, "pair not supported");
        }
        if (req.str("fromCurrency").equalsIgnoreCase(req.str("toCurrency"))
                && req.str("fromNetwork").equalsIgnoreCase(req.str("toNetwork"))) {
            throw new ApiError(400, "cannot swap a currency into itself");
        }
    }

    private BigDecimal minAmountOf(String symbol) {
        BigDecimal minUsd = new BigDecimal(s(seed.getAsJsonObject("swap"), "minUsd"));
        return minUsd.divide(price(symbol), 8, RoundingMode.UP);
    }

    private Object minAmount(Req req) {
        checkPair(req);
        return obj("minAmount", plain(minAmountOf(req.str("fromCurrency"))),
                "oppositeAmount", plain(minAmountOf(req.str("toCurrency"))));
    }

    /** Amount received for fromAmount: converted at seed prices, less the seed fee rate. */
    private BigDecimal[] quote(String from, String to, BigDecimal fromAmount) {
        BigDecimal feeRate = new BigDecimal(s(seed.getAsJsonObject("swap"), "feeRate"));
        BigDecimal gross = fromAmount.multiply(price(from)).divide(price(to), 8, RoundingMode.DOWN);
        BigDecimal fee = gross.multiply(feeRate).setScale(8, RoundingMode.UP);
        return new BigDecimal[]{gross.subtract(fee), fee};
    }

    private Object estimate(Req req) {
        checkPair(req);
        BigDecimal amount = req.dec("fromAmount");
        if (amount.signum() <= 0) {
            throw new ApiError(400, "fromAmount must be positive");
        }
        BigDecimal[] q = quote(req.str("fromCurrency"), req.str("toCurrency"), amount);
        return obj("fromCurrency", req.str("fromCurrency"), "fromNetwork", req.str("fromNetwork"),
                "toCurrency", req.str("toCurrency"), "toNetwork", req.str("toNetwork"),
                "fromAmount", amount.doubleValue(), "toAmount", q[0].doubleValue(), "depositFee", 0,
                "withdrawalFee", q[1].doubleValue(), "flow", "standard", "type", "direct",
                "transactionSpeedForecast", "10-60");
    }

    /** A deposit address on net for an order, derived from the order id. */
    private static String payinAddress(String net, long orderId) {
        String h = sha256("payin:" + net + ":" + orderId);
        if ("TRX".equalsIgnoreCase(net)) {
            return SdkWallet.base58Check(new BigInteger("41" + h.substring(0, 40), 16).toByteArray()); // with its checksum, as the SDK checks
        }
        return "0x" + h.substring(0, 40);
    }

    private Object createSwap(Req req) {
        checkPair(req);
        String address = req.need("address");
        BigDecimal amount = req.dec("fromAmount");
        BigDecimal min = minAmountOf(req.str("fromCurrency"));
        if (amount.compareTo(min) < 0) {
            throw new ApiError(400, "fromAmount is below the minimum " + plain(min));
        }
        BigDecimal[] q = quote(req.str("fromCurrency"), req.str("toCurrency"), amount);
        long id = nextId();
        String payin = payinAddress(req.str("fromNetwork"), id);
        String signKey = s(seed.getAsJsonObject("swap"), "signKey");
        String sign = sha256("fromCurrency=" + req.str("fromCurrency").toLowerCase(Locale.ROOT)
                + "&fromNetwork=" + req.str("fromNetwork").toLowerCase(Locale.ROOT)
                + "&payinAddress=" + payin
                + "&payoutAddress=" + address
                + "&toCurrency=" + req.str("toCurrency").toLowerCase(Locale.ROOT)
                + "&toNetwork=" + req.str("toNetwork").toLowerCase(Locale.ROOT)
                + "&key=" + signKey);
        JsonObject caller = caller(req);
        JsonObject order = obj("id", id, "uid", caller == null ? 0 : caller.get("uid").getAsLong(),
                "memberId", caller == null ? 0 : caller.get("id").getAsLong(),
                "fromCurrency", req.str("fromCurrency"), "fromNetwork", req.str("fromNetwork"),
                "toCurrency", req.str("toCurrency"), "toNetwork", req.str("toNetwork"),
                "fromAmount", plain(amount), "toAmount", plain(q[0]), "payinAddress", payin, "payoutAddress", address,
                "refundAddress", req.str("refundAddress"), "flow", req.str("flow"), "type", req.str("type"),
                "sign", sign, "status", 1, "createTime", System.currentTimeMillis(), "payoutHash", "");
        swapOrders.add(order);
        if (caller != null) {
            addMessage(caller.get("id").getAsLong(), 1, "Swap " + req.str("fromCurrency") + " → " + req.str("toCurrency"),
                    "Order " + id + ": " + plain(amount) + " " + req.str("fromCurrency") + " to " + plain(q[0]) + " "
                            + req.str("toCurrency"), 1, 1, id);
        }
        return obj("id", String.valueOf(id), "fromCurrency", req.str("fromCurrency"), "fromNetwork", req.str("fromNetwork"),
                "toCurrency", req.str("toCurrency"), "toNetwork", req.str("toNetwork"), "payinAddress", payin,
                "payoutAddress", address, "fromAmount", amount.doubleValue(), "toAmount", q[0].doubleValue(),
                "sign", sign, "flow", req.str("flow"), "type", req.str("type"),
                "refundAddress", req.str("refundAddress"), "refundExtraId", req.str("refundExtraId"), "payoutExtraId", "");
    }

    /**
     * The app reports the order paid just before it sends the deposit: the exchange settles it once
     * the deposit is on its payin address (now, or when the deposit reaches the ledger, broadcast).
     */
    private Object settleSwap(Req req) {
        long id = req.lng("orderId", -1);
        JsonObject order = swapOrder(id);
        if (order == null) {
            throw new ApiError(404, "order " + id + " not found");
        }
        if (i(order, "status") == 6) {
            throw new ApiError(400, "order " + id + " is already closed");
        }
        settle(order);
        return String.valueOf(id);
    }

    /** Pays toAmount out to the payout address of an open order whose deposit has reached its payin address. */
    private void settle(JsonObject order) {
        if (i(order, "status") != 1 || balance(s(order, "fromNetwork"), s(order, "payinAddress"), s(order, "fromCurrency"))
                .compareTo(new BigDecimal(s(order, "fromAmount"))) < 0) {
            return;
        }
        long id = order.get("id").getAsLong();
        String net = s(order, "toNetwork");
        JsonObject t = token(net, s(order, "toCurrency"));
        JsonObject tx = transfer(net, s(order, "toCurrency"), t == null ? "" : s(t, "contractAddress"),
                t == null ? 18 : i(t, "decimals"), null, s(order, "payoutAddress"), new BigDecimal(s(order, "toAmount")),
                BigDecimal.ZERO, "0x" + sha256("payout:" + id), System.currentTimeMillis() / 1000);
        order.addProperty("status", 5);
        order.addProperty("payoutHash", s(tx, "txHash"));
        if (order.get("memberId").getAsLong() != 0) {
            addMessage(order.get("memberId").getAsLong(), 1, "Swap completed",
                    "Order " + id + ": received " + s(order, "toAmount") + " " + s(order, "toCurrency"), 1, 1, id);
        }
    }

    private JsonObject swapRecord(JsonObject o) {
        JsonObject from = token(s(o, "fromNetwork"), s(o, "fromCurrency"));
        JsonObject to = token(s(o, "toNetwork"), s(o, "toCurrency"));
        JsonObject fromChain = chain(s(o, "fromNetwork"));
        JsonObject toChain = chain(s(o, "toNetwork"));
        return obj("id", o.get("id"), "createTime", o.get("createTime"), "transactionStatus", o.get("status"),
                "fromCurrency", s(o, "fromCurrency"), "fromAmount", s(o, "fromAmount"),
                "toCurrency", s(o, "toCurrency"), "toAmount", s(o, "toAmount"),
                "clientShowNameFrom", from == null ? "" : s(from, "clientShowName"),
                "clientShowNameTo", to == null ? "" : s(to, "clientShowName"),
                "payoutAddress", s(o, "payoutAddress"), "payoutHash", s(o, "payoutHash"),
                "fromCurrencyUrl", from == null ? "" : s(from, "logoUrl"), "fromNetworkUrl", fromChain == null ? "" : s(fromChain, "icon"),
                "toCurrencyUrl", to == null ? "" : s(to, "logoUrl"), "toNetworkUrl", toChain == null ? "" : s(toChain, "icon"),
                "isMainCurrencyFrom", from != null && i(from, "coinType") == 1 ? 1 : 0,
                "isMainCurrencyTo", to != null && i(to, "coinType") == 1 ? 1 : 0);
    }

    private Object swapHistory(Req req) {
        long uid = req.lng("uid", -1);
        long start = req.lng("startTime", Long.MIN_VALUE / 1000);
        long end = req.lng("endTime", Long.MAX_VALUE / 1000);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : swapOrders) {
            long seconds = o.get("createTime").getAsLong() / 1000;
            if (o.get("uid").getAsLong() == uid && seconds >= start && seconds <= end) {
                list.add(o);
            }
        }
        Collections.reverse(list);
        JsonArray out = new JsonArray();
        for (JsonObject o : page(list, req.num("page", 1), req.num("pageSize", 20))) {
            out.add(swapRecord(o));
        }
        return obj("data", out);
    }

    private Object recordExchange(Req req) {
        long memberId = req.lng("fromMemberId", -1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : swapOrders) {
            if (o.get("memberId").getAsLong() == memberId) {
                list.add(o);
            }
        }
        Collections.reverse(list);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonObject o : page(list, req.num("page", 1), req.num("pageSize", 20))) {
            out.add(obj("id", o.get("id"), "createTime", f.format(new Date(o.get("createTime").getAsLong())),
                    "fromAmount", s(o, "fromAmount"), "fromTokenName", s(o, "fromCurrency"),
                    "toAmount", s(o, "toAmount"), "toTokenName", s(o, "toCurrency")));
        }
        return out;
    }

    private Object cancelOrder(Req req) {
        String orderNo = req.need("orderNo");
        JsonObject order;
        try {
            order = swapOrder(Long.parseLong(orderNo));
        } catch (NumberFormatException e) {
            order = null;
        }
        if (order == null) {
            throw new ApiError(404, "order " + orderNo + " not found");
        }
        if (i(order, "status") != 1) {
            throw new ApiError(400, "order " + orderNo + " can no longer be cancelled");
        }
        order.addProperty("status", 6);
        return null;
    }

    // ---- ledger

    private JsonObject tx(String id) {
        for (JsonObject t : txs) {
            if (s(t, "id").equals(id) || s(t, "txHash").equalsIgnoreCase(id)) {
                return t;
            }
        }
        throw new ApiError(404, "transaction " + id + " not found");
    }

    /** One transfer record, in the fields both ExchangeDetailInfo and CollectRecordData read. */
    private Object recordDetail(Req req) {
        JsonObject t = txOfMessage(req.need("id"));
        return obj("id", t.get("id"), "amount", s(t, "amount"), "tokenName", s(t, "symbol"),
                "createTime", t.get("blockTime").getAsLong() * 1000, "confirmState", 2, "gasFee", s(t, "fee"),
                "fromAddress", s(t, "from"), "toAddress", s(t, "to"), "memo", "", "hashCode", s(t, "txHash"));
    }

    /** The transfer a swap order or a message about one tells of (its payout), or the transfer with this id or hash. */
    private JsonObject txOfMessage(String id) {
        JsonObject order = id.matches("\\d+") ? swapOrder(Long.parseLong(id)) : null;
        for (JsonObject m : messages) {
            if (order == null && s(m, "id").equals(id)) {
                order = swapOrder(m.get("orderId").getAsLong());
            }
        }
        return order != null && !s(order, "payoutHash").isEmpty() ? tx(s(order, "payoutHash")) : tx(id);
    }

    private Object orderDetail(Req req) {
        JsonObject t = txOfMessage(req.need("id"));
        return obj("txStatus", 2, "fromAddress", s(t, "from"), "toAddress", s(t, "to"), "txHash", s(t, "txHash"),
                "updateTime", t.get("blockTime"), "remark", "");
    }

    private Object transferResult(Req req) {
        JsonObject t = tx(req.need("id"));
        return obj("fromAddress", s(t, "from"), "hashCode", s(t, "txHash"), "amount", s(t, "amount"), "confirmState", 2);
    }

    private Object supportToken(Req req) {
        JsonObject t = tokenById(req.need("id"));
        if (t == null) {
            throw new ApiError(404, "token " + req.str("id") + " not found");
        }
        return obj("isBuy", i(t, "isBuy"), "isExchange", i(t, "isExchange"));
    }

    private Object newToken(Req req) {
        String net = req.need("net");
        String contract = req.need("contractAddress");
        String symbol = req.need("symbol");
        String user = req.need("userAddress");
        int decimal = req.num("decimal", -1);
        if (decimal < 0 || decimal > 36) {
            throw new ApiError(400, "decimal must be between 0 and 36");
        }
        if (chain(net) == null) {
            throw new ApiError(404, "unknown net " + net);
        }
        for (JsonObject t : customTokens) {
            if (s(t, "net").equalsIgnoreCase(net) && addressKey(s(t, "userAddress")).equals(addressKey(user))
                    && s(t, "contractAddress").equalsIgnoreCase(contract)) {
                throw new ApiError(409, "token already added");
            }
        }
        customTokens.add(obj("net", net.toUpperCase(Locale.ROOT), "contractAddress", contract, "symbol", symbol.toUpperCase(Locale.ROOT),
                "userAddress", user, "decimal", decimal));
        return null;
    }

    private JsonObject customToken(String net, String symbolOrContract) {
        for (JsonObject t : customTokens) {
            if (s(t, "net").equalsIgnoreCase(net) && (s(t, "symbol").equalsIgnoreCase(symbolOrContract)
                    || s(t, "contractAddress").equalsIgnoreCase(symbolOrContract))) {
                return t;
            }
        }
        return null;
    }

    /**
     * What the SDK stand-in sends reaches the ledger at once, as it would reach the chain: the transfer
     * {net, contract ("" for the main coin), from, to, amount, fee, txHash} moves the balances (one the
     * sender cannot cover is dropped), and a deposit reaching an order's payin address settles it.
     */
    private synchronized void broadcast(String json) {
        JsonObject in = JsonParser.parseString(json).getAsJsonObject();
        String net = s(in, "net");
        String contract = s(in, "contract");
        JsonObject t = token(net, contract.isEmpty() ? mainSymbol(net) : contract);
        String symbol = t != null ? s(t, "symbol") : contract.isEmpty() ? mainSymbol(net) : "";
        try {
            transfer(net, symbol, contract, t == null ? 18 : i(t, "decimals"), s(in, "from"), s(in, "to"), new BigDecimal(s(in, "amount")),
                    new BigDecimal(s(in, "fee")), s(in, "txHash"), System.currentTimeMillis() / 1000).addProperty("unreported", true);
        } catch (ApiError e) {
            return; // not covered (or a token the ledger does not know): the chain takes nothing
        }
        for (JsonObject o : swapOrders) {
            settle(o);
        }
    }

    /**
     * A transfer the wallet sent: amount is in base units (value × 10^decimal). A transfer already on
     * the ledger (sent through the SDK) is only recorded; another moves the balance from fromAddr to
     * toAddr. A second report of the same txHash is refused.
     */
    private Object addBlockTransaction(Req req) {
        String net = req.need("net");
        String symbol = req.need("symbol");
        String txHash = req.need("txHash");
        JsonObject sent = null;
        for (JsonObject t : txs) {
            if (s(t, "txHash").equalsIgnoreCase(txHash)) {
                if (t.remove("unreported") == null) {
                    throw new ApiError(409, "transaction " + txHash + " already recorded");
                }
                sent = t;
            }
        }
        int decimal = req.num("decimal", -1);
        if (decimal < 0) {
            JsonObject t = token(net, symbol);
            decimal = t == null ? 18 : i(t, "decimals");
        }
        BigDecimal raw = req.dec("amount");
        BigDecimal amount = raw.scale() > 0 && raw.stripTrailingZeros().scale() > 0 ? raw : raw.movePointLeft(decimal);
        BigDecimal fee = req.str("usedFee").isEmpty() ? BigDecimal.ZERO : req.dec("usedFee");
        JsonObject t = sent != null ? sent : transfer(net, symbol, req.str("contract"), decimal, req.need("fromAddr"), req.need("toAddr"),
                amount, fee, txHash, req.lng("blockTime", System.currentTimeMillis() / 1000));
        t.addProperty("coinType", req.str("coinType"));
        t.addProperty("txType", req.str("txType"));
        return s(t, "id");
    }

    /** The address's transfers of one token, newest first, grouped by day. */
    private Object chainTransactions(Req req) {
        String net = req.need("net");
        String symbol = req.need("symbol");
        String address = addressKey(req.need("address"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : txs) {
            if (s(t, "net").equalsIgnoreCase(net) && s(t, "symbol").equalsIgnoreCase(symbol)
                    && (addressKey(s(t, "from")).equals(address) || addressKey(s(t, "to")).equals(address))) {
                list.add(t);
            }
        }
        Collections.reverse(list);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        BigDecimal price = seed.getAsJsonObject("prices").has(symbol.toUpperCase(Locale.ROOT)) ? price(symbol) : BigDecimal.ZERO;
        for (JsonObject t : page(list, req.num("page", 1), req.num("pageSize", 20))) {
            boolean out = addressKey(s(t, "from")).equals(address);
            BigDecimal amount = new BigDecimal(s(t, "amount"));
            JsonArray from = new JsonArray();
            from.add(s(t, "from"));
            JsonArray to = new JsonArray();
            to.add(s(t, "to"));
            long time = t.get("blockTime").getAsLong();
            groups.computeIfAbsent(day.format(new Date(time * 1000)), k -> new JsonArray()).add(obj(
                    "blockHeight", t.get("blockHeight"), "blockTime", time, "txHash", s(t, "txHash"),
                    "diff", amount, "contractAddress", s(t, "contract"),
                    "coinType", s(t, "contract").isEmpty() ? 1 : 2, "fromAddr", from, "toAddr", to,
                    "type", out ? 3 : 4, "remark", "", "transactionFee", s(t, "fee"), "transactionStatus", 4,
                    "coinPrice", plain(price), "coinValue", plain(price.multiply(amount)), "exchangeRate", "1",
                    "unit", "USD", "symbol", s(t, "symbol"), "net", s(t, "net"), "transferIndex", s(t, "id")));
        }
        JsonArray dateList = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            dateList.add(obj("blockDate", g.getKey(), "list", g.getValue()));
        }
        return obj("dateList", dateList);
    }

    private Object priceList(Req req) {
        JsonArray pairs = new JsonArray();
        JsonObject prices = seed.getAsJsonObject("prices");
        Set<String> seen = new HashSet<>();
        for (String symbol : req.need("symbols").split(",")) {
            String key = symbol.trim().toUpperCase(Locale.ROOT);
            JsonElement p = prices.get(key);
            if (p != null && seen.add(key)) {
                pairs.add(obj("symbol", key, "close", s(p.getAsJsonObject(), "close"), "increase", s(p.getAsJsonObject(), "increase")));
            }
        }
        return obj("pairList", pairs);
    }

    /** Main coin and token balances of one address on one net, from the ledger. */
    private Object getBalance(Req req) {
        String net = req.need("net");
        String address = req.need("address");
        if (chain(net) == null) {
            throw new ApiError(404, "unknown net " + net);
        }
        String main = mainSymbol(net);
        JsonArray tokens = new JsonArray();
        for (JsonElement e : chain(net).getAsJsonArray("tokens")) {
            JsonObject t = e.getAsJsonObject();
            if (i(t, "coinType") != 1) {
                tokens.add(obj("name", s(t, "symbol"), "address", addressKey(s(t, "contractAddress")),
                        "balance", plain(balance(net, address, s(t, "symbol")))));
            }
        }
        for (JsonObject t : customTokens) {
            if (s(t, "net").equalsIgnoreCase(net) && addressKey(s(t, "userAddress")).equals(addressKey(address))) {
                tokens.add(obj("name", s(t, "symbol"), "address", addressKey(s(t, "contractAddress")),
                        "balance", plain(balance(net, address, s(t, "symbol")))));
            }
        }
        return obj("address", address, "net", net, "balance", plain(balance(net, address, main)), "tokens", tokens);
    }

    // ---- buy / recharge

    private Object addBuyOrder(Req req) {
        String symbol = req.need("symbol");
        String net = req.need("net");
        String channel = req.need("channelIdent");
        JsonObject ch = null;
        for (JsonElement e : seedArray("buyChannels")) {
            if (s(e.getAsJsonObject(), "channelIdent").equals(channel)) {
                ch = e.getAsJsonObject();
            }
        }
        if (ch == null) {
            throw new ApiError(404, "unknown channel " + channel);
        }
        JsonObject t = token(net, symbol);
        if (t == null || i(t, "isBuy") != 1) {
            throw new ApiError(400, symbol + " on " + net + " cannot be bought");
        }
        long id = nextId();
        buyOrders.add(obj("id", id, "uid", req.need("businessUserId"), "orderType", "sell".equals(req.str("type")) ? 2 : 1,
                "orderStatus", 120, "createTime", System.currentTimeMillis() / 1000,
                "payCurrency", req.need("currency"), "payCurrencySymbol", "", "payValue", req.need("value"), "payNet", "",
                "acquireCurrency", symbol, "acquireCurrencySymbol", "", "acquireValue", req.str("tokenAmount"),
                "acquireNet", net, "toAddress", req.need("toAddress"), "channelIdent", channel));
        String url = "https://buy.wallet.example/#/order?orderId=" + id + "&channel=" + channel;
        return obj("orderId", String.valueOf(id), "channelIdent", channel, "url", url, "mercuryoUrl", "", "stripeClientSecret", "");
    }

    private Object buyOrders(Req req) {
        String uid = req.need("uid");
        int status = req.num("orderStatus", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : buyOrders) {
            if (s(o, "uid").equals(uid) && (status == 0 || buyStatusGroup(i(o, "orderStatus")) == status)) {
                list.add(o);
            }
        }
        Collections.reverse(list);
        int limit = req.num("limit", 20);
        return obj("pages", pages(list.size(), limit), "data", page(list, req.num("page", 1), limit));
    }

    /** The records tab an order status belongs to: 1 in progress (120 to 140), 2 finished (failed or done). */
    private static int buyStatusGroup(int orderStatus) {
        return orderStatus <= 140 ? 1 : 2;
    }

    /** The asking user's recharges (ullaUserId is the member id the pay port was given). */
    private Object rechargeList(Req req) {
        int status = req.num("txStatus", 0);
        JsonObject caller = caller(req);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : recharges) {
            if (caller != null && s(r, "ullaUserId").equals(s(caller, "id")) && (status == 0 || i(r, "txStatus") == status)) {
                list.add(r);
            }
        }
        return obj("data", page(list, req.num("page", 1), req.num("limit", 20)));
    }

    /**
     * A card payment on the pay port's page (the page's request, not the app's): amount USD for the
     * wallet user ullaUserId, reported by the port as a successful recharge.
     */
    private Object payPortPay(Req req) {
        BigDecimal amount = req.dec("amount");
        if (amount.signum() <= 0) {
            throw new ApiError(400, "amount must be positive");
        }
        recharges.add(obj("id", nextId(), "ullaUserId", req.need("ullaUserId"), "amountUsd", plain(amount),
                "createTime", System.currentTimeMillis() / 1000, "txStatus", 2));
        return null;
    }

    /** Quotes of every channel for buying symbol with sourceValue of a fiat currency. */
    private Object channels(Req req) {
        if (req.header("ulla").isEmpty()) {
            throw new ApiError(401, "missing ulla header");
        }
        JsonObject fiat = currency(req.need("sourceFiatCurrency"));
        if (fiat == null) {
            throw new ApiError(404, "unknown currency " + req.str("sourceFiatCurrency"));
        }
        BigDecimal value = req.dec("sourceValue");
        BigDecimal fiatRate = new BigDecimal(s(fiat, "rate"));
        BigDecimal unitPrice = price(req.need("symbol")).multiply(fiatRate);
        JsonArray out = new JsonArray();
        for (JsonElement e : seedArray("buyChannels")) {
            JsonObject ch = e.getAsJsonObject();
            BigDecimal net = value.multiply(BigDecimal.ONE.subtract(new BigDecimal(s(ch, "feeRate"))));
            out.add(obj("channelName", s(ch, "channelName"), "channelIdent", s(ch, "channelIdent"),
                    "channelIcon", s(ch, "channelIcon"),
                    "amount", plain(net.divide(unitPrice, 8, RoundingMode.DOWN)), "conversionPrice", plain(unitPrice),
                    "buyEachTimeMin", plain(new BigDecimal(s(ch, "min")).multiply(fiatRate)),
                    "buyEachTimeMax", plain(new BigDecimal(s(ch, "max")).multiply(fiatRate))));
        }
        return out;
    }

    /** Buyable tokens on the nets of the posted addresses, with each address's balance. */
    private Object supportSymbol(Req req) {
        String addresses = req.need("address");
        JsonArray list;
        try {
            list = JsonParser.parseString(addresses).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(400, "address must be a JSON array of {net,address}");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            String net = s(e.getAsJsonObject(), "net");
            String address = s(e.getAsJsonObject(), "address");
            JsonObject ch = chain(net);
            if (ch == null) {
                continue;
            }
            for (JsonElement te : ch.getAsJsonArray("tokens")) {
                JsonObject t = te.getAsJsonObject();
                if (i(t, "isBuy") == 1) {
                    out.add(obj("name", s(t, "symbol"), "chainName", s(ch, "chainCode"), "icon", s(t, "logoUrl"),
                            "chainIcon", s(ch, "icon"), "appShowSymbol", s(t, "appShowSymbol"),
                            "clientName", s(t, "clientShowName"), "currencyNumber", s(t, "decimals"),
                            "balance", plain(balance(net, address, s(t, "symbol")))));
                }
            }
        }
        return out;
    }

    // ---- DApps

    private Object dappSections(Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seedArray("dappSections")) {
            JsonObject sec = e.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement id : sec.getAsJsonArray("dappIds")) {
                JsonObject d = dapp(id.getAsString());
                if (d != null) {
                    list.add(d);
                }
            }
            out.add(obj("name", s(sec, "name"), "editName", s(sec, "editName"), "list", list));
        }
        return out;
    }

    private Object banners(Req req) {
        JsonObject b = seed.getAsJsonObject("banners");
        JsonArray list = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("list")) {
            list.add(obj("bannerUrl", s(e.getAsJsonObject(), "bannerUrl"), "basicInfo", dapp(s(e.getAsJsonObject(), "dappId"))));
        }
        return obj("adTime", s(b, "adTime"), "list", list);
    }

    private Object dappPage(Req req, String field, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seedArray("dapps")) {
            if (listHas(s(e.getAsJsonObject(), field), value)) {
                list.add(dappData(e.getAsJsonObject()));
            }
        }
        int size = req.num("pageSize", 20);
        return obj("totalPage", pages(list.size(), size), "list", page(list, req.num("page", 1), size));
    }

    /** The DApp tabs ask by a chain's netDapp (BSC, TRON); the seed DApps list the chain's net (BNB, TRX). */
    private String dappChainNet(String netDapp) {
        for (JsonElement e : seedArray("dappChains")) {
            if (s(e.getAsJsonObject(), "netDapp").equalsIgnoreCase(netDapp)) {
                return s(e.getAsJsonObject(), "net");
            }
        }
        return netDapp;
    }

    private Object searchDapp(Req req) {
        String name = req.need("name").toLowerCase(Locale.ROOT);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : dapps()) {
            if (s(d, "dappName").toLowerCase(Locale.ROOT).contains(name) || s(d, "dappWebsite").toLowerCase(Locale.ROOT).contains(name)) {
                list.add(d);
            }
        }
        int limit = req.num("limit", 20);
        return obj("total", pages(list.size(), limit), "records", page(list, req.num("page", 1), limit));
    }

    // ---- address book

    private final List<JsonObject> addressBook = new ArrayList<>();

    private JsonObject chainById(String id) {
        for (JsonElement e : seedArray("chains")) {
            if (s(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "unknown chain " + id);
    }

    private JsonObject chainOf(String net) {
        JsonObject c = chain(net);
        if (c == null) {
            throw new ApiError(404, "unknown net " + net);
        }
        return c;
    }

    /** Adds an entry (id null) or updates the member's entry with that id. */
    private Object saveAddress(Req req, String id, String memberId, String address, JsonObject chain, String remark) {
        JsonObject entry = null;
        if (id != null) {
            for (JsonObject a : addressBook) {
                if (s(a, "id").equals(id) && s(a, "mId").equals(memberId)) {
                    entry = a;
                }
            }
            if (entry == null) {
                throw new ApiError(404, "address " + id + " not found");
            }
        } else {
            entry = obj("id", nextId(), "mId", memberId);
            addressBook.add(entry);
        }
        entry.addProperty("address", address);
        entry.addProperty("chainId", s(chain, "id"));
        entry.addProperty("chainCode", s(chain, "chainCode"));
        entry.addProperty("icon", s(chain, "icon"));
        entry.addProperty("tokenName", remark);
        return null;
    }

    private Object addressBook(Req req) {
        String memberId = req.need("mId");
        String chainId = req.str("chainId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : addressBook) {
            if (s(a, "mId").equals(memberId) && (chainId.isEmpty() || s(a, "chainId").equals(chainId))) {
                list.add(a);
            }
        }
        return obj("data", page(list, req.num("page", 1), req.num("limit", 20)));
    }

    // ---- analytics, help

    private Object points(Req req) {
        String data = req.need("data");
        String sign = req.need("sign");
        if (!md5(s(seed, "pointSignSalt") + data).equalsIgnoreCase(sign)) {
            throw new ApiError(401, "bad sign");
        }
        JsonElement rows;
        try {
            rows = JsonParser.parseString(data);
        } catch (RuntimeException e) {
            throw new ApiError(400, "data is not JSON");
        }
        points.add(obj("messageType", req.str("messageType"), "data", rows));
        return null;
    }

    private Object helpCenter(Req req) {
        JsonArray allows = new JsonArray();
        JsonArray guide = new JsonArray();
        JsonArray target = allows;
        for (JsonElement e : seedArray("helpCenter")) {
            if (i(e.getAsJsonObject(), "itemType") == 0 && allows.size() > 0) {
                target = guide;
            }
            target.add(e);
        }
        return obj("allows", allows, "guide", guide);
    }
}
