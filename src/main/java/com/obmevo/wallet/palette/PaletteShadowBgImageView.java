/*
 * Gives an ImageView palette coloring plus a colored drop shadow. The background goes to
 * ViewHelper.coloring with the flag 1, and the elevation is raised so the outline casts a shadow.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.utils.ViewHelper;

public class PaletteShadowBgImageView extends ImageView {
    public PaletteShadowBgImageView(Context context) {
        super(context);
        initPaletteColor();
    }

    public PaletteShadowBgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaletteColor();
    }

    public PaletteShadowBgImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaletteColor();
    }

    public PaletteShadowBgImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaletteColor();
    }

    /**
     * Elevation is what makes the system draw an outline shadow at all. setElevation takes pixels,
     * so 20.0F is 20 px regardless of screen density.
     */
    private void initPaletteColor(){
        ViewHelper.coloring(this.getBackground(), this, 1);
        setElevation(20.0F);
        // Shadow colors are only supported from Android P on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The ambient shadow uses PaletteColor.color and the spot shadow uses
            // PaletteColor.colorLight. Both are read once here.
            setOutlineAmbientShadowColor(PaletteColor.color);
            setOutlineSpotShadowColor(PaletteColor.colorLight);
        }
    }
}
