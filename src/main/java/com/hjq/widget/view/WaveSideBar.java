/*
 * Lays out a vertical letter index as equal rows over the padded height and maps touches to rows.
 * onTouchEvent turns the finger's y into a row through itemHeight and stores it in mCurrentIndex.
 * When that row changes, it redraws and notifies the listener. onDraw reads mCurrentIndex to
 * enlarge and shift the picked letter and its two neighbours on each side. Lifting or cancelling
 * the touch resets mCurrentIndex to -1, so every letter returns to normal size.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A vertical letter index (A–Z and #) for alphabetical lists. Touching or sliding over it picks
 * the letter under the finger: the letter is reported to the {@link OnSelectIndexItemListener}
 * whenever it changes and is drawn enlarged and pushed sideways while the finger is down.
 *
 * XML: android:textColor for the letters and android:textSize (default 11sp).
 */
public class WaveSideBar extends View {

    /**
     * The default has 27 entries, each drawn in its own row.
     */
    private static final String[] DEFAULT_INDEX_ITEMS = {"A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
            "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] mIndexItems = DEFAULT_INDEX_ITEMS;
    private final float mTextSize;
    /**
     * -1 means no finger is down. The field is also compared on each move, so the listener fires
     * once per new row rather than on every event.
     */
    private int mCurrentIndex = -1;
    @Nullable
    private OnSelectIndexItemListener mListener;

    public WaveSideBar(@NonNull Context context) {
        this(context, null);
    }

    public WaveSideBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveSideBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.textSize, android.R.attr.textColor}, defStyleAttr, 0);
        // getDimension returns pixels; the 11sp default is scaled with scaledDensity, so it
        // follows the user's font scale.
        mTextSize = array.getDimension(0, 11 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setColor(array.getColor(1, 0xFF969696));
        array.recycle();
        // Centre alignment makes the x passed to drawText the middle of each letter.
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Replaces the letters shown (default A–Z and #).
     */
    public void setIndexItems(String... items) {
        // The given array is stored as is, and null becomes empty, on which touches are ignored.
        // requestLayout is needed because the measured height depends on the item count.
        mIndexItems = items == null ? new String[0] : items;
        requestLayout();
        invalidate();
    }

    public void setOnSelectIndexItemListener(@Nullable OnSelectIndexItemListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, textSize 33 px gives a width of 82 px, and 27 letters give a height of 27 ×
        // 33 × 1.6 = 1425 px, each before padding.
        int width = (int) (mTextSize * 2.5f) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mIndexItems.length * mTextSize * 1.6f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float itemHeight() {
        // Clamping the count to at least 1 avoids dividing by zero when the list is empty.
        int count = Math.max(1, mIndexItems.length);
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        int baseColor = mPaint.getColor();
        for (int i = 0; i < mIndexItems.length; i++) {
            float cy = getPaddingTop() + itemHeight * (i + 0.5f);
            // The picked letter and its neighbours swell and move toward the list like a wave.
            int distance = mCurrentIndex < 0 ? Integer.MAX_VALUE : Math.abs(i - mCurrentIndex);
            // The scale falls off with distance from the picked row: 0 gives 2, 1 gives 1.4, 2
            // gives 1.15 and farther gives 1. With no pick, the distance is MAX_VALUE, so every
            // letter stays at 1. For example, textSize 33 moves the picked letter 39.6 px
            // sideways.
            float scale = distance == 0 ? 2f : distance == 1 ? 1.4f : distance == 2 ? 1.15f : 1f;
            float shift = (scale - 1f) * mTextSize * 1.2f;
            mPaint.setTextSize(mTextSize * scale);
            mPaint.setFakeBoldText(distance == 0);
            Paint.FontMetrics metrics = mPaint.getFontMetrics();
            // Ascent is negative, so this baseline puts the glyph's vertical middle at the row
            // centre cy.
            float baseline = cy - (metrics.ascent + metrics.descent) / 2f;
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            // Letters move left in left-to-right layouts and right in right-to-left ones.
            canvas.drawText(mIndexItems[i], rtl ? cx + shift : cx - shift, baseline, mPaint);
        }
        // Restoring the base size keeps later draws starting from unscaled text.
        mPaint.setColor(baseColor);
        mPaint.setTextSize(mTextSize);
        mPaint.setFakeBoldText(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndexItems.length == 0) {
            // Returning false leaves the gesture unconsumed when there is nothing to pick.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // This stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The cast truncates toward zero, and the clamp keeps fingers above or below the
                // bar on the first or last row. For example, top padding 10, itemHeight 50 and y
                // 130 give 2.4, so row 2 ("C").
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight());
                index = Math.max(0, Math.min(mIndexItems.length - 1, index));
                if (index != mCurrentIndex) {
                    mCurrentIndex = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onSelectIndexItem(mIndexItems[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A lift counts as a click, then falls through to the same reset as a cancel.
                performClick();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                mCurrentIndex = -1;
                invalidate();
                return true;
            default:
                // Other actions, such as a second pointer, go to View's default handling.
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface OnSelectIndexItemListener {
        /**
         * The letter under the finger, e.g. "C".
         */
        void onSelectIndexItem(String index);
    }
}
