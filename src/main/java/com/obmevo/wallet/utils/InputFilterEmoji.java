package com.obmevo.wallet.utils;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Keeps emoji out of text fields.
 */
public class InputFilterEmoji implements InputFilter {

    /**
     * Adds the emoji filter to the field, after the filters it already has (e.g. a length limit).
     */
    public static void addEmojiFilter(EditText editText) {
        if (editText == null) {
            return;
        }
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilterEmoji();
        editText.setFilters(filters);
    }

    /**
     * Removes every emoji code point, and the joiners and variation selectors that belong to
     * emoji sequences, from the inserted text. Returns null (keep as typed) when nothing is
     * removed.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        SpannableStringBuilder builder = null;
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                if (builder == null) {
                    builder = new SpannableStringBuilder(source, start, i);
                }
            } else if (builder != null) {
                builder.append(source, i, i + count);
            }
            i += count;
        }
        return builder;
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)   // pictographs, emoticons, flags
                || (codePoint >= 0x2600 && codePoint <= 0x27BF) // misc symbols, dingbats
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF) // arrows and stars such as U+2B50
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F) // variation selectors
                || codePoint == 0x200D                          // zero width joiner
                || codePoint == 0x20E3                          // keycap
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F); // tag sequences
    }
}
