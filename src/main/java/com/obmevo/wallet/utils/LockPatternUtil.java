package com.obmevo.wallet.utils;

import com.obmevo.wallet.widget.LockPatternView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

/**
 * Storage form of gesture lock patterns: a pattern is kept only as a SHA-1 hash of its dot
 * sequence (one byte per dot, its grid index 0–8), never as the dots themselves.
 */
public class LockPatternUtil {

    /**
     * The hash stored for the pattern, e.g. in ACache under "GesturePassword". null for a null
     * pattern.
     */
    public static byte[] patternToHash(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return null;
        }
        byte[] bytes = new byte[pattern.size()];
        for (int i = 0; i < pattern.size(); i++) {
            bytes[i] = (byte) pattern.get(i).getIndex();
        }
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether the drawn pattern is the one whose hash is stored. No stored hash never matches.
     */
    public static boolean checkPattern(List<LockPatternView.Cell> pattern, byte[] password) {
        if (pattern == null || password == null) {
            return false;
        }
        return Arrays.equals(patternToHash(pattern), password);
    }
}
