// Stand-in for wallet-connect-kotlin (com.trustwallet.walletconnect), a library no registry serves
// here: the v1 payload encryption (AES-256-CBC, HMAC-SHA256 over ciphertext and iv, hex fields).
package com.trustwallet.walletconnect;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The library's WCCipher takes and returns byte arrays and a WCEncryptionPayload object, and
 * throws its own exception on a bad HMAC. This stub works on UTF-8 text and the payload's JSON
 * text, and throws a plain GeneralSecurityException.
 */
public final class WCCipher {

    private static final SecureRandom RANDOM = new SecureRandom();

    private WCCipher() {
    }

    /** Encrypts a JSON-RPC text into the {data, hmac, iv} payload text. */
    public static String encrypt(String text, byte[] key) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        JsonObject payload = new JsonObject();
        payload.addProperty("data", toHex(data));
        payload.addProperty("hmac", toHex(hmac(data, iv, key)));
        payload.addProperty("iv", toHex(iv));
        return payload.toString();
    }

    /** Checks the HMAC of a {data, hmac, iv} payload text and returns the decrypted text. */
    public static String decrypt(String payloadText, byte[] key) throws GeneralSecurityException {
        JsonObject payload = JsonParser.parseString(payloadText).getAsJsonObject();
        byte[] data = fromHex(payload.get("data").getAsString());
        byte[] iv = fromHex(payload.get("iv").getAsString());
        byte[] mac = fromHex(payload.get("hmac").getAsString());
        if (!MessageDigest.isEqual(mac, hmac(data, iv, key))) {
            throw new GeneralSecurityException("Invalid HMAC");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }

    private static byte[] hmac(byte[] data, byte[] iv, byte[] key) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        mac.update(data);
        mac.update(iv);
        return mac.doFinal();
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    static byte[] fromHex(String hex) {
        String s = hex.startsWith("0x") || hex.startsWith("0X") ? hex.substring(2) : hex;
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd hex length");
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("Not hex: " + hex);
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
