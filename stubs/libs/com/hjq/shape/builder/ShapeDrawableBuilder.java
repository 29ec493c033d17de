// Stand-in for the ShapeView library (com.hjq.shape.builder.ShapeDrawableBuilder): builds a
// view's background as a GradientDrawable from the shape attributes and the setters.
package com.hjq.shape.builder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Layout attributes read: shape_solidColor, shape_strokeColor, shape_strokeWidth, shape_radius.
 * If the tag has any of them the background is built at once; otherwise the view keeps its own
 * background until {@link #intoBackground()} is called.
 */
public final class ShapeDrawableBuilder {

    private final View mView;

    private int mSolidColor = Color.TRANSPARENT;
    private int mStrokeColor = Color.TRANSPARENT;
    private int mStrokeWidth;
    private float mRadius;

    public ShapeDrawableBuilder(View view, AttributeSet attrs) {
        mView = view;
        ShapeAttrs shapeAttrs = new ShapeAttrs(view.getContext(), attrs);
        mSolidColor = shapeAttrs.getColor("shape_solidColor", mSolidColor);
        mStrokeColor = shapeAttrs.getColor("shape_strokeColor", mStrokeColor);
        mStrokeWidth = (int) shapeAttrs.getDimension("shape_strokeWidth", 0);
        mRadius = shapeAttrs.getDimension("shape_radius", 0);
        if (shapeAttrs.has("shape_solidColor") || shapeAttrs.has("shape_strokeColor")
                || shapeAttrs.has("shape_strokeWidth") || shapeAttrs.has("shape_radius")) {
            intoBackground();
        }
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeWidth(int width) {
        mStrokeWidth = width;
        return this;
    }

    /** Builds the drawable from the current values and sets it as the view's background. */
    public void intoBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(mSolidColor);
        drawable.setCornerRadius(mRadius);
        if (mStrokeWidth > 0) {
            drawable.setStroke(mStrokeWidth, mStrokeColor);
        }
        mView.setBackground(drawable);
    }
}
