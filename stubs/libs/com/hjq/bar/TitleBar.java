// Stand-in for the TitleBar library (com.hjq.bar.TitleBar): a title bar view built in code from
// three TextViews (left, title, right) that shows texts and icons and reports taps.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Layout attributes read (app namespace, by name): title, leftTitle, rightTitle, leftIcon,
 * rightIcon, titleColor, leftTitleColor, rightTitleColor, leftIconTint, rightIconTint.
 * The defaults come from the style given to {@link #setDefaultStyle(ITitleBarStyle)}.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private static ITitleBarStyle sDefaultStyle;

    private final ITitleBarStyle mStyle;
    private final TextView mLeftView;
    private final TextView mTitleView;
    /**
     * The stub has no divider line under the bar. The library adds one, shown or hidden with the
     * lineVisible attribute or setLineVisible.
     */
    private final TextView mRightView;

    private OnTitleBarListener mListener;

    private Drawable mLeftIcon;
    private Drawable mRightIcon;
    private Integer mLeftIconTint;
    private Integer mRightIconTint;
    private int mLeftIconWidth, mLeftIconHeight;
    private int mRightIconWidth, mRightIconHeight;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStyle = sDefaultStyle != null ? sDefaultStyle : new PlainStyle();

        int padding = mStyle.getChildHorizontalPadding(context);
        mLeftView = createChild(context, Gravity.START | Gravity.CENTER_VERTICAL, padding);
        mTitleView = createChild(context, Gravity.CENTER, 0);
        mRightView = createChild(context, Gravity.END | Gravity.CENTER_VERTICAL, padding);

        mTitleView.setTextColor(mStyle.getTitleColor(context));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStyle.getTitleSize(context));
        int childColor = mStyle.getChildTitleColor(context);
        float childSize = mStyle.getChildTitleSize(context);
        mLeftView.setTextColor(childColor);
        mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, childSize);
        mRightView.setTextColor(childColor);
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, childSize);

        addView(mLeftView);
        addView(mTitleView);
        addView(mRightView);

        if (!hasBackgroundAttr(context, attrs)) {
            setBackground(mStyle.getTitleBarBackground(context));
        }
        mLeftIcon = mStyle.getBackButtonDrawable(context);

        if (attrs != null) {
            readAttributes(context, attrs);
        }
        applyLeftIcon();
        applyRightIcon();
    }

    /** Sets the style every TitleBar created afterwards starts from. */
    public static void setDefaultStyle(ITitleBarStyle style) {
        sDefaultStyle = style;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(int id) {
        return setTitle(getResources().getText(id));
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public TitleBar setTitleColor(int color) {
        mTitleView.setTextColor(color);
        return this;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TitleBar setRightTitle(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public CharSequence getRightTitle() {
        return mRightView.getText();
    }

    public TitleBar setRightTitleColor(int color) {
        mRightView.setTextColor(color);
        return this;
    }

    public TextView getRightView() {
        return mRightView;
    }

    public TitleBar setLeftIcon(int id) {
        return setLeftIcon(id != 0 ? getContext().getDrawable(id) : null);
    }

    public TitleBar setLeftIcon(Drawable drawable) {
        mLeftIcon = drawable;
        applyLeftIcon();
        return this;
    }

    public TitleBar setLeftIconTint(int color) {
        mLeftIconTint = color;
        applyLeftIcon();
        return this;
    }

    public TitleBar setLeftIconSize(int width, int height) {
        mLeftIconWidth = width;
        mLeftIconHeight = height;
        applyLeftIcon();
        return this;
    }

    public TitleBar setRightIcon(Drawable drawable) {
        mRightIcon = drawable;
        applyRightIcon();
        return this;
    }

    public TitleBar setRightIconTint(int color) {
        mRightIconTint = color;
        applyRightIcon();
        return this;
    }

    public TitleBar setRightIconSize(int width, int height) {
        mRightIconWidth = width;
        mRightIconHeight = height;
        applyRightIcon();
        return this;
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        if (view == mLeftView) {
            mListener.onLeftClick(view);
        } else if (view == mTitleView) {
            mListener.onTitleClick(view);
        } else if (view == mRightView) {
            mListener.onRightClick(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = mStyle.getTitleBarHeight(getContext()) + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The title stays centred, so it may only use the width left between the wider side view
        // and its mirror on the other side.
        int side = Math.max(mLeftView.getMeasuredWidth(), mRightView.getMeasuredWidth());
        int available = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - 2 * side;
        if (available > 0 && mTitleView.getMeasuredWidth() > available) {
            mTitleView.measure(MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mTitleView.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    private TextView createChild(Context context, int gravity, int horizontalPadding) {
        TextView view = new TextView(context);
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        view.setGravity(Gravity.CENTER);
        view.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        view.setCompoundDrawablePadding((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics()));
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setOnClickListener(this);
        return view;
    }

    private void applyLeftIcon() {
        mLeftView.setCompoundDrawablesRelative(
                prepareIcon(mLeftIcon, mLeftIconTint, mLeftIconWidth, mLeftIconHeight), null, null, null);
    }

    private void applyRightIcon() {
        mRightView.setCompoundDrawablesRelative(
                null, null, prepareIcon(mRightIcon, mRightIconTint, mRightIconWidth, mRightIconHeight), null);
    }

    private static Drawable prepareIcon(Drawable icon, Integer tint, int width, int height) {
        if (icon == null) {
            return null;
        }
        Drawable drawable = icon.mutate();
        if (tint != null) {
            drawable.setTint(tint);
        }
        int w = width > 0 ? width : Math.max(drawable.getIntrinsicWidth(), 0);
        int h = height > 0 ? height : Math.max(drawable.getIntrinsicHeight(), 0);
        drawable.setBounds(0, 0, w, h);
        return drawable;
    }

    private static boolean hasBackgroundAttr(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return false;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background});
        boolean has = array.hasValue(0);
        array.recycle();
        return has;
    }

    /**
     * The stub reads only the attributes named in the class comment, matched by name, and ignores
     * all others. The library reads its declared styleable, which also covers entries such as
     * titleSize and lineVisible.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            // Attributes of the android namespace are left to the View itself.
            if ((attrs.getAttributeNameResource(i) >>> 24) == 0x01) {
                continue;
            }
            String name = attrs.getAttributeName(i);
            switch (name) {
                case "title":
                    mTitleView.setText(readText(context, attrs, i));
                    break;
                case "leftTitle":
                    mLeftView.setText(readText(context, attrs, i));
                    break;
                case "rightTitle":
                    mRightView.setText(readText(context, attrs, i));
                    break;
                case "leftIcon":
                    mLeftIcon = readDrawable(context, attrs, i);
                    break;
                case "rightIcon":
                    mRightIcon = readDrawable(context, attrs, i);
                    break;
                case "titleColor":
                    mTitleView.setTextColor(readColor(context, attrs, i, mTitleView.getCurrentTextColor()));
                    break;
                case "leftTitleColor":
                    mLeftView.setTextColor(readColor(context, attrs, i, mLeftView.getCurrentTextColor()));
                    break;
                case "rightTitleColor":
                    mRightView.setTextColor(readColor(context, attrs, i, mRightView.getCurrentTextColor()));
                    break;
                case "leftIconTint":
                    mLeftIconTint = readColor(context, attrs, i, 0);
                    break;
                case "rightIconTint":
                    mRightIconTint = readColor(context, attrs, i, 0);
                    break;
                default:
                    break;
            }
        }
    }

    private static CharSequence readText(Context context, AttributeSet attrs, int index) {
        int id = attrs.getAttributeResourceValue(index, 0);
        return id != 0 ? context.getText(id) : attrs.getAttributeValue(index);
    }

    private static Drawable readDrawable(Context context, AttributeSet attrs, int index) {
        int id = attrs.getAttributeResourceValue(index, 0);
        if (id != 0) {
            return context.getDrawable(id);
        }
        String value = attrs.getAttributeValue(index);
        if (value != null && value.startsWith("#")) {
            return new ColorDrawable(Color.parseColor(value));
        }
        return null;
    }

    private static int readColor(Context context, AttributeSet attrs, int index, int fallback) {
        int id = attrs.getAttributeResourceValue(index, 0);
        if (id != 0) {
            return context.getColor(id);
        }
        String value = attrs.getAttributeValue(index);
        if (value != null && value.startsWith("#")) {
            return Color.parseColor(value);
        }
        return fallback;
    }

    /** Used when no default style was set: white bar, dark texts, no back icon. */
    private static final class PlainStyle implements ITitleBarStyle {

        @Override
        public int getTitleBarHeight(Context context) {
            return dp(context, 50);
        }

        @Override
        public Drawable getTitleBarBackground(Context context) {
            return new ColorDrawable(Color.WHITE);
        }

        @Override
        public Drawable getBackButtonDrawable(Context context) {
            // When no default style was set, this stub's fallback shows no back icon. The
            // library's default light style supplies a back arrow.
            return null;
        }

        @Override
        public int getTitleColor(Context context) {
            return 0xFF222222;
        }

        @Override
        public int getChildTitleColor(Context context) {
            return 0xFF666666;
        }

        @Override
        public float getTitleSize(Context context) {
            return sp(context, 16);
        }

        @Override
        public float getChildTitleSize(Context context) {
            return sp(context, 14);
        }

        @Override
        public int getChildHorizontalPadding(Context context) {
            return dp(context, 12);
        }

        private static int dp(Context context, float value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }

        private static float sp(Context context, float value) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
