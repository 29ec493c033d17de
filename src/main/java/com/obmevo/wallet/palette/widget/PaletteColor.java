/*
 * Mutable static ARGB colour values read across the app; coloring tints with color.
 */
package com.obmevo.wallet.palette.widget;

public class PaletteColor {
    public static int color = 0xff2fd15b;
    public static int colorDart = 0xff2ebc84;
    //白色
    public static int whiteColor = 0xffffffff;
    public static int colorLight = 0xff21ca87;
    //不可点击
    public static int colorCantClick = 0xaa21ca87;
}
