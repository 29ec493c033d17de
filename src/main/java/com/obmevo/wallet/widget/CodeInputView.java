package com.obmevo.wallet.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Entry of a 6-digit numeric code such as a new transaction password: six boxes, one per digit,
 * digits hidden as dots. Read the code with getText().
 */
public class CodeInputView extends PwdEditText {

    public CodeInputView(Context context) {
        super(context);
    }

    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
