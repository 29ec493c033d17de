/*
 * Answers wallet calls by name through call, which sends each function name to a handler and
 * returns its JSON result; an unknown name gives success 0 and an error message. Mnemonics come
 * from web3j's BIP39 utilities, and keys are derived on the BIP44 path for coin 60, or coin 195
 * for TRX and TRON. Each private key and mnemonic handed back is AES-GCM encrypted under a random
 * 32-byte key. That key is kept in the given Storage under "sdk_secret_" plus the encryptId, and
 * keyFor later decrypts through it. So decrypt fails unless an earlier import created that
 * encryptId. Transfers and sendTransaction are signed locally, take their nonce from a per-address
 * counter in the same storage, and go as JSON to the Consumer found under BackendServer.CHAIN in
 * the system properties, if there is one.
 */
package com.obmevo.host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.web3j.crypto.Bip32ECKeyPair;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Hash;
import org.web3j.crypto.Keys;
import org.web3j.crypto.MnemonicUtils;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.Sign;
import org.web3j.crypto.TransactionEncoder;
import org.web3j.utils.Numeric;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Consumer;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the JavaScript wallet SDK page (h5/sdk/index.html), which is not in the tree: the
 * functions the Java side calls as {@code UllaWeb.<fn>(json)}, computed with web3j. Mnemonics and
 * keys are BIP39/BIP44 (EVM chains at m/44'/60'/0'/0/0, TRON at m/44'/195'/0'/0/0); mnemonics and
 * keys handed to Java are encrypted with AES-GCM under a random key kept in the SDK's storage
 * (the app's "js_mk" store, reached through the page's prompt bridge) under its encryptId.
 * There is no chain node: what the SDK sends (transaction, transferToken, sendTransaction) goes at
 * once to the backend stand-in's ledger in this JVM, which stands for the chain (broadcast).
 */
final class SdkWallet {

    /** The page's storage, as the prompt bridge offers it. */
    interface Storage {
        String get(String key);

        void put(String key, String value);
    }

    static final List<String> DEFAULT_NETS = Arrays.asList("ETH", "BNB", "TRX");
    private static final int H = Bip32ECKeyPair.HARDENED_BIT;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Storage storage;

    SdkWallet(Storage storage) {
        this.storage = storage;
    }

    // ---------------------------------------------------------------- dispatch

    /** Answers one SDK call; the result is the JSON handed to the matching received* method. */
    JSONObject call(String fn, JSONObject in) throws Exception {
        switch (fn) {
            case "loadFromLocal":
                return new JSONObject().put("success", 1);
            case "newMnemonic":
                return newMnemonic(in.optInt("wordCount", 12));
            case "validateMnemonic":
                return new JSONObject().put("success", 1)
                        .put("data", MnemonicUtils.validateMnemonic(normalize(in.optString("mnemonics"))));
            case "importMnemonic":
                return importMnemonic(in);
            case "importPrivateKey":
                return importPrivateKey(in);
            case "derivePrivate":
                return new JSONObject().put("data", new JSONObject()
                        .put("privateKey", Numeric.toHexStringNoPrefixZeroPadded(keyFor(in, in.optString("net")).getPrivateKey(), 64)));
            case "decryptMnemonic": {
                String phrase = decrypt(in.optString("encryptId"), in.optString("mnemonic"));
                return new JSONObject().put("data", new JSONObject().put("mnemonics", new JSONArray(Arrays.asList(phrase.split(" ")))));
            }
            case "estimateFee":
                return estimateFee(in);
            case "isValidAddress":
                return new JSONObject().put("success", 1).put("data", isValidAddress(in.optString("address"), in.optString("net")));
            case "checkContract":
                return new JSONObject().put("success", 1).put("data", isValidAddress(in.optString("contract"), in.optString("net")));
            case "transaction":
                return transfer(in, in.optString("toAddress"), "MAIN");
            case "transferToken":
                return transfer(in, in.optString("toAddress"), in.optString("contract", "MAIN"));
            case "approveTransaction":
                return contractCall(in, in.optString("contract"), "095ea7b3", in.optString("address"), in.optString("value", "0"));
            case "withdrawToContract":
                return contractCall(in, in.optString("contractAddress", in.optString("fromAddress")), "2e1a7d4d", null, in.optString("planId", "0"));
            case "subscribeTransaction":
                return contractCall(in, in.optString("contractAddress"), "b6b55f25", null, in.optString("value", "0"));
            case "sendTransaction":
                return new JSONObject().put("success", 1).put("data", sendTx(in, true).getString("transactionHash"));
            case "signTransaction":
                return new JSONObject().put("success", 1).put("data", sendTx(in, false));
            case "signTypedDataV4":
                return signTypedData(in);
            case "aptregisterCoin":
                return aptRegister(in);
            case "aptisRegisterCoin":
                return new JSONObject().put("success", 1).put("data",
                        "1".equals(storage.get("apt_" + in.optString("address") + "_" + in.optString("coinType"))));
            default:
                return new JSONObject().put("success", 0).put("errorMsg", "unknown function " + fn);
        }
    }

    // ---------------------------------------------------------------- keys

    private JSONObject newMnemonic(int words) throws JSONException {
        byte[] entropy = new byte[words == 24 ? 32 : 16];
        RANDOM.nextBytes(entropy);
        String phrase = MnemonicUtils.generateMnemonic(entropy);
        return new JSONObject().put("mnemonics", new JSONArray()
                .put(phrase).put(new JSONArray(Arrays.asList(phrase.split(" ")))));
    }

    private JSONObject importMnemonic(JSONObject in) throws Exception {
        Object m = in.opt("mnemonic");
        String encryptId = in.optString("encryptId", "");
        String phrase;
        if (m instanceof JSONArray) {
            List<String> w = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) m).length(); i++) {
                w.add(((JSONArray) m).getString(i));
            }
            phrase = normalize(String.join(" ", w));
        } else {
            phrase = encryptId.isEmpty() ? normalize(String.valueOf(m)) : decrypt(encryptId, String.valueOf(m));
        }
        JSONArray list = new JSONArray();
        if (!MnemonicUtils.validateMnemonic(phrase)) {
            return new JSONObject().put("addressList", list);
        }
        if (encryptId.isEmpty()) {
            encryptId = newEncryptId();
        }
        String encMnemonic = encrypt(encryptId, phrase);
        for (String net : nets(in.optJSONArray("netList"))) {
            ECKeyPair key = fromMnemonic(phrase, net);
            list.put(entry(net, key, encryptId, encMnemonic));
        }
        return new JSONObject().put("addressList", list);
    }

    private JSONObject importPrivateKey(JSONObject in) throws Exception {
        String encryptId = in.optString("encryptId", "");
        String key = encryptId.isEmpty() ? in.optString("key").trim() : decrypt(encryptId, in.optString("key"));
        JSONArray list = new JSONArray();
        String hex = Numeric.cleanHexPrefix(key);
        if (!hex.matches("[0-9a-fA-F]{64}") || new BigInteger(hex, 16).signum() == 0) {
            return new JSONObject().put("addressList", list);
        }
        if (encryptId.isEmpty()) {
            encryptId = newEncryptId();
        }
        ECKeyPair pair = ECKeyPair.create(new BigInteger(hex, 16));
        for (String net : nets(in.optJSONArray("net"))) {
            list.put(entry(net, pair, encryptId, ""));
        }
        return new JSONObject().put("addressList", list);
    }

    private JSONObject entry(String net, ECKeyPair key, String encryptId, String encMnemonic) throws Exception {
        String pk = Numeric.toHexStringNoPrefixZeroPadded(key.getPrivateKey(), 64);
        return new JSONObject().put("net", net).put("address", address(key, net))
                .put("encryptId", encryptId).put("mnemonic", encMnemonic)
                .put("privateKey", encrypt(encryptId, pk)).put("coinName", net);
    }

    private static List<String> nets(JSONArray requested) {
        List<String> nets = new ArrayList<>();
        if (requested != null) {
            for (int i = 0; i < requested.length(); i++) {
                String n = requested.optString(i).toUpperCase(Locale.ROOT);
                if (!n.isEmpty() && !nets.contains(n)) {
                    nets.add(n);
                }
            }
        }
        return nets.isEmpty() ? DEFAULT_NETS : nets;
    }

    static boolean isTron(String net) {
        String n = net == null ? "" : net.toUpperCase(Locale.ROOT);
        return n.equals("TRX") || n.equals("TRON");
    }

    static ECKeyPair fromMnemonic(String phrase, String net) {
        Bip32ECKeyPair master = Bip32ECKeyPair.generateKeyPair(MnemonicUtils.generateSeed(phrase, ""));
        int coin = isTron(net) ? 195 : 60;
        return Bip32ECKeyPair.deriveKeyPair(master, new int[]{44 | H, coin | H, H, 0, 0});
    }

    /** The signing key for a request carrying an encrypted mnemonic or private key. */
    private ECKeyPair keyFor(JSONObject in, String net) throws Exception {
        String encryptId = in.optString("encryptId");
        String pk = in.optString("privateKey", "");
        if (!pk.isEmpty()) {
            return ECKeyPair.create(new BigInteger(Numeric.cleanHexPrefix(decrypt(encryptId, pk)), 16));
        }
        String mn = in.optString("mnemonic", "");
        if (mn.isEmpty()) {
            throw new IllegalArgumentException("no key");
        }
        return fromMnemonic(decrypt(encryptId, mn), net);
    }

    static String address(ECKeyPair key, String net) {
        String evm = Keys.getAddress(key);
        if (isTron(net)) {
            byte[] raw = new byte[21];
            raw[0] = 0x41;
            System.arraycopy(Numeric.hexStringToByteArray(evm), 0, raw, 1, 20);
            return base58Check(raw);
        }
        return Keys.toChecksumAddress("0x" + evm);
    }

    static boolean isValidAddress(String address, String net) {
        if (address == null) {
            return false;
        }
        if (isTron(net) || address.startsWith("T")) {
            byte[] raw = base58Decode(address);
            if (raw == null || raw.length != 25 || raw[0] != 0x41) {
                return false;
            }
            byte[] check = doubleSha(Arrays.copyOf(raw, 21));
            return Arrays.equals(Arrays.copyOfRange(raw, 21, 25), Arrays.copyOf(check, 4));
        }
        return address.matches("0x[0-9a-fA-F]{40}");
    }

    // ---------------------------------------------------------------- encryption keyed by encryptId

    private String newEncryptId() {
        return UUID.randomUUID().toString();
    }

    private byte[] secret(String encryptId, boolean create) {
        String stored = storage.get("sdk_secret_" + encryptId);
        if (stored != null && !stored.isEmpty()) {
            return Base64.getDecoder().decode(stored);
        }
        if (!create) {
            throw new IllegalArgumentException("unknown encryptId " + encryptId);
        }
        byte[] k = new byte[32];
        RANDOM.nextBytes(k);
        storage.put("sdk_secret_" + encryptId, Base64.getEncoder().encodeToString(k));
        return k;
    }

    String encrypt(String encryptId, String plain) throws Exception {
        byte[] iv = new byte[12];
        RANDOM.nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret(encryptId, true), "AES"), new GCMParameterSpec(128, iv));
        byte[] body = c.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.getEncoder().encodeToString(out);
    }

    String decrypt(String encryptId, String cipherText) throws Exception {
        byte[] all = Base64.getDecoder().decode(cipherText);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret(encryptId, false), "AES"),
                new GCMParameterSpec(128, all, 0, 12));
        return new String(c.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
    }

    private static String normalize(String phrase) {
        return phrase == null ? "" : phrase.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", " ");
    }

    // ---------------------------------------------------------------- fees and transactions

    /** Base gas price of a chain in gwei (TRON: sun per energy unit, shown in TRX). */
    private static BigDecimal basePrice(String net) {
        switch (net == null ? "" : net.toUpperCase(Locale.ROOT)) {
            case "BNB":
            case "BSC":
                return new BigDecimal("3");
            case "MATIC":
            case "POLYGON":
                return new BigDecimal("30");
            case "TRX":
            case "TRON":
                return new BigDecimal("420");
            default:
                return new BigDecimal("20");
        }
    }

    private static boolean isNative(String contract) {
        return contract == null || contract.isEmpty() || "MAIN".equalsIgnoreCase(contract);
    }

    private JSONObject estimateFee(JSONObject in) throws JSONException {
        String net = in.optString("net");
        int gasLimit = isNative(in.optString("contract")) ? 21000 : 65000;
        BigDecimal safe = in.optString("feeprice").isEmpty() ? basePrice(net) : new BigDecimal(in.optString("feeprice"));
        BigDecimal suggest = safe.multiply(new BigDecimal("1.25"));
        BigDecimal fast = safe.multiply(new BigDecimal("1.5"));
        return new JSONObject().put("success", 1).put("estimateResult", new JSONObject()
                .put("SafeGasPrice", safe.stripTrailingZeros().toPlainString())
                .put("suggestBasePrice", suggest.stripTrailingZeros().toPlainString())
                .put("FastGasPrice", fast.stripTrailingZeros().toPlainString())
                .put("SafeGasFee", fee(safe, gasLimit))
                .put("suggestGasFee", fee(suggest, gasLimit))
                .put("FastGasFee", fee(fast, gasLimit))
                .put("SafeText", "~3 min").put("suggestText", "~1 min").put("FastText", "~30 s")
                .put("gasLimit", gasLimit));
    }

    /** gwei × gas limit, in whole coins. */
    private static String fee(BigDecimal gwei, int gasLimit) {
        return gwei.multiply(BigDecimal.valueOf(gasLimit)).movePointLeft(9).stripTrailingZeros().toPlainString();
    }

    private BigInteger nextNonce(String address) {
        String key = "sdk_nonce_" + address.toLowerCase(Locale.ROOT);
        String n = storage.get(key);
        // The nonce comes from a counter in storage that rises on every signing, including
        // signTransaction and contract calls that are never broadcast. A real chain takes the
        // nonce from the account's own transaction count, so these values need not match any node.
        BigInteger nonce = n == null || n.isEmpty() ? BigInteger.ZERO : new BigInteger(n);
        storage.put(key, nonce.add(BigInteger.ONE).toString());
        return nonce;
    }

    private static long chainId(String net) {
        switch (net == null ? "" : net.toUpperCase(Locale.ROOT)) {
            case "BNB":
            case "BSC":
            case "BINANCE":
                return 56;
            case "MATIC":
            case "POLYGON":
                return 137;
            case "ARB":
            case "ARBITRUM":
                return 42161;
            case "OP":
            case "OPTIMISM":
                return 10;
            case "AVAX":
            case "AVALANCHE":
                return 43114;
            default:
                return 1;
        }
    }

    /** Signs a transfer of the native coin or of a token contract; the hash is over the signed bytes. */
    private JSONObject transfer(JSONObject in, String to, String contract) throws Exception {
        String net = in.optString("net");
        BigDecimal value = decimal(in.optString("value"));
        BigDecimal gasPrice = decimal(in.optString("gasprice"));
        BigDecimal fee = decimal(in.optString("fee"));
        if (value == null || value.signum() < 0) {
            return new JSONObject().put("success", 0).put("errorCode", -100).put("errorMsg", "invalid amount");
        }
        if (fee != null && fee.signum() < 0) {
            return new JSONObject().put("success", 0).put("errorCode", -101).put("errorMsg", "invalid fee");
        }
        if (gasPrice != null && gasPrice.signum() < 0) {
            return new JSONObject().put("success", 0).put("errorCode", -103).put("errorMsg", "invalid gas price");
        }
        if (!isValidAddress(to, net)) {
            return new JSONObject().put("success", 0).put("errorCode", -102).put("errorMsg", "invalid address");
        }
        ECKeyPair key = keyFor(in, net);
        String from = address(key, net);
        BigDecimal gwei = gasPrice == null || gasPrice.signum() == 0 ? basePrice(net) : gasPrice;
        long limit = in.optLong("gasLimit", isNative(contract) ? 21000 : 65000);
        String txHash;
        if (isTron(net)) {
            // Unlike TRON, where a transaction is a protobuf message whose id is the SHA-256 of
            // its raw data, this branch signs and hashes a plain text line of sender, receiver,
            // amount, contract and nonce. The resulting hash therefore matches no real TRON
            // transaction.
            byte[] body = (from + ">" + to + ":" + value.toPlainString() + ":" + contract + ":" + nextNonce(from))
                    .getBytes(StandardCharsets.UTF_8);
            byte[] digest = sha256(body);
            Sign.SignatureData sig = Sign.signMessage(digest, key, false);
            byte[] signed = concat(body, sig.getR(), sig.getS(), new byte[]{sig.getV()});
            txHash = Numeric.toHexStringNoPrefix(sha256(signed));
        } else {
            BigInteger wei = value.movePointRight(18).toBigInteger();
            BigInteger price = gwei.movePointRight(9).toBigInteger();
            RawTransaction raw = isNative(contract)
                    ? RawTransaction.createEtherTransaction(nextNonce(from), price, BigInteger.valueOf(limit), to, wei)
                    : RawTransaction.createTransaction(nextNonce(from), price, BigInteger.valueOf(limit), contract, BigInteger.ZERO,
                    "0xa9059cbb" + pad(Numeric.cleanHexPrefix(to)) + pad(wei.toString(16)));
            byte[] signed = sign(raw, chainId(net), key);
            txHash = Numeric.toHexString(Hash.sha3(signed));
        }
        broadcast(net, isNative(contract) ? "" : contract, from, to, value, gwei.multiply(BigDecimal.valueOf(limit)).movePointLeft(9), txHash);
        JSONObject data = new JSONObject().put("txHash", txHash).put("decimal", 18).put("from", from).put("to", to)
                .put("symbol", net).put("net", net).put("coinType", isNative(contract) ? "MAIN" : contract)
                .put("value", value.toPlainString());
        if (!isNative(contract)) {
            data.put("contractAddr", contract);
        }
        return new JSONObject().put("success", 1).put("data", data);
    }

    /** A signed call of a one-argument contract function (approve, withdraw, deposit). */
    private JSONObject contractCall(JSONObject in, String contract, String selector, String spender, String amount)
            throws Exception {
        String net = in.optString("net");
        ECKeyPair key = keyFor(in, net);
        String from = address(key, net);
        BigInteger wei = decimal(amount) == null ? BigInteger.ZERO : decimal(amount).movePointRight(18).toBigInteger();
        String data = "0x" + selector + (spender == null ? "" : pad(Numeric.cleanHexPrefix(spender))) + pad(wei.toString(16));
        RawTransaction raw = RawTransaction.createTransaction(nextNonce(from), basePrice(net).movePointRight(9).toBigInteger(),
                BigInteger.valueOf(in.optLong("gasLimit", 80000)), contract, BigInteger.ZERO, data);
        byte[] signed = sign(raw, chainId(net), key);
        return new JSONObject().put("success", 1).put("data", new JSONObject()
                .put("txHash", Numeric.toHexString(Hash.sha3(signed))).put("from", from).put("to", contract).put("net", net));
    }

    /** Signs the transaction object a DApp hands over ({gas, value, from, to, data}), and sends it if asked. */
    private JSONObject sendTx(JSONObject in, boolean send) throws Exception {
        String net = in.optString("net");
        JSONObject tx = in.optJSONObject("tx") != null ? in.optJSONObject("tx") : new JSONObject(in.optString("tx", "{}"));
        ECKeyPair key = keyFor(in, net);
        String from = Keys.toChecksumAddress("0x" + Keys.getAddress(key));
        long chain = in.optString("chainId").isEmpty() ? chainId(net) : Long.parseLong(in.optString("chainId"));
        RawTransaction raw = RawTransaction.createTransaction(nextNonce(from),
                basePrice(net).movePointRight(9).toBigInteger(), quantity(tx.optString("gas"), 21000),
                tx.optString("to"), quantity(tx.optString("value"), 0), tx.optString("data", ""));
        byte[] signed = sign(raw, chain, key);
        String hash = Numeric.toHexString(Hash.sha3(signed));
        if (send) { // on the ledger's net of the chain id (the DApp names it "ethereum", "binance", ...)
            broadcast(chain == 56 ? "BNB" : chain == 1 ? "ETH" : net.toUpperCase(Locale.ROOT), "", from, raw.getTo(), new BigDecimal(raw.getValue())
                    .movePointLeft(18), new BigDecimal(raw.getGasPrice().multiply(raw.getGasLimit())).movePointLeft(18), hash);
        }
        return new JSONObject().put("transactionHash", hash)
                .put("raw", Numeric.toHexString(signed)).put("from", from);
    }

    private JSONObject signTypedData(JSONObject in) throws Exception {
        Object data = in.opt("signData");
        String json = data instanceof JSONObject ? data.toString() : String.valueOf(data);
        byte[] hash = TypedData.hash(new JSONObject(json));
        Sign.SignatureData sig = Sign.signMessage(hash, keyFor(in, "ETH"), false);
        return new JSONObject().put("success", 1)
                .put("data", Numeric.toHexString(concat(sig.getR(), sig.getS(), new byte[]{sig.getV()})));
    }

    private JSONObject aptRegister(JSONObject in) throws Exception {
        ECKeyPair key = keyFor(in, "APT");
        // Aptos derives an account address with SHA3-256 from an Ed25519 public key. This address
        // is instead the SHA-256 of the 64-byte secp256k1 public key. Registering only sets a
        // storage flag, which aptisRegisterCoin reads back.
        String address = "0x" + Numeric.toHexStringNoPrefix(sha256(Numeric.toBytesPadded(key.getPublicKey(), 64)));
        storage.put("apt_" + address + "_" + in.optString("coinType"), "1");
        return new JSONObject().put("success", 1).put("data", true);
    }

    /**
     * Sends a signed transfer to the chain: the backend stand-in's ledger (the entry BackendServer.start
     * leaves in the system properties; none when no backend runs). The ledger drops what it cannot cover.
     */
    @SuppressWarnings("unchecked")
    private static void broadcast(String net, String contract, String from, String to, BigDecimal amount, BigDecimal fee,
                                  String txHash) throws JSONException {
        Object chain = System.getProperties().get(BackendServer.CHAIN);
        if (chain instanceof Consumer) {
            ((Consumer<String>) chain).accept(new JSONObject().put("net", net).put("contract", contract).put("from", from)
                    .put("to", to).put("amount", amount.toPlainString()).put("fee", fee.toPlainString()).put("txHash", txHash).toString());
        }
    }

    /** EIP-155 signing where the chain id fits web3j's byte, plain signing otherwise. */
    private static byte[] sign(RawTransaction raw, long chainId, ECKeyPair key) {
        Credentials credentials = Credentials.create(key);
        return chainId <= Byte.MAX_VALUE
                ? TransactionEncoder.signMessage(raw, (byte) chainId, credentials)
                : TransactionEncoder.signMessage(raw, credentials);
    }

    // ---------------------------------------------------------------- small helpers

    private static BigDecimal decimal(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.valueOf(-1);
        }
    }

    private static BigInteger quantity(String s, long def) {
        if (s == null || s.isEmpty()) {
            return BigInteger.valueOf(def);
        }
        return s.startsWith("0x") ? Numeric.toBigInt(s) : new BigInteger(s);
    }

    private static String pad(String hex) {
        String h = hex.toLowerCase(Locale.ROOT);
        StringBuilder sb = new StringBuilder();
        for (int i = h.length(); i < 64; i++) {
            sb.append('0');
        }
        return sb.append(h).toString();
    }

    private static byte[] concat(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) {
            n += p.length;
        }
        byte[] out = new byte[n];
        int o = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, out, o, p.length);
            o += p.length;
        }
        return out;
    }

    private static byte[] sha256(byte[] in) {
        try {
            return java.security.MessageDigest.getInstance("SHA-256").digest(in);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] doubleSha(byte[] in) {
        return sha256(sha256(in));
    }

    private static final String ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";

    static String base58Check(byte[] payload) {
        byte[] full = concat(payload, Arrays.copyOf(doubleSha(payload), 4));
        BigInteger n = new BigInteger(1, full);
        StringBuilder sb = new StringBuilder();
        while (n.signum() > 0) {
            BigInteger[] qr = n.divideAndRemainder(BigInteger.valueOf(58));
            sb.append(ALPHABET.charAt(qr[1].intValue()));
            n = qr[0];
        }
        for (byte b : full) {
            if (b != 0) {
                break;
            }
            sb.append('1');
        }
        return sb.reverse().toString();
    }

    static byte[] base58Decode(String s) {
        BigInteger n = BigInteger.ZERO;
        for (char c : s.toCharArray()) {
            int d = ALPHABET.indexOf(c);
            if (d < 0) {
                return null;
            }
            n = n.multiply(BigInteger.valueOf(58)).add(BigInteger.valueOf(d));
        }
        byte[] b = n.toByteArray();
        if (b.length > 1 && b[0] == 0) {
            b = Arrays.copyOfRange(b, 1, b.length);
        }
        int zeros = 0;
        while (zeros < s.length() && s.charAt(zeros) == '1') {
            zeros++;
        }
        return concat(new byte[zeros], b);
    }
}
