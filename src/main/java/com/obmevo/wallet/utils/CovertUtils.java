/*
 * Converts between text, numbers and bytes for display and transport. The number formatters take
 * decimal strings and either round toward negative infinity to two places, trim to four places, or
 * scale to K/M/B suffixes. The hex helpers turn pairs of hex characters into bytes and bytes back
 * into uppercase hex. The id joiners build comma-separated id strings from model lists. The Gson
 * helpers turn a JSON array into a typed list.
 */
package com.obmevo.wallet.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.obmevo.wallet.http.model.CollectionListData;
import com.obmevo.wallet.http.model.CommendData;
import com.obmevo.wallet.http.model.PopularPageInfoData;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CovertUtils {
    /**
     * 格式化大额数字
     *
     * @return
     */
    public static String formatDouble(String money) {
        // Scientific notation is rounded to two significant digits and written out in full, e.g.
        // "1.2345E+10" becomes 1.2E+10 and then "12000000000"; any other text goes to format for
        // two decimals.
        if (money.contains("E")) {
            BigDecimal bigDecimal = new BigDecimal(money);
            BigDecimal divide = bigDecimal.divide(BigDecimal.ONE, new MathContext(2));
            return divide.toPlainString();
        }
        return format(money);
    }

    /**
     * 十进制 转十六进制
     *
     * @param R
     * @param G
     * @param B
     * @return
     */
    public static String toHex(int R, int G, int B) {
        // Integer.toHexString gives one character for values 0 to 15, so each channel is
        // left-padded with a zero to keep six hex digits, e.g. (5, 255, 16) becomes "#05FF10".
        String RR = Integer.toHexString(R);
        String GG = Integer.toHexString(G);
        String BB = Integer.toHexString(B);
        if (RR.length() == 1) {
            RR = 0 + RR;
        }
        if (GG.length() == 1) {
            GG = 0 + GG;
        }
        if (BB.length() == 1) {
            BB = 0 + BB;
        }
        System.out.println("#" + RR + GG + BB);
        return ("#" + RR + GG + BB).toUpperCase();
    }

    /**
     * 把16进制字符串转换成字节数组
     *
     * @param hex
     * @return byte[]
     */
    public static byte[] hexStringToByteArray(String hex) {
        int len = hex.length();
        byte[] data = new byte[len / 2];
        // Each pair of characters makes one byte, high nibble first, e.g. "0aff" gives {0x0A,
        // (byte) 0xFF}; an odd-length string throws when charAt(i + 1) runs past the end.
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character
                    .digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * 16进制转10进制字符串
     * @param str
     * @return
     */
    public static String hexStringToString(String str) {
        if (str == null || str.equals("")) {
            return null;
        }
        // Spaces are stripped first so spaced hex such as "4a 4b" parses as pairs; a pair that
        // fails to parse is logged and its byte is left at zero.
        str = str.replace(" ", "");
        byte[] baKeyword = new byte[str.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // The bytes are decoded as GBK; if decoding throws, the space-stripped hex input is
            // returned instead.
            str = new String(baKeyword, "gbk");
            new String();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return str;
    }


    /**
     * 格式化数字 两位小数
     *
     * @return
     */
    public static String format(String text) {
        if (TextUtils.isEmpty(text)) {
            return "0.00";
        }
        // Text that is not numeric throws NumberFormatException here, because this parse sits
        // outside the try block.
        if (Double.parseDouble(text) == 0) {
            return "0.00";
        }
        try {
            NumberFormat instance = NumberFormat.getInstance(Locale.ENGLISH);
            instance.setMaximumFractionDigits(2);
            instance.setMinimumFractionDigits(2);
            instance.setGroupingUsed(false);
            // FLOOR rounds toward negative infinity, so "3.149" gives "3.14" and "-1.231" gives
            // "-1.24"; grouping is off, so there are no thousands separators.
            instance.setRoundingMode(RoundingMode.FLOOR);
            return instance.format(Double.valueOf(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.00";
    }

    /**
     * 最多保留 4 位小数
     *
     * @param money
     * @return
     */
    public static String formatP4(String money) {
        if (TextUtils.isEmpty(money)) {
            return "0.00";
        }
        try {
            // At most four decimals with HALF_EVEN rounding, trailing zeros dropped, e.g.
            // "2.50000" gives "2.5"; the decimal separator follows the default locale.
            DecimalFormat decimalFormat=new DecimalFormat("##.####");
            return decimalFormat.format(Double.parseDouble(money));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.00";
    }

    /**
     * 字节数组转换十六进制字符串
     *
     * @param data
     * @return
     */
    public final static String bytesToHexString(byte[] data) {
        StringBuffer sb = new StringBuffer(data.length);
        String temp;
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF turns the signed byte into 0 to 255, so -1 gives "FF" and 5 gives
            // "05" after the zero pad.
            temp = Integer.toHexString(0xFF & data[i]);
            if (temp.length() < 2)
                sb.append(0);
            sb.append(temp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 转换单位
     *
     * @param money
     * @return
     */
    public static String formatKMB(String money) {
        if (TextUtils.isEmpty(money)) {
            return "0.00";
        }
        try {
            double aDouble = Double.parseDouble(money);
            String postfix = "";
            // The limits are strict, so 10000 stays "10000.00" while 25000 becomes "25.00K";
            // values above 1,000,000 and above 1,000,000,000 are divided for M and B.
            if (aDouble > 1000000000) {
                //十亿以上
                aDouble /= 1000000000;
                postfix = "B";
            } else if (aDouble > 1000000) {
                //一百万以上
                aDouble /= 1000000;
                postfix = "M";
            } else if (aDouble > 10000) {
                //10000以上
                aDouble /= 1000;
                postfix = "K";
            }
            return new DecimalFormat("#0.00").format(aDouble) + postfix;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.00";
    }

    /**
     * Joins item ids with commas and trims the trailing comma; an empty list returns null rather
     * than "".
     */
    public static String getIds(ArrayList<PopularPageInfoData> data) {
        String ids = null;
        StringBuilder sb = new StringBuilder();
        Iterator<PopularPageInfoData> iterator = data.iterator();
        while (iterator.hasNext()) {
            String uid = "" + iterator.next().getId();
            sb.append(uid);
            sb.append(",");
        }
        if (sb.length() > 0) {
            ids = sb.substring(0, sb.length() - 1);
        }
        return ids;
    }


    /**
     * Items with a null id are skipped, so a list with only null ids returns null.
     */
    public static String getIdStr(ArrayList<CollectionListData> data) {
        String ids = null;
        StringBuilder sb = new StringBuilder();
        for (CollectionListData item : data) {

            if (item.getId() == null){
                continue;
            }
            String uid = "" + item.getId();
            sb.append(uid);
            sb.append(",");
        }
        if (sb.length() > 0) {
            ids = sb.substring(0, sb.length() - 1);
        }
        return ids;
    }

    /**
     * Same joining as getIds for CommendData ids; an empty list returns null.
     */
    public static String getStr(ArrayList<CommendData> data) {
        String str = null;
        StringBuilder sb = new StringBuilder();
        Iterator<CommendData> iterator = data.iterator();
        while (iterator.hasNext()) {
            String uid = "" + iterator.next().getId();
            sb.append(uid);
            sb.append(",");
        }
        if (sb.length() > 0) {
            str = sb.substring(0, sb.length() - 1);
        }
        return str;
    }

    /**
     * 时间转换
     *
     * @param period
     * @return
     */
    public static String getPeriod(String period) {
        // Empty input, "1m" and any unknown code all map to "1min".
        if (TextUtils.isEmpty(period)) {
            return "1min";
        }
        switch (period) {
            case "5m":
                period = "5min";
                break;
            case "15m":
                period = "15min";
                break;
            case "30m":
                period = "30min";
                break;
            case "4h":
                period = "4hour";
                break;
            case "1d":
                period = "1day";
                break;
            case "1w":
                period = "1week";
                break;
            case "1m":
            default:
                period = "1min";
                break;
        }
        return period;
    }

    public static <T> List<T> GsonToList(String json, Class<T> cls) {
        List<T> list = null;
        Gson gson = new Gson();
        // TypeToken.getParameterized builds the List<cls> type at runtime, so Gson creates cls
        // elements rather than generic maps.
        Type type = TypeToken.getParameterized(List.class, cls).getType();
        list = gson.fromJson(json, type);
        return list;
    }

    /**
     * json to list
     *
     * @param json
     * @param <T>
     * @return
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {

        Gson gson = new Gson();
        List<T> list = new ArrayList<T>();
        // getAsJsonArray throws IllegalStateException if the JSON is not an array; each element is
        // then converted to cls one by one.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            list.add(gson.fromJson(elem, cls));
        }
        return list;

    }

}
