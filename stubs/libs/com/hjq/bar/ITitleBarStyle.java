// Stand-in for the TitleBar library (com.hjq.bar): the default look every TitleBar starts from.
package com.hjq.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Supplies the defaults a TitleBar is built with; attributes in the layout and setters override
 * them. Sizes are in pixels.
 */
public interface ITitleBarStyle {

    /** Height used when the layout does not give the bar an exact height. */
    int getTitleBarHeight(Context context);

    Drawable getTitleBarBackground(Context context);

    /** Icon of the left view (the back button); null for none. */
    Drawable getBackButtonDrawable(Context context);

    int getTitleColor(Context context);

    /** Text colour of the left and right views. */
    int getChildTitleColor(Context context);

    float getTitleSize(Context context);

    /** Text size of the left and right views. */
    float getChildTitleSize(Context context);

    /** Start/end padding of the left and right views. */
    int getChildHorizontalPadding(Context context);
}
