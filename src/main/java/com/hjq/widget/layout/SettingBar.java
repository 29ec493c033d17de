/*
 * Builds a settings row in code. The constructor lays out a horizontal, vertically centred row,
 * reads five styled attributes and adds a title, a value text and an end icon as children in that
 * order. The later setters change only those three views. The value text takes the space the title
 * and icon leave and is cut with an ellipsis.
 */
package com.hjq.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a settings list: a title on the start side, an optional value text and an optional
 * icon (e.g. an arrow) on the end side, vertically centred. It is clickable as a whole.
 *
 * From XML it takes the standard attributes android:text (title), android:hint (value text),
 * android:drawableEnd (end icon), android:textColor and android:textSize. Child views given in
 * XML are added after these parts.
 */
public class SettingBar extends LinearLayout {

    /**
     * obtainStyledAttributes returns the values in this array's order, and the indices passed to
     * the getters below are positions in it. Reordering entries means changing those indices too.
     */
    private static final int[] ATTRS = {
            android.R.attr.textSize,      // 0
            android.R.attr.textColor,     // 1
            android.R.attr.text,          // 2
            android.R.attr.hint,          // 3
            android.R.attr.drawableEnd,   // 4
    };

    private final TextView mLeftView;
    private final TextView mRightView;
    private final ImageView mRightIconView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setFocusable(true);

        float density = getResources().getDisplayMetrics().density;
        // The default padding is used only when all four sides are zero. At density 2 it is 30 px
        // at start and end (15 * 2 + 0.5 truncated) and 24 px at top and bottom. Any single
        // padding set in XML keeps all four values as given.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0 && getPaddingTop() == 0 && getPaddingBottom() == 0) {
            int horizontal = (int) (15 * density + 0.5f);
            int vertical = (int) (12 * density + 0.5f);
            setPaddingRelative(horizontal, vertical, horizontal, vertical);
        }

        mLeftView = new TextView(context);
        mLeftView.setSingleLine();
        mLeftView.setEllipsize(TextUtils.TruncateAt.END);
        mRightView = new TextView(context);
        mRightView.setSingleLine();
        mRightView.setEllipsize(TextUtils.TruncateAt.END);
        mRightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mRightIconView = new ImageView(context);

        TypedArray array = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        // The default size is 15sp converted to pixels. The value text is drawn at 14/15 of the
        // title size, so a 15sp title gives 14sp value text.
        float textSize = array.getDimension(0, 15 * getResources().getDisplayMetrics().scaledDensity);
        mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 14f / 15f);
        // Without android:textColor the title keeps the TextView default colour. The value text
        // never takes this colour and is dimmed to 60% opacity instead.
        if (array.hasValue(1)) {
            mLeftView.setTextColor(array.getColorStateList(1));
        }
        mLeftView.setText(array.getText(2));
        mRightView.setText(array.getText(3));
        Drawable icon = array.getDrawable(4);
        array.recycle();

        mRightView.setAlpha(0.6f);
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 makes the value text fill whatever the title and icon leave, so
        // a long value is ellipsized rather than pushing the icon out.
        LayoutParams rightParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        rightParams.setMarginStart((int) (10 * density + 0.5f));
        addView(mRightView, rightParams);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.setMarginStart((int) (6 * density + 0.5f));
        addView(mRightIconView, iconParams);
        // A null icon hides the image view with GONE, so its 6dp margin takes no space either.
        setRightIcon(icon);
    }

    public SettingBar setLeftText(CharSequence text) {
        mLeftView.setText(text);
        return this;
    }

    public CharSequence getLeftText() {
        return mLeftView.getText();
    }

    public SettingBar setRightText(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public CharSequence getRightText() {
        return mRightView.getText();
    }

    public SettingBar setRightIcon(Drawable drawable) {
        mRightIconView.setImageDrawable(drawable);
        mRightIconView.setVisibility(drawable == null ? GONE : VISIBLE);
        return this;
    }
}
