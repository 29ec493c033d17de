package com.obmevo.wallet.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obmevo.wallet.modleNew.interfacePackage.RefreshListener;
import com.obmevo.wallet.palette.PaletteCheckBox;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Tinting of the palette views and small view set-ups shared by several screens.
 */
public class ViewHelper {

    /**
     * Tints the drawable with the theme colour (PaletteColor.color) and puts it back on the view:
     * tag 0 as the image of an ImageView, tag 1 as the background; any other tag only tints it.
     * A view without that drawable (null) is left as it is.
     */
    public static void coloring(Drawable ds, View view, int tag) {
        if (ds == null) {
            return;
        }
        ds = ds.mutate();
        ds.setTint(PaletteColor.color);
        switch (tag) {
            case 0:
                ((ImageView) view).setImageDrawable(ds);
                break;
            case 1:
                view.setBackground(ds);
                break;
            default:
                break;
        }
    }

    /**
     * Puts the drawable resource, tinted with color and at its own size, beside the text. side:
     * 0 above, 1 at the end (right in left-to-right text), 2 below, 3 at the start (left).
     */
    public static void setTextDrawableRec(TextView textView, int resId, int color, int side) {
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), resId);
        if (drawable == null) {
            return;
        }
        drawable = drawable.mutate();
        drawable.setTint(color);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        switch (side) {
            case 0:
                textView.setCompoundDrawablesRelative(null, drawable, null, null);
                break;
            case 1:
                textView.setCompoundDrawablesRelative(null, null, drawable, null);
                break;
            case 2:
                textView.setCompoundDrawablesRelative(null, null, null, drawable);
                break;
            case 3:
                textView.setCompoundDrawablesRelative(drawable, null, null, null);
                break;
            default:
                break;
        }
    }

    /**
     * Redraws a check box after its checked state changed: a palette check box gets the icon and
     * colour of its new state.
     */
    public static void refreshCheckBox(CheckBox checkBox) {
        if (checkBox instanceof PaletteCheckBox) {
            ((PaletteCheckBox) checkBox).initPaletteColor();
        } else if (checkBox != null) {
            checkBox.setTextColor(PaletteColor.color);
        }
    }

    /**
     * Wires pull-to-refresh and load-more of the layout to the listener and turns both on.
     */
    public static void initSmartRefreshLayout(SmartRefreshLayout refreshLayout, RefreshListener listener) {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(listener::onRefresh);
        refreshLayout.setOnLoadMoreListener(listener::onLoadMore);
    }
}
