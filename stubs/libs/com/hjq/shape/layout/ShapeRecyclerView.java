// Stand-in for the ShapeView library (com.hjq.shape.layout.ShapeRecyclerView):
// a RecyclerView whose background is a GradientDrawable built from its shape attributes or from code.
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.builder.ShapeDrawableBuilder;

public class ShapeRecyclerView extends RecyclerView {

    public ShapeRecyclerView(Context context) {
        this(context, null);
    }

    public ShapeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Applies the shape attributes of the layout tag as the background.
        new ShapeDrawableBuilder(this, attrs);
    }

    public ShapeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Applies the shape attributes of the layout tag as the background.
        new ShapeDrawableBuilder(this, attrs);
    }
}
