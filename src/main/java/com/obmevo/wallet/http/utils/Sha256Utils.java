/*
 * Hashes text with SHA-256 and formats the digest as hex.
 */
package com.obmevo.wallet.http.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 摘要
 */
public final class Sha256Utils {

    private Sha256Utils() {
    }

    /**
     * SHA-256 of the UTF-8 text as 64 lower-case hex digits.
     */
    public static String getSHA256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xF undoes sign extension: byte 0xAB is -85, and (-85 >> 4) & 0xF
                // is 10, giving 'a', then 0xB gives 'b'.
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this rethrow is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
