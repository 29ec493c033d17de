// Stand-in for the ShapeView library (com.hjq.shape.builder.TextColorBuilder): holds the text
// colour of a shape text view and applies it.
package com.hjq.shape.builder;

import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Starts from the view's own text colour; the layout attribute shape_textColor overrides it.
 */
public final class TextColorBuilder {

    private final TextView mTextView;
    private int mTextColor;

    public TextColorBuilder(TextView textView, AttributeSet attrs) {
        mTextView = textView;
        ShapeAttrs shapeAttrs = new ShapeAttrs(textView.getContext(), attrs);
        mTextColor = textView.getCurrentTextColor();
        if (shapeAttrs.has("shape_textColor")) {
            mTextColor = shapeAttrs.getColor("shape_textColor", mTextColor);
            intoTextColor();
        }
    }

    public TextColorBuilder setTextColor(int color) {
        mTextColor = color;
        return this;
    }

    public void intoTextColor() {
        mTextView.setTextColor(mTextColor);
    }
}
