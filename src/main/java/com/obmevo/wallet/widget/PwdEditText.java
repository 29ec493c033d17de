package com.obmevo.wallet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry of a 6-digit password (pay / unlock password): a numeric field drawn as six boxes, one
 * per digit. Typed digits show as dots while {@link #isPwd()} is true (the default) and as the
 * digits themselves otherwise. Input stops at six digits. Every change of the text is reported to
 * the {@link OnTextChangeListener}, so a caller sees the sixth digit as a text of length 6.
 */
public class PwdEditText extends AppCompatEditText {

    /**
     * Number of digits (and boxes).
     */
    public static final int PWD_LENGTH = 6;

    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBoxRect = new RectF();
    private int mDigitColor;
    private boolean mPwd = true;
    private OnTextChangeListener mListener;

    public PwdEditText(Context context) {
        super(context);
        init();
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The digits are drawn by onDraw in this colour; the field's own text stays invisible.
        mDigitColor = getCurrentTextColor();
        setTextColor(Color.TRANSPARENT);
        setHintTextColor(Color.TRANSPARENT);
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        setTextIsSelectable(false);
        setSingleLine();
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        setFocusable(true);
        setFocusableInTouchMode(true);

        float density = getResources().getDisplayMetrics().density;
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(Math.max(1f, density));
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                if (mListener != null) {
                    mListener.onTextChange(s.toString());
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int minHeight = (int) (48 * getResources().getDisplayMetrics().density + 0.5f)
                    + getPaddingTop() + getPaddingBottom();
            int height = Math.max(getMeasuredHeight(), minHeight);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float gap = 8 * density;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min((width - gap * (PWD_LENGTH - 1)) / PWD_LENGTH, height);
        if (size <= 0) {
            return;
        }
        float total = size * PWD_LENGTH + gap * (PWD_LENGTH - 1);
        float left = getPaddingLeft() + (width - total) / 2f;
        float top = getPaddingTop() + (height - size) / 2f;
        float radius = 6 * density;

        String text = getText() == null ? "" : getText().toString();
        int length = Math.min(text.length(), PWD_LENGTH);
        int boxColor = (mDigitColor & 0x00FFFFFF) | 0x55000000;
        mTextPaint.setColor(mDigitColor);
        mTextPaint.setTextSize(size * 0.5f);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();

        for (int i = 0; i < PWD_LENGTH; i++) {
            float boxLeft = left + i * (size + gap);
            mBoxRect.set(boxLeft, top, boxLeft + size, top + size);
            // The box that takes the next digit is outlined in the full colour while focused.
            mBoxPaint.setColor(isFocused() && i == length ? mDigitColor : boxColor);
            float inset = mBoxPaint.getStrokeWidth() / 2f;
            mBoxRect.inset(inset, inset);
            canvas.drawRoundRect(mBoxRect, radius, radius, mBoxPaint);
            if (i < length) {
                float cx = mBoxRect.centerX();
                float cy = mBoxRect.centerY();
                if (mPwd) {
                    canvas.drawCircle(cx, cy, size / 8f, mTextPaint);
                } else {
                    float baseline = cy - (metrics.ascent + metrics.descent) / 2f;
                    canvas.drawText(String.valueOf(text.charAt(i)), cx, baseline, mTextPaint);
                }
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        invalidate();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The caret always sits after the last digit; digits are entered and removed at the end.
        CharSequence text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    /**
     * Listener for every change of the entered digits.
     */
    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mListener = listener;
    }

    /**
     * Removes all entered digits (the listener is told, with "").
     */
    public void clearText() {
        setText("");
    }

    /**
     * True while digits are hidden as dots.
     */
    public boolean isPwd() {
        return mPwd;
    }

    /**
     * Hides the digits as dots (true) or shows them (false).
     */
    public void setPwd(boolean pwd) {
        mPwd = pwd;
        invalidate();
    }

    public interface OnTextChangeListener {
        /**
         * The digits entered so far (0 to 6 characters).
         */
        void onTextChange(String text);
    }
}
