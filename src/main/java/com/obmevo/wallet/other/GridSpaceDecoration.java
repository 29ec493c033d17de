/*
 * Adds even spacing around the items of a RecyclerView that uses a GridLayoutManager. Every item
 * gets left and bottom space. Items in the first row also get top space, and items in the last
 * column get right space. The draw hooks do nothing.
 */
package com.obmevo.wallet.other;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public GridSpaceDecoration(int space) {
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //当前item的位置
        int childPosition = parent.getChildAdapterPosition(view);
        //每行的列数
        int lineCount = ((GridLayoutManager)parent.getLayoutManager()).getSpanCount();
        //是否末尾
        if ((childPosition + 1) % lineCount == 0) {
            outRect.right = mSpace;
        }
        //是否首行
        if (childPosition < lineCount) {
            outRect.top = mSpace;
        }
        outRect.bottom = mSpace;
        outRect.left = mSpace;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }
}
