package com.obmevo.wallet.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Screenshots of views.
 */
public class CaptureUtils {

    /**
     * Draws the view as it is laid out into a new bitmap of its size, over its window background
     * colour where the view itself is transparent (white when there is none). A view not laid out
     * yet is measured at its layout size first.
     */
    public static Bitmap capturePic(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = Math.max(1, view.getMeasuredWidth());
            height = Math.max(1, view.getMeasuredHeight());
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable windowBackground = view.getRootView() != null ? view.getRootView().getBackground() : null;
        if (windowBackground != null) {
            windowBackground.draw(canvas);
        } else {
            canvas.drawColor(0xFFFFFFFF);
        }
        view.draw(canvas);
        return bitmap;
    }
}
