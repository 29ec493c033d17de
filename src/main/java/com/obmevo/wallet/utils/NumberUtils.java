/*
 * Unboxes nullable wrapper values, returning zero or false for null so callers can read optional
 * numbers without null checks.
 */
package com.obmevo.wallet.utils;

public class NumberUtils {

    public static int intValue(Integer v){
        return v == null ? 0 :v.intValue();
    }

    public static long longValue(Long v){
        return v == null ? 0 :v.longValue();
    }

    public static boolean booleanValue(Boolean v){
        return v == null ? false :v.booleanValue();
    }

    public static float floatValue(Float v){
        return v == null ? 0f :v.floatValue();
    }

    public static double doubleValue(Double v){
        return v == null ? 0d :v.doubleValue();
    }

}
