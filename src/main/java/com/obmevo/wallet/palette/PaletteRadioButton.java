/*
 * Forwards the four RadioButton constructors unchanged and applies no palette color. Button tint,
 * text color and background all come from layout attributes or later code.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class PaletteRadioButton extends RadioButton {
    public PaletteRadioButton(Context context) {
        super(context);
    }

    public PaletteRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaletteRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PaletteRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
