/*
 * Formats strings and numbers for display and checks simple user input. Most number filters parse
 * a decimal string, return "0.00" for empty or zero values, and otherwise round toward negative
 * infinity with a fixed range of decimals, using '.' as the separator and no grouping. Other
 * helpers shorten long addresses by cutting out their middle, compare or measure "yyyy-MM-dd" date
 * strings, and map two chain names to their coin units. timeVerify also shows a toast when the
 * dates are out of order.
 */
package com.obmevo.wallet.utils;

import android.text.TextUtils;

import com.hjq.toast.ToastUtils;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.AppApplication;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FilterHelper {

    public static String filterNullValue(String value, String emptyComplement) {
        if (TextUtils.isEmpty(value)) {
            return emptyComplement;
        }
        return value;

    }

    public static String filterDoubleValue(String value) {
        // A plain DecimalFormat takes its symbols from the default locale, so the decimal
        // separator is forced to '.' here; text that is not numeric throws from parseDouble.
        DecimalFormat decimalFormat = new DecimalFormat();
        //使用.作为小数点
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setMinimumFractionDigits(2);
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        decimalFormat.setGroupingUsed(false);
        return decimalFormat.format(Double.parseDouble(value));
    }


    public static String filterDoubleValue(double value, int valueNum) {
        try
        {
            //保留数字
            String temp = String.format(Locale.ENGLISH, "%." + valueNum + "f", value);
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(valueNum);
            return numberFormat.format(Double.parseDouble(temp));
        }catch (Exception e){
            // If either format step throws, the fallback is six decimals in the default locale.
            return String.format("%.6f", value);
        }
    }

    public static String filterDoubleValue(double value) {
        // Same two-decimal FLOOR rules as the String overload, applied directly to a double, e.g.
        // 2.999 gives "2.99".
        DecimalFormat decimalFormat = new DecimalFormat();
        //使用.作为小数点
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setMinimumFractionDigits(2);
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        decimalFormat.setGroupingUsed(false);
        return decimalFormat.format(value);
    }

    public static String filterDoubleValue6(double value) {
        try
        {
            //保留数字
            String temp = String.format(Locale.ENGLISH, "%." + 6 + "f", value);
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(6);
            return numberFormat.format(Double.parseDouble(temp));
        }catch (Exception e){
            return String.format("%.2f", value);
        }
    }


    public static String filterSixIndexDoubleValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0.00";
        }
        // The zero check parses outside the try, so text that is not numeric throws instead of
        // returning "0.00".
        if (Double.parseDouble(value) == 0) {
            return "0.00";
        }
        try {
            NumberFormat instance = NumberFormat.getInstance(Locale.ENGLISH);
            // Keeps between two and six decimals, truncating toward negative infinity, e.g. "1.5"
            // gives "1.50" and "2.1234567" gives "2.123456".
            instance.setMaximumFractionDigits(6);
            instance.setMinimumFractionDigits(2);
            instance.setRoundingMode(RoundingMode.FLOOR);
            instance.setGroupingUsed(false);
            return instance.format(Double.valueOf(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.00";
    }

    /**
     *过滤出八位小数
     * @param value
     * @return
     */
    public static String filterEightIndexDoubleValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0.00";
        }
        if (Double.parseDouble(value) == 0) {
            return "0.00";
        }
        try {
            NumberFormat instance = NumberFormat.getInstance(Locale.ENGLISH);
            // Keeps between two and eight decimals with FLOOR rounding, e.g. "0.5" gives "0.50".
            instance.setMaximumFractionDigits(8);
            instance.setMinimumFractionDigits(2);
            instance.setRoundingMode(RoundingMode.FLOOR);
            instance.setGroupingUsed(false);
            return instance.format(Double.valueOf(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.00";
    }
    public static String filterIndexDoubleValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0.00";
        }
        if (Double.parseDouble(value) == 0) {
            return "0.00";
        }
        try {
            NumberFormat instance = NumberFormat.getInstance(Locale.ENGLISH);
            // Same rules as filterEightIndexDoubleValue: two to eight decimals, FLOOR rounding,
            // and "0.00" for empty or zero input.
            instance.setMaximumFractionDigits(8);
            instance.setMinimumFractionDigits(2);
            instance.setRoundingMode(RoundingMode.FLOOR);
            instance.setGroupingUsed(false);
            return instance.format(Double.valueOf(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.00";
    }

    /**
     * 过滤四位小数
     * @param value
     */
    public static String filterFourIndexDoubleValue(String value){
        if (TextUtils.isEmpty(value)) {
            return "0.00";
        }
        if (Double.parseDouble(value) == 0) {
            return "0.00";
        }
        try {
            NumberFormat instance = NumberFormat.getInstance(Locale.ENGLISH);
            // Keeps two to four decimals with FLOOR rounding, e.g. "7.123456" gives "7.1234".
            instance.setMaximumFractionDigits(4);
            instance.setMinimumFractionDigits(2);
            instance.setRoundingMode(RoundingMode.FLOOR);
            instance.setGroupingUsed(false);
            return instance.format(Double.valueOf(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.00";
    }

    /**
     * 过滤出3位小数
     * @param value
     * @return
     */
    public static String filter3IndexDoubleValue(String value){
        if (TextUtils.isEmpty(value)) {
            return "0.00";
        }
        if (Double.parseDouble(value) == 0) {
            return "0.00";
        }
        try {
            NumberFormat instance = NumberFormat.getInstance(Locale.ENGLISH);
            instance.setMaximumFractionDigits(3);
            // Exactly three decimals, e.g. "1.5" gives "1.500"; empty or zero input still returns
            // the two-decimal "0.00".
            instance.setMinimumFractionDigits(3);
            instance.setRoundingMode(RoundingMode.FLOOR);
            instance.setGroupingUsed(false);
            return instance.format(Double.valueOf(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.00";
    }

    /**
     * 过滤地址中间，用...代替
     *
     * @return
     */
    public static String getAddress(String address, int size) {
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        // Only strings of at least size * 2 + 2 characters are shortened, e.g. "0x1234567890" with
        // size 4 has 12 characters, so its middle "3456" (from index 4 up to 8) is cut to give
        // "0x12...7890".
        if (address.length() < (size * 2 + 2)) {
            return address;
        }
        String address2 = address.substring(size, address.length() - size);
        // replaceAll treats the middle text as a regular expression and replaces every match in
        // the whole address.
        return address.replaceAll(address2, "...");
    }

    /**
     * 过滤地址中间
     *
     * @param address
     * @param size
     * @param str
     * @return
     */
    public static String getAddress(String address, int size, String str) {
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        // There is no length check here, so substring throws if 2 * size is longer than the
        // address.
        String address2 = address.substring(size, address.length() - size);
        return address.replaceAll(address2, str);
    }


    public static boolean timeVerify(String startDate, String endDate) {
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            return true;
        }
        // Removing the dashes turns "yyyy-MM-dd" into an eight-digit number whose numeric order
        // matches calendar order; the start must be strictly earlier, and equal dates fail and
        // show the toast.
        int i1 = Integer.parseInt(startDate.replaceAll("-", ""));
        int i2 = Integer.parseInt(endDate.replaceAll("-", ""));
        if (i1 < i2) {
            return true;
        } else {
            ToastUtils.show(AppApplication.getInstance().getString(R.string.str_time_format_error));
            return false;
        }
    }

    /**
     * 判断时间间隔
     *
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @param intervalDays   时间间隔天数
     * @return
     */
    public static boolean timeInterval(String startDate, String endDate, int intervalDays) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Parsing in UTC makes each day exactly 24 hours long, so the division below counts whole
        // days without daylight-saving shifts; an unparsable date throws ParseException to the
        // caller.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date s = sdf.parse(startDate);
        Date e = sdf.parse(endDate);
        // Whole days by integer division in UTC; true only when strictly more
        // than intervalDays.
        long cha = e.getTime() - s.getTime();
        long day = cha / 1000 / 60 / 60 / 24;
        if (day > intervalDays) {
            return true;
        }
        return false;
    }

    /**
     * 获取主链相关单位
     *
     * @param tokenType
     * @return
     */
    public static String getMainCoinUnit(String tokenType) {
        // Only HECO and BSC are mapped; any other type is returned unchanged, and a null type
        // throws on the switch.
        switch (tokenType) {
            case "HECO":
                return "HT";
            case "BSC":
                return "BNB";
        }
        return tokenType;
    }
}
