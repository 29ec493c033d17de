/*
 * Exposes only the two constructors that RadioGroup itself offers and adds no behavior.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class PaletteRadioGroup extends RadioGroup {
    public PaletteRadioGroup(Context context) {
        super(context);
    }

    public PaletteRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
