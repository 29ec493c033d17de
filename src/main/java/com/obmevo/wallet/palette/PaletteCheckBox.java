/*
 * Colors a CheckBox's text with PaletteColor.color. For the view whose id is tvValue, it also sets
 * a compound drawable through ViewHelper.setTextDrawableRec, choosing an open or closed card icon
 * and passing the same color.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.obmevo.wallet.R;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.utils.ViewHelper;

public class PaletteCheckBox extends CheckBox {
    public PaletteCheckBox(Context context) {
        super(context);
        initPaletteColor();
    }

    public PaletteCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaletteColor();
    }

    public PaletteCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaletteColor();
    }

    public PaletteCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaletteColor();
    }

    /**
     * Public, so code that changes the checked state can call it again to pick the matching icon;
     * nothing in this class does so automatically.
     */
    public void initPaletteColor(){
        this.setTextColor(PaletteColor.color);
        switch (getId()){
            // isChecked() already reflects android:checked, because the CompoundButton constructor
            // applies it before this runs. For example, checked true picks ic_my_card_icon_open
            // and false picks ic_my_card_icon_close.
            case R.id.tvValue:
                ViewHelper.setTextDrawableRec(this,  isChecked()? R.mipmap.ic_my_card_icon_open:R.mipmap.ic_my_card_icon_close, PaletteColor.color,1);
                break;
            // Any other id gets only the palette text color.
            default:
                break;
        }
    }

}
