package com.obmevo.wallet.other.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * String helpers: clipboard, number formatting and random picks.
 */
public class StringUtil {

    private static final Random RANDOM = new Random();

    /**
     * Puts the text on the clipboard as plain text.
     */
    public static void copy(String text, Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            return;
        }
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * The text of the first clipboard item, or "" when the clipboard holds none.
     */
    public static String paste(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            return "";
        }
        ClipData clipData = manager.getPrimaryClip();
        if (clipData == null || clipData.getItemCount() == 0) {
            return "";
        }
        CharSequence text = clipData.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    /**
     * Plain decimal text with at most {@code scale} decimals, cut (not rounded) so a balance never
     * grows, and without trailing zeros: (1.23456, 2) gives "1.23", (0.1, 18) gives "0.1", (2.0,
     * 2) gives "2". The text always uses '.' and no grouping, so it parses back with
     * Double.parseDouble.
     */
    public static String getDoubleWithFormat(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0";
        }
        BigDecimal decimal = new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.DOWN);
        if (decimal.signum() == 0) {
            return "0";
        }
        return decimal.stripTrailingZeros().toPlainString();
    }

    /**
     * n different random numbers from min to max, both included, in ascending order. For example
     * (1, 12, 3) may give {2, 7, 11}. When the range holds fewer than n numbers, all of them are
     * returned.
     */
    public static int[] randomCommonNum(int min, int max, int n) {
        List<Integer> pool = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            pool.add(i);
        }
        int count = Math.min(n, pool.size());
        int[] result = new int[count];
        for (int i = 0; i < count; i++) {
            result[i] = pool.remove(RANDOM.nextInt(pool.size()));
        }
        Arrays.sort(result);
        return result;
    }
}
