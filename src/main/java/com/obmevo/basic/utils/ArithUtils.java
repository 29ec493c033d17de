package com.obmevo.basic.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic on doubles without the binary rounding errors of plain double operations,
 * e.g. mul(0.1, 3) gives 0.3 and not 0.30000000000000004.
 */
public class ArithUtils {

    /**
     * Scale used by div.
     */
    private static final int DEF_DIV_SCALE = 10;

    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * v1 / v2 rounded half up to 10 decimals. A zero divisor throws ArithmeticException.
     */
    public static double div(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, DEF_DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }
}
