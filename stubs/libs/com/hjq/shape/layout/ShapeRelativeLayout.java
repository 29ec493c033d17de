// Stand-in for the ShapeView library (com.hjq.shape.layout.ShapeRelativeLayout):
// a RelativeLayout whose background is a GradientDrawable built from its shape attributes or from code.
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.hjq.shape.builder.ShapeDrawableBuilder;

public class ShapeRelativeLayout extends RelativeLayout {

    public ShapeRelativeLayout(Context context) {
        this(context, null);
    }

    public ShapeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Applies the shape attributes of the layout tag as the background.
        new ShapeDrawableBuilder(this, attrs);
    }

    public ShapeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Applies the shape attributes of the layout tag as the background.
        new ShapeDrawableBuilder(this, attrs);
    }
}
