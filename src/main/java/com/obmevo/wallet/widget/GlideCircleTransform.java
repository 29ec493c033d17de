/*
 * Glide calls transform with the decoded bitmap, and the result is a square circle-cropped copy
 * taken from the bitmap pool. equals, hashCode and updateDiskCacheKey are all derived from the
 * same three values: ID, ring width and ring colour. As a result, transforms with equal settings
 * share cache entries and different settings never do.
 */
package com.obmevo.wallet.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation: crops the image to a centred circle and draws a ring of the given width
 * and colour around its edge (e.g. a 1dp white ring around coin icons).
 */
public class GlideCircleTransform extends BitmapTransformation {

    /**
     * Used in both the hash and the disk cache key. Changing it produces new keys, so results
     * cached under the old ID are not reused.
     */
    private static final String ID = "com.obmevo.wallet.widget.GlideCircleTransform";

    private final int mBorderWidth;
    private final int mBorderColor;

    /**
     * @param borderWidth ring width in pixels
     * @param borderColor ring colour
     */
    public GlideCircleTransform(int borderWidth, int borderColor) {
        // A negative width is clamped to 0, which means no ring is drawn.
        mBorderWidth = Math.max(0, borderWidth);
        mBorderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Uses the shorter side: a 120×80 image gives an 80×80 result.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        Canvas canvas = new Canvas(result);
        float radius = size / 2f;

        // Image, centred and clipped to the circle.
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Moves the image so that its centre square lies under the circle. For 120×80 with size
        // 80, the shift is x by -20 and y by 0.
        matrix.setTranslate(-(toTransform.getWidth() - size) / 2f, -(toTransform.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        imagePaint.setShader(shader);
        canvas.drawCircle(radius, radius, radius, imagePaint);

        // Ring along the inside of the edge.
        if (mBorderWidth > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(mBorderWidth);
            borderPaint.setColor(mBorderColor);
            // The radius is reduced by half the stroke so the ring stays inside the bitmap. With
            // size 80 and width 2, the radius is 39 and the stroke spans 38 to 40.
            canvas.drawCircle(radius, radius, radius - mBorderWidth / 2f, borderPaint);
        }
        // Detaches the canvas from the result before the bitmap is handed back to Glide.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideCircleTransform)) {
            return false;
        }
        GlideCircleTransform other = (GlideCircleTransform) o;
        return mBorderWidth == other.mBorderWidth && mBorderColor == other.mBorderColor;
    }

    @Override
    public int hashCode() {
        // Combines only the fields that equals compares, so equal transforms always produce the
        // same hash.
        return ID.hashCode() * 31 * 31 + mBorderWidth * 31 + mBorderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Eight bytes hold two ints: the width first, then the colour.
        messageDigest.update(ByteBuffer.allocate(8).putInt(mBorderWidth).putInt(mBorderColor).array());
    }
}
