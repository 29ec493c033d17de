// Stand-in for wallet-connect-kotlin (com.trustwallet.walletconnect), a library no registry serves
// here: the WalletConnect v1 session parsed from a "wc:" URI.
package com.trustwallet.walletconnect.models.session;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * One v1 session: the handshake topic, the protocol version, the bridge server URL and the
 * hex-encoded 32-byte symmetric key, as carried by {@code wc:{topic}@{version}?bridge=..&key=..}.
 */
public final class WCSession {

    public static final Companion Companion = new Companion();

    private final String topic;
    private final String version;
    private final String bridge;
    private final String key;

    public WCSession(String topic, String version, String bridge, String key) {
        this.topic = topic;
        this.version = version;
        this.bridge = bridge;
        this.key = key;
    }

    /** The Kotlin form of {@code WCSession.Companion.from(uri)}. */
    public static WCSession from(String uri) {
        return Companion.from(uri);
    }

    public String getTopic() {
        return topic;
    }

    public String getVersion() {
        return version;
    }

    public String getBridge() {
        return bridge;
    }

    public String getKey() {
        return key;
    }

    public String toUri() {
        try {
            return "wc:" + topic + "@" + version + "?bridge=" + URLEncoder.encode(bridge, "UTF-8") + "&key=" + key;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "WCSession(topic=" + topic + ", version=" + version + ", bridge=" + bridge + ")";
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Parses a "wc:" URI. Returns null when the prefix, the topic, the version, the bridge or
         * the key is missing.
         */
        public WCSession from(String from) {
            if (from == null || !from.startsWith("wc:")) {
                return null;
            }
            String rest = from.substring(3);
            int at = rest.indexOf('@');
            int q = rest.indexOf('?');
            if (at <= 0 || q < at) {
                return null;
            }
            String topic = rest.substring(0, at);
            String version = rest.substring(at + 1, q);
            String bridge = null;
            String key = null;
            for (String pair : rest.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String name = pair.substring(0, eq);
                String value;
                try {
                    value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    return null;
                }
                if ("bridge".equals(name)) {
                    bridge = value;
                } else if ("key".equals(name)) {
                    key = value;
                }
            }
            if (version.isEmpty() || bridge == null || bridge.isEmpty() || key == null || key.isEmpty()) {
                return null;
            }
            return new WCSession(topic, version, bridge, key);
        }
    }
}
