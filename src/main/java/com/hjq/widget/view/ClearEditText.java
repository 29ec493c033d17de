/*
 * Draws a clear icon at the end of an edit field and shows it only while the field is focused and
 * not empty. Focus changes and each text edit call refreshClearIcon, which swaps the end compound
 * drawable and keeps the other three. onTouchEvent empties the field when a touch is released over
 * the icon's area. The field is its own focus listener, so a listener set from outside is stored
 * and called after the icon update instead of replacing it.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText with a clear icon (a circled ×) at its end. The icon shows while the field has
 * focus and holds text; tapping it empties the field. Drawables set at the start, top and bottom
 * (e.g. a search icon) are kept.
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Sized once to 18dp square (36 px at density 2) and filled with the hint colour current at
     * construction.
     */
    private final Drawable mClearDrawable;
    @Nullable
    private View.OnFocusChangeListener mFocusListener;

    public ClearEditText(@NonNull Context context) {
        this(context, null);
    }

    public ClearEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public ClearEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = (int) (18 * getResources().getDisplayMetrics().density + 0.5f);
        mClearDrawable = new ClearDrawable(getCurrentHintTextColor());
        mClearDrawable.setBounds(0, 0, size, size);
        // Calls super directly because the override below only stores the listener; going through
        // it would leave the field without its own focus handling.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
        setClearIconVisible(false);
    }

    @Override
    public void setOnFocusChangeListener(@Nullable View.OnFocusChangeListener listener) {
        mFocusListener = listener;
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        Drawable end = visible ? mClearDrawable : null;
        // Leaves the drawables alone when the end slot already holds the wanted one, so repeated
        // refreshes while typing change nothing.
        if (drawables[2] == end) {
            return;
        }
        setCompoundDrawablesRelative(drawables[0], drawables[1], end, drawables[3]);
    }

    private void refreshClearIcon() {
        setClearIconVisible(isFocused() && getText() != null && getText().length() > 0);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        refreshClearIcon();
        if (mFocusListener != null) {
            mFocusListener.onFocusChange(view, hasFocus);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawablesRelative()[2] == mClearDrawable && event.getAction() == MotionEvent.ACTION_UP) {
            // The tap area is the icon width plus the drawable padding, measured inward from the
            // end padding. For example, with width 500, right padding 20, icon 36 and drawable
            // padding 8 in left-to-right layout, any x >= 436 hits the icon.
            int iconWidth = mClearDrawable.getBounds().width() + getCompoundDrawablePadding();
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            // In right-to-left layout the end drawable sits on the left, so the test is mirrored.
            boolean onIcon = rtl
                    ? x <= getPaddingLeft() + iconWidth
                    : x >= getWidth() - getPaddingRight() - iconWidth;
            if (onIcon) {
                // Emptying the text fires afterTextChanged, which hides the icon. Returning true
                // keeps this release from the normal touch handling.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshClearIcon();
    }

    /**
     * A grey disc with a white ×.
     */
    private static final class ClearDrawable extends Drawable {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mColor;

        ClearDrawable(int color) {
            mColor = color;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            // The radius is half the shorter side, each cross arm reaches 40% of the radius from
            // the centre, and the stroke is a fifth of the radius. With 36 px bounds this gives
            // radius 18, arms 7.2 and stroke 3.6.
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mColor);
            canvas.drawCircle(cx, cy, radius, mPaint);
            mPaint.setColor(0xFFFFFFFF);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(radius / 5f);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            float arm = radius * 0.4f;
            canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, mPaint);
            canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public int getIntrinsicWidth() {
            // The intrinsic size mirrors the bounds set in the constructor.
            return getBounds().width();
        }

        @Override
        public int getIntrinsicHeight() {
            return getBounds().height();
        }
    }
}
