/*
 * Draws an on/off switch whose preferred size is a 51 by 31 dp track plus padding. The checked
 * state lives in mChecked and is read by onDraw for the track colour and the thumb side. A click
 * runs performClick, then toggle, then setChecked, which stores the state, schedules a redraw and
 * notifies the listener. The constructor reads android:checked for the initial state and the
 * theme's colorAccent for the on colour.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An on/off switch drawn as a rounded track with a round thumb (thumb at the end and track in the
 * accent colour when on). A click toggles it. Like a CompoundButton, every change of the checked
 * state, by click or by {@link #setChecked}, is reported to the {@link OnCheckedChangeListener};
 * a setChecked called from inside that listener changes the state without reporting again.
 *
 * XML: android:checked sets the initial state.
 */
public class SwitchButton extends View implements Checkable {

    /**
     * Track fill when unchecked; like the on colour it is drawn at half alpha while the view is
     * disabled.
     */
    private static final int DEFAULT_OFF_COLOR = 0xFFE5E5EA;
    /**
     * Fallback for the on colour when the theme has no colorAccent.
     */
    private static final int DEFAULT_ON_COLOR = 0xFF4CD964;

    /**
     * One paint is shared by the track, the thumb fill and the thumb outline. onDraw sets style
     * and colour before each shape, so the order of its steps matters.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mOnColor;
    private boolean mChecked;
    /**
     * True while the listener runs, so a setChecked made from inside the callback sees it and
     * returns before calling the listener again.
     */
    private boolean mBroadcasting;
    @Nullable
    private OnCheckedChangeListener mListener;

    public SwitchButton(@NonNull Context context) {
        this(context, null);
    }

    public SwitchButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 is the only attribute in the array, android:checked; it defaults to unchecked.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.checked}, defStyleAttr, 0);
        mChecked = array.getBoolean(0, false);
        array.recycle();

        // This overload reads from the context's theme rather than from the XML attributes.
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        mOnColor = theme.getColor(0, DEFAULT_ON_COLOR);
        theme.recycle();

        // Clickable so that taps reach performClick.
        setClickable(true);
        setFocusable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is rounded to the nearest pixel, and resolveSize lets an exact or
        // at-most spec override it. For example, at density 2 the content is 102 by 62 px before
        // padding.
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (51 * density + 0.5f) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (31 * density + 0.5f) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Keep the track's 51:31 shape inside the available area.
        float trackHeight = Math.min(height, width * 31f / 51f);
        float trackWidth = trackHeight * 51f / 31f;
        // The track is centred in the padded area. For example, an area of 200 by 40 gives
        // trackHeight min(40, 121.6) = 40 and trackWidth about 64.5, so left moves by about 67.7.
        left += (width - trackWidth) / 2f;
        top += (height - trackHeight) / 2f;
        // Half the height gives fully round ends, and the thumb centre sits one radius in from the
        // chosen end.
        float radius = trackHeight / 2f;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mChecked ? mOnColor : DEFAULT_OFF_COLOR);
        if (!isEnabled()) {
            // Alpha is set after setColor because setColor also sets alpha; the thumb's own
            // setColor later brings it back to opaque.
            mPaint.setAlpha(0x80);
        }
        mRect.set(left, top, left + trackWidth, top + trackHeight);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // For example, trackHeight 62 gives inset 3.72 and a thumb radius of 27.28, leaving a thin
        // ring of track around the thumb.
        float inset = trackHeight * 0.06f;
        float thumbRadius = radius - inset;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        // Checked puts the thumb at the right in left-to-right layouts and at the left in
        // right-to-left ones.
        boolean thumbAtRight = mChecked != rtl;
        float cx = thumbAtRight ? left + trackWidth - radius : left + radius;
        float cy = top + radius;
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, cy, thumbRadius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Math.max(1f, inset / 3f));
        mPaint.setColor(0x1F000000);
        canvas.drawCircle(cx, cy, thumbRadius, mPaint);
    }

    @Override
    public boolean performClick() {
        // Toggling before super means any OnClickListener already sees the new state.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // A call with the current value neither redraws nor notifies.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        refreshDrawableState();
        // The state is stored and redrawn before the mBroadcasting check, so a nested call still
        // changes what is shown.
        invalidate();
        if (mBroadcasting) {
            return;
        }
        mBroadcasting = true;
        if (mListener != null) {
            mListener.onCheckedChanged(this, mChecked);
        }
        mBroadcasting = false;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    public void setOnCheckedChangeListener(@Nullable OnCheckedChangeListener listener) {
        // Only one listener is kept: a new one replaces the old, and null stops callbacks.
        mListener = listener;
    }

    public interface OnCheckedChangeListener {
        /**
         * The switch changed to checked.
         */
        void onCheckedChanged(SwitchButton button, boolean checked);
    }
}
