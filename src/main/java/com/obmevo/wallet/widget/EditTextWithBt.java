/*
 * Both buttons go through step, which parses the field's text, adds the delta, clamps the result
 * at zero and writes it back. Writing the text fires afterTextChanged, so the listener sees
 * stepped values as well as typed ones. Focus and keyboard requests made for the whole layout are
 * handed to the inner field, so callers can treat this view as the input itself.
 */
package com.obmevo.wallet.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * A number field between a "−" and a "+" button: the buttons step the number down or up by 1
 * (never below 0), typing sets it directly. Every change of the text is reported to the
 * {@link OnChangeLisener}.
 */
public class EditTextWithBt extends LinearLayout implements TextWatcher {

    /**
     * This field holds the only state. getText, focus and the input connection all resolve to it.
     */
    private final EditText mEditText;
    /**
     * Stays null until setOnChangeLisenter is called, and changes made before then are not
     * reported.
     */
    private OnChangeLisener mListener;

    public EditTextWithBt(Context context) {
        this(context, null);
    }

    public EditTextWithBt(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextWithBt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // The buttons are square. At density 2.0, dp(40) gives 80 px.
        int buttonSize = dp(40);
        TextView minus = createButton(context, "\u2212");
        addView(minus, new LayoutParams(buttonSize, buttonSize));

        // A keyboard request made for this whole view (e.g. a dialog's showKeyboard(view)) is
        // accepted by the inner field as its own.
        mEditText = new EditText(context) {
            @Override
            public boolean checkInputConnectionProxy(View view) {
                return view == EditTextWithBt.this || super.checkInputConnectionProxy(view);
            }
        };
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mEditText.setGravity(Gravity.CENTER);
        mEditText.setSingleLine();
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mEditText.addTextChangedListener(this);
        // A width of 0 with weight 1 gives the field all the width left over between the two
        // fixed-size buttons.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView plus = createButton(context, "+");
        addView(plus, new LayoutParams(buttonSize, buttonSize));

        minus.setOnClickListener(v -> step(-1));
        plus.setOnClickListener(v -> step(1));
    }

    private TextView createButton(Context context, String label) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        button.setClickable(true);
        return button;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel. For example, 40 × 2.625 = 105.0, plus 0.5 gives 105.5,
        // which truncates to 105.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void step(int delta) {
        BigDecimal value;
        try {
            String text = mEditText.getText().toString().trim();
            // Empty text counts as 0. Decimal text is kept, so "2.5" stepped up becomes "3.5".
            value = text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
        } catch (NumberFormatException e) {
            // Text that BigDecimal cannot parse, such as ".", is treated as 0 before the step is
            // applied.
            value = BigDecimal.ZERO;
        }
        value = value.add(BigDecimal.valueOf(delta));
        // Stepping down never goes negative: "0.5" minus 1 is -0.5, which becomes 0.
        if (value.signum() < 0) {
            value = BigDecimal.ZERO;
        }
        // Drops padding zeros without exponent notation: 2.50 gives "2.5", and 10 (stripped to
        // 1E+1) still prints as "10".
        String text = value.stripTrailingZeros().toPlainString();
        // Through afterTextChanged, this also notifies the listener.
        mEditText.setText(text);
        // Puts the cursor after the new text so that further typing appends to it.
        mEditText.setSelection(text.length());
    }

    /**
     * Focus given to this view goes to the number field.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return mEditText.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * The field's current text.
     */
    public Editable getText() {
        return mEditText.getText();
    }

    public void setOnChangeLisenter(OnChangeLisener listener) {
        mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mListener != null) {
            // Receives the whole current text, which may be empty or not a valid number.
            mListener.onChange(s.toString());
        }
    }

    public interface OnChangeLisener {
        /**
         * The field now holds this text.
         */
        void onChange(String percent);
    }
}
