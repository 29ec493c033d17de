/*
 * Walks the fragment's view tree and hands each view to refreshPalette, but only on API 23 and
 * above. refreshPalette currently does nothing, so the walk changes no view. coloring is a
 * separate helper: it tints a drawable with the shared PaletteColor.color, then installs it as an
 * image or as a background.
 */
package com.obmevo.wallet.palette.fragment;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.app.BaseAppFragment;
import com.obmevo.wallet.palette.widget.PaletteColor;

public abstract class PaletteBaseFragment<A extends BaseAppActivity> extends BaseAppFragment<A> {

    /**
     * getView() must already return the fragment's root, and that root must be a ViewGroup,
     * because it is cast without a check.
     */
    protected void onPalette() {
        ViewGroup group = (ViewGroup) getView();
        group.getChildCount();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setViewGroupTransparent(group);
        }
    }

    /**
     * A nested group reaches refreshPalette twice: once as a child in the loop, and again at the
     * top of its own recursive call.
     */
    private void setViewGroupTransparent(View view) {
        if (view instanceof ViewGroup) {
            refreshPalette(view);
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; ++i) {
                View v = group.getChildAt(i);
                refreshPalette(v);
                if (v instanceof ViewGroup) {
                    setViewGroupTransparent(v);
                }
            }
        }
    }

    // 目前不对任何控件重新着色
    private void refreshPalette(View view) {
    }

    /**
     * With tag 0 the view must be an ImageView, or the cast throws. With tag 1 the drawable
     * becomes the background. With any other tag the drawable is tinted but not placed on a view.
     */
    private void coloring(Drawable ds, View view, int tag) {
        ds.setTint(PaletteColor.color);
        switch (tag) {
            case 0:
                ((ImageView) view).setImageDrawable(ds);
                break;
            case 1:
                view.setBackground(ds);
                break;
        }
    }
}
