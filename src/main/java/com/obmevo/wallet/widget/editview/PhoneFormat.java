/*
 * Formats phone input into space-separated 3-4-4 groups and strips the spaces back out when the
 * number is read.
 */
package com.obmevo.wallet.widget.editview;

import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneFormat {

    /**
     * 将输入格式化为 3-4-4 分组的手机号显示（最多 11 位数字）
     *
     * @param editText  输入框
     * @param changeStr 当前输入的字符串
     */
    public static void onTextChanged344(EditText editText, String changeStr) {
        if (editText == null || changeStr == null || changeStr.length() == 0) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        // Digits are collected until 11 are kept; spaces and every other non-digit are dropped, so
        // pasted dashes or letters vanish.
        for (int j = 0; j < changeStr.length() && stringBuilder.length() < 11; j++) {
            String regEx = "^[0-9]*$";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(String.valueOf(changeStr.charAt(j)));
            if (changeStr.charAt(j) == ' ' || !m.matches()) {
                continue;
            }
            stringBuilder.append(changeStr.charAt(j));
        }
        // Example: 13812345678 becomes 138 12345678, then the insert at index 8 gives 138 1234
        // 5678; with five digits only the first space is added, giving 138 12.
        if (stringBuilder.length() > 3) {
            stringBuilder.insert(3, ' ');
        }
        if (stringBuilder.length() > 8) {
            stringBuilder.insert(8, ' ');
        }

        // Rewriting only when the text differs ends the loop when this runs from a text-change
        // callback, because setText fires those callbacks again; the cursor is moved to the end.
        if (!stringBuilder.toString().equals(changeStr)) {
            editText.setText(stringBuilder.toString());
            editText.setSelection(stringBuilder.length());
        }
    }


    /**
     * 获取手机号码，去除空格
     */
    public static String getPhoneNumber(EditText editText) {
        // Returns an empty string for a missing field; only spaces are removed, so any other
        // characters stay.
        if (editText == null || editText.getText() == null) {
            return "";
        }
        String changeStr = editText.getText().toString();
        StringBuilder stringBuilder = new StringBuilder();
        for (int j = 0; j < changeStr.length(); j++) {
            if (changeStr.charAt(j) == ' ') {
                continue;
            }
            stringBuilder.append(changeStr.charAt(j));
        }
        return stringBuilder.toString();
    }

}
