package com.obmevo.wallet.other.utils;

/**
 * Null-safe emptiness checks for strings.
 */
public class StringCheckUtil {

    /**
     * True for null and for "". Whitespace counts as content; callers trim where they need to.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
