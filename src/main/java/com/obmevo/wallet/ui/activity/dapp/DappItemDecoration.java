/*
 * Pulls every item except the first 5dp to the left so neighbouring chain logos overlap.
 * DappCollectAdapter attaches one per logo strip.
 */
package com.obmevo.wallet.ui.activity.dapp;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obmevo.wallet.utils.SystemHelper;

public class DappItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildPosition(view);
        // Position 0 keeps a zero offset; a strip of three logos therefore overlaps twice, by 5dp
        // each time.
        if (position != 0) {
            outRect.left = SystemHelper.dp2px(-5);
        }
    }
}
