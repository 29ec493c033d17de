/*
 * Spaces RecyclerView rows vertically and paints the gaps between visible rows in the line colour,
 * which gives divider lines as thick as the spacing.
 */
package com.obmevo.wallet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obmevo.wallet.R;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecoration(Context context, int space) {
        this.space = space;
        dividerPaint = new Paint();
        dividerPaint.setColor(context.getResources().getColor(R.color.line));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = 0;
        outRect.right = 0;
        // Every row gets space pixels below it, and only the row at adapter position 0 also gets
        // space above, so the list starts with a gap.
        outRect.bottom = space;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }

    Paint dividerPaint;

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Stops before the last visible child, so the gap after it stays unpainted. With a space
        // of 2 and a child bottom of 100, the rect covers y 100 to 102 across the padded width.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            int bottom = child.getBottom() + space;
            c.drawRect(left, child.getBottom(), right, bottom, dividerPaint);
        }
    }
}
