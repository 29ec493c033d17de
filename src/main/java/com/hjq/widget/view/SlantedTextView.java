/*
 * Draws a diagonal ribbon across the top-end corner and centres the text on it along the 45° line.
 * onMeasure asks for a 60dp square. onDraw rebuilds the band from the shorter side on every pass,
 * mirroring the canvas for right-to-left layout and mirroring the text back so it reads correctly.
 * The setters change one paint or the text and request a redraw.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A corner ribbon: a band across the top-end corner of the view at 45°, with the text written
 * along it (e.g. the build type "DEBUG" on the splash screen).
 *
 * XML: android:text, android:textColor (default white), android:textSize (default 12sp) and
 * android:colorBackground for the band colour (default a strong red).
 */
public class SlantedTextView extends View {

    private static final int[] ATTRS = {
            android.R.attr.colorBackground,  // 0
            android.R.attr.textSize,         // 1
            android.R.attr.textColor,        // 2
            android.R.attr.text,             // 3
    };

    private final Paint mBandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private CharSequence mText = "";

    public SlantedTextView(@NonNull Context context) {
        this(context, null);
    }

    public SlantedTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlantedTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        mTextPaint.setTextSize(array.getDimension(1, 12 * getResources().getDisplayMetrics().scaledDensity));
        mTextPaint.setColor(array.getColor(2, 0xFFFFFFFF));
        CharSequence text = array.getText(3);
        mBandPaint.setColor(array.getColor(0, 0xFFFF4081));
        array.recycle();
        mText = text == null ? "" : text;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
    }

    public void setText(CharSequence text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getText() {
        return mText;
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setSlantedBackgroundColor(int color) {
        mBandPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 60dp unless the parent's spec is exact or smaller. At density 3 a
        // wrap_content ribbon measures 180 px, while an exact 100 px stays 100.
        int size = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float size = Math.min(w, h);
        // The band is a third of the shorter side, so 180 px gives a strip from 120 to 180 px from
        // the corner along each edge.
        float band = size / 3f;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        canvas.save();
        if (rtl) {
            // Mirror so the ribbon sits in the top-left corner.
            canvas.scale(-1, 1, w / 2f, h / 2f);
        }
        // Band between the diagonals at distance (size - band) and size from the top-right corner.
        mPath.reset();
        // The four corners lie on the top edge at w - size and w - size + band and on the right
        // edge at size - band and size, giving a strip parallel to the diagonal.
        mPath.moveTo(w - size, 0);
        mPath.lineTo(w - size + band, 0);
        mPath.lineTo(w, size - band);
        mPath.lineTo(w, size);
        mPath.close();
        canvas.drawPath(mPath, mBandPaint);

        // Midway between the two diagonals' midpoints. With size 180 and band 60 this is 75 px
        // left of the right edge and 75 px down.
        float cx = w - size / 2f + band / 4f;
        float cy = size / 2f - band / 4f;
        canvas.rotate(45, cx, cy);
        if (rtl) {
            // The right-to-left mirror would otherwise make the text read backwards, so it is
            // flipped again around its own centre.
            canvas.scale(-1, 1, cx, cy);
        }
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Moves the baseline by half of ascent plus descent so the glyphs sit vertically centred
        // on cy.
        float baseline = cy - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(mText.toString(), cx, baseline, mTextPaint);
        canvas.restore();
    }
}
