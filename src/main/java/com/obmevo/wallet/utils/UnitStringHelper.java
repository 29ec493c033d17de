package com.obmevo.wallet.utils;

import java.util.Random;

/**
 * Version, unit and number helpers.
 */
public class UnitStringHelper {

    private static final Random RANDOM = new Random();

    /**
     * Compares dotted version texts part by part as numbers: 1 when version1 is newer, -1 when it
     * is older, 0 when they are equal. "1.10.0" is newer than "1.9.9"; missing parts count as 0,
     * so "1.2" equals "1.2.0". Non-digits in a part are ignored; null counts as "".
     */
    public static int compareVersion(String version1, String version2) {
        String[] parts1 = (version1 == null ? "" : version1.trim()).split("\\.");
        String[] parts2 = (version2 == null ? "" : version2.trim()).split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            long v1 = i < parts1.length ? partValue(parts1[i]) : 0;
            long v2 = i < parts2.length ? partValue(parts2[i]) : 0;
            if (v1 > v2) {
                return 1;
            }
            if (v1 < v2) {
                return -1;
            }
        }
        return 0;
    }

    private static long partValue(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    /**
     * The unit placed before the value, e.g. ("12.34", "$") gives "$12.34".
     */
    public static String getUnitStringBeFor(String value, String unit) {
        return (unit == null ? "" : unit) + (value == null ? "" : value);
    }

    /**
     * A random number from min to max, both included.
     */
    public static int randInt(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }
}
