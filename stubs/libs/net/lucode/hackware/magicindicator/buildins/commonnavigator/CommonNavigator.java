// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator.buildins.
// commonnavigator.CommonNavigator): a horizontal row of tab titles built from an adapter, with the
// adapter's indicator drawn over them, that follows page selections and swipes.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * In adjust mode the titles share the width equally; otherwise they keep their own widths and
 * the row scrolls horizontally to keep the selected title in view.
 */
public class CommonNavigator extends FrameLayout {

    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    private CommonNavigatorAdapter mAdapter;
    private HorizontalScrollView mScrollView;
    private IPagerIndicator mIndicator;

    private boolean mAdjustMode;
    private boolean mSmoothScroll = true;
    private int mCurrentIndex;
    private float mLastScroll;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        mSmoothScroll = smoothScroll;
    }

    /**
     * The library registers a data-set observer on the adapter, so the adapter's own
     * notifyDataSetChanged rebuilds the titles; this stub registers none, so changes show only
     * after this class's notifyDataSetChanged or a rebuild.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        if (getParent() != null) {
            rebuild();
        }
    }

    /** Builds the titles and the indicator again from the adapter, keeping the selection. */
    public void notifyDataSetChanged() {
        rebuild();
    }

    public void onPageSelected(int index) {
        if (index < 0 || index >= mTitles.size()) {
            return;
        }
        mCurrentIndex = index;
        mLastScroll = index;
        applySelection();
        if (mIndicator != null) {
            mIndicator.onPageSelected(index);
        }
        scrollToCurrent();
    }

    /**
     * The library, which follows touch by default, also scrolls the title row along with the
     * swipe; this stub moves the row only when a page is selected or the titles are laid out.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mTitles.size();
        if (position < 0 || position >= count) {
            return;
        }
        float scroll = position + positionOffset;
        boolean leftToRight = scroll >= mLastScroll;
        mLastScroll = scroll;
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mTitles.get(i);
            if (i == position) {
                title.onLeave(i, count, positionOffset, leftToRight);
            } else if (i == position + 1) {
                title.onEnter(i, count, positionOffset, leftToRight);
            } else {
                title.onLeave(i, count, 1f, leftToRight);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset);
        }
    }

    /** Called by MagicIndicator once this navigator is its content. */
    public void rebuild() {
        removeAllViews();
        mTitles.clear();
        mIndicator = null;
        mScrollView = null;
        if (mAdapter == null) {
            return;
        }
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        LinearLayout titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(context, i);
            if (!(title instanceof View)) {
                continue;
            }
            LinearLayout.LayoutParams params = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleContainer.addView((View) title, params);
            mTitles.add(title);
        }

        IPagerIndicator indicator = mAdapter.getIndicator(context);
        if (indicator instanceof View) {
            mIndicator = indicator;
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        if (mAdjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        if (mCurrentIndex >= mTitles.size()) {
            mCurrentIndex = Math.max(mTitles.size() - 1, 0);
        }
        mLastScroll = mCurrentIndex;
        applySelection();
        if (mIndicator != null && !mTitles.isEmpty()) {
            mIndicator.onPageSelected(mCurrentIndex);
        }
    }

    private void applySelection() {
        int count = mTitles.size();
        for (int i = 0; i < count; i++) {
            if (i == mCurrentIndex) {
                mTitles.get(i).onSelected(i, count);
            } else {
                mTitles.get(i).onDeselected(i, count);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        onTitlesLaidOut();
    }

    private void onTitlesLaidOut() {
        if (mIndicator != null) {
            List<Rect> titleBounds = new ArrayList<>();
            List<Rect> contentBounds = new ArrayList<>();
            for (IPagerTitleView title : mTitles) {
                View view = (View) title;
                Rect bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                titleBounds.add(bounds);
                if (title instanceof IMeasurablePagerTitleView) {
                    IMeasurablePagerTitleView measurable = (IMeasurablePagerTitleView) title;
                    contentBounds.add(new Rect(measurable.getContentLeft(), measurable.getContentTop(),
                            measurable.getContentRight(), measurable.getContentBottom()));
                } else {
                    contentBounds.add(new Rect(bounds));
                }
            }
            mIndicator.onTitlePositions(titleBounds, contentBounds);
        }
        scrollToCurrent();
    }

    private void scrollToCurrent() {
        if (mScrollView == null || mCurrentIndex >= mTitles.size()) {
            return;
        }
        View view = (View) mTitles.get(mCurrentIndex);
        int target = view.getLeft() + view.getWidth() / 2 - mScrollView.getWidth() / 2;
        if (mSmoothScroll) {
            mScrollView.smoothScrollTo(Math.max(target, 0), 0);
        } else {
            mScrollView.scrollTo(Math.max(target, 0), 0);
        }
    }
}
