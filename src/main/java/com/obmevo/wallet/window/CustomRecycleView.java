/*
 * RecyclerView that a DialogX ScrollController can lock and query: while locked it declines touch
 * events, and it reports whether it can scroll and how far a linear list has scrolled.
 */
package com.obmevo.wallet.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.interfaces.ScrollController;

public class CustomRecycleView extends RecyclerView implements ScrollController {
    boolean lockScroll;

    public CustomRecycleView(@NonNull Context context) {
        super(context);
    }

    public CustomRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isLockScroll() {
        return lockScroll;
    }

    @Override
    public void lockScroll(boolean lockScroll) {
        this.lockScroll = lockScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false leaves the touch unconsumed, so a parent view can handle it instead.
        if (lockScroll) return false;
        return super.onTouchEvent(e);
    }

    /**
     * 是否可以滚动
     */
    @Override
    public boolean isCanScroll() {
        // True if there is content beyond either the top or the bottom edge.
        return canScrollVertically(1) || canScrollVertically(-1);
    }

    /**
     * 返回滚动的距离
     */
    @Override
    public int getScrollDistance() {
        // Needs a LinearLayoutManager (otherwise a ClassCastException) and at least one child, and
        // assumes every item is as tall as the first visible one: with first visible position 2,
        // height 100 and decorated bottom 40, the result is 3*100-40 = 260.
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        View firstVisibleItem = getChildAt(0);
        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();   // 得到第一个可见的item
        int scrollDisTance = (firstItemPosition + 1) * firstVisibleItem.getHeight() -  linearLayoutManager.getDecoratedBottom(firstVisibleItem);
        return scrollDisTance;
    }
}
