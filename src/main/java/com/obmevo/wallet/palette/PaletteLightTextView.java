/*
 * Gives a TextView white text from the color resource. For the two tip views, tv_tips_1 and
 * tv_tips_2, it instead sets a compound drawable through ViewHelper.setTextDrawableRec with
 * PaletteColor.color and the argument 3, and uses the color_767d8c resource for the text.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obmevo.wallet.R;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.utils.ViewHelper;

public class PaletteLightTextView extends TextView {
    public PaletteLightTextView(Context context) {
        super(context);
        initPaletteColor();
    }

    public PaletteLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaletteColor();
    }

    public PaletteLightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaletteColor();
    }

    public PaletteLightTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaletteColor();
    }

    /**
     * White is set first for every id. The case below then overwrites it for the tip views, so the
     * order of the two setTextColor calls decides the final color.
     */
    private void initPaletteColor(){
        this.setTextColor(getResources().getColor(R.color.white));
        switch (getId()){
            // Both ids share one branch. For example, a view with id tv_tips_2 gets the circle
            // drawable and ends with the color_767d8c text color, not white.
            case R.id.tv_tips_1:
            case R.id.tv_tips_2:
                ViewHelper.setTextDrawableRec(this, R.drawable.drawable_circle_2ebc84, PaletteColor.color,3);
                this.setTextColor(getResources().getColor(R.color.color_767d8c));
                break;
            // Any other id keeps the white text.
            default:
                break;
        }
    }

}
