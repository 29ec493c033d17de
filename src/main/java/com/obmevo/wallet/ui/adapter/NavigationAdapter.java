/*
 * Bottom navigation bar adapter: each row shows an icon and a title, the row at mSelectedPosition
 * is drawn selected, and the last row can show a point while mShowPoint is on. A tap goes to the
 * view holder's onClick, which asks the listener first. Only a true return, or having no listener,
 * moves the highlight through setSelectedPosition, which rebinds the rows without calling the
 * listener again. When the adapter is attached to a RecyclerView that has no layout manager, it
 * lays all rows out in one row with equal widths.
 */
package com.obmevo.wallet.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppAdapter;

/**
 *    desc   : 首页底部导航栏适配器：每个条目一个图标加标题，条目平分一行，选中的条目图标和文字高亮
 */
public final class NavigationAdapter extends BaseAppAdapter<NavigationAdapter.MenuItem> {

    /** 当前选中的条目位置 */
    private int mSelectedPosition = 0;

    /** 是否在最后一个条目（设置）上显示小红点，有新版本时由 MainTabActivity 打开 */
    private boolean mShowPoint;

    /** 导航栏点击监听 */
    @Nullable
    private OnNavigationListener mListener;

    public NavigationAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same item layout.
        return new ViewHolder();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // 布局里的 RecyclerView 没有指定 LayoutManager：所有条目排成一行，平分宽度
        if (recyclerView.getLayoutManager() == null) {
            // The span count is read once, at attach time, so items added later do not change it.
            // With 4 items there are 4 spans and each row takes a quarter of the width. Math.max
            // keeps an empty list at 1 span, because GridLayoutManager rejects a span count below
            // 1.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, getCount()),
                    RecyclerView.VERTICAL, false));
        }
    }

    /**
     * 设置选中的条目（只改变高亮，不回调监听）
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // Both the old and the new selected row need redrawing, so every row is rebound. A
        // position outside the list leaves no row highlighted.
        notifyDataSetChanged();
    }

    /**
     * 显示或隐藏最后一个条目（设置）上的小红点
     */
    public void setShowPoint(boolean show) {
        mShowPoint = show;
        if (getCount() > 0) {
            // Only the last row can show the point, so only that row is rebound. The count check
            // keeps an empty list from notifying position -1.
            notifyItemChanged(getCount() - 1);
        }
    }

    /**
     * 设置导航栏监听
     */
    public void setOnNavigationListener(@Nullable OnNavigationListener listener) {
        mListener = listener;
    }

    /**
     * As an inner class, the holder reads the adapter's selection, point flag and listener
     * directly, so rebinding picks up their current values.
     */
    private final class ViewHolder extends BaseAdapter<?>.ViewHolder implements View.OnClickListener {

        private final ImageView mIconView;
        private final TextView mTitleView;
        private final View mPointView;

        {
            // The instance initializer runs after the super constructor has inflated the item
            // layout, so these lookups find the views.
            mIconView = findViewById(R.id.h9_navigation_icon);
            mTitleView = findViewById(R.id.h9_navigation_title);
            mPointView = findViewById(R.id.h9_navigation_point);
            getItemView().setOnClickListener(this);
        }

        private ViewHolder() {
            super(R.layout.h9_navigation_item);
        }

        @Override
        public void onBindView(int position) {
            MenuItem item = getItem(position);
            mIconView.setImageDrawable(item.getDrawable());
            mTitleView.setText(item.getText());
            // 图标是 state_selected 选择器，标题颜色同样随选中状态变化
            getItemView().setSelected(position == mSelectedPosition);
            // With 4 items, only position 3 can show the point, and only while mShowPoint is true.
            mPointView.setVisibility(mShowPoint && position == getCount() - 1 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View view) {
            int position = getLayoutPosition();
            // NO_POSITION occurs while the row is being removed or laid out again. Tapping the row
            // that is already selected does nothing and never calls the listener.
            if (position == RecyclerView.NO_POSITION || position == mSelectedPosition) {
                return;
            }
            // 监听者同意切换（返回 true）之后才改变选中的条目
            if (mListener == null || mListener.onNavigationItemSelected(position)) {
                // setSelectedPosition does not call back, so changing the selection here cannot
                // loop into the listener.
                setSelectedPosition(position);
            }
        }
    }

    /**
     * 条目数据：标题和图标（图标为带 state_selected 状态的选择器）
     */
    public static class MenuItem {

        private final String mText;
        private final Drawable mDrawable;

        public MenuItem(String text, Drawable drawable) {
            mText = text;
            mDrawable = drawable;
        }

        public String getText() {
            return mText;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }
    }

    public interface OnNavigationListener {

        /**
         * 导航条目被点击
         *
         * @param position 条目位置
         * @return 是否切换到这个条目（返回 false 时选中状态不变）
         */
        boolean onNavigationItemSelected(int position);
    }
}
