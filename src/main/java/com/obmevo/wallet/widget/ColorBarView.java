/*
 * Draws a horizontal hue slider: a rounded bar filled with a gradient from the colors array, plus
 * a bitmap thumb that the user drags. The constructor runs init, then initCustomAttrs, then
 * initView. onSizeChanged must set the bar geometry from the decoded thumb bitmap before any draw
 * or touch. On a touch, x is clamped into the bar, and changColor maps that position to a hue
 * falling from 360 to 0, at full saturation and brightness V. The view then reports the color and
 * redraws. drawThumb turns the hue of currentColor back into a position, so setCurrentColor also
 * moves the thumb.
 */
package com.obmevo.wallet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obmevo.wallet.R;

public class ColorBarView extends View {

    private static final int STATUS_INIT = 0;
    private static final int STATUS_SEEK = 1;
    private static int STATUS;
    /**
     * Each instance holds its own gradient. Whichever initColors or initSColors call runs last
     * on an instance sets what that instance draws.
     */
    private int[] colors;


    private int type = 1;
    private float thumbWidth, thumbHeight;
    private int thumbDrawable;
    private Paint barPaint, thumbPaint;
    private float barHeight;
    private float barWidth;
    private float barStartX, barStartY;
    private Bitmap thumbBitmap;
    private float currentThumbOffset = 5;
    private float width, height;
    private OnColorChangeListener onColorChangeListener;
    private int currentColor;

    /**
     * Brightness of every gradient stop and of every color changColor produces.
     */
    float V = 0.9f;
    public ColorBarView(Context context) {
        this(context, null);
    }

    public ColorBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initCustomAttrs(context, attrs);
        // initView must follow initCustomAttrs, which supplies the thumbDrawable it decodes.
        initView();
    }

    private void initView() {
        thumbBitmap = BitmapFactory.decodeResource(getResources(), thumbDrawable);
    }

    private void init(Context context) {
        initColors();
        STATUS = STATUS_INIT;
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Builds 49 full-saturation stops with hue 360 - (i*7 % 360), since % binds first. For i=0
     * that is 360, pulled to 359; i=1 gives 353 and i=48 gives 24. The bar's hue thus falls from
     * left to right, matching changColor.
     */
    public void initColors() {
        colors = new int[49];
        float[] HSV = new float[]{0, 1, V};
        for (int i = 0; i < colors.length; i++) {
            HSV[0] = 360 - i * 7 % 360;
            if (HSV[0] == 360) {
                HSV[0] = 359;
            }
            colors[i] = Color.HSVToColor(HSV);
        }
    }



    /**
     * Replaces the gradient with 19 stops of R's hue at brightness V and saturation 1 - i/18: stop
     * 0 is 1, stop 9 is 0.5 and stop 18 is 0. changColor and drawThumb still work on hue.
     */
    public void initSColors(int R) {
        float[] HSV = new float[3];
        Color.RGBToHSV(Color.red(R),Color.green(R),Color.blue(R),HSV);
        float count=18;
        float delta=1f/count;
        colors = new int[19];
        float[] HSV2 = new float[3];
            HSV2[0]= HSV[0];
            HSV2[1]= 1;
            HSV2[2]= V;
        // saturation falls from 1 to 0 along the bar
        for (int i = 0; i < colors.length; i++) {
            HSV2[1]= 1-(i*delta);
            colors[i] = Color.HSVToColor(HSV2);
        }
        invalidate();
    }

    private void initCustomAttrs(Context context, AttributeSet attrs) {
        // Values are read by index into the styleable: 0 is the bar height (default 30 px), 1 the
        // thumb drawable and 2 the thumb height (default 80 px).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorBarView);
        if (a != null) {
            thumbDrawable = a.getResourceId(1, R.mipmap.ic_color_thumb);
            barHeight = a.getDimension(0, 30);
            thumbHeight = a.getDimension(2, 80);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthResult = measureWidth(widthMeasureSpec);
        int heightResult = measureHeight(heightMeasureSpec);
        setMeasuredDimension(widthResult, heightResult);
    }

    /**
     * EXACTLY grows the size to fit the taller of thumb and bar. AT_MOST ignores the limit and
     * takes the larger of thumb height and padded bar height. UNSPECIFIED keeps the spec size.
     */
    private int measureHeight(int heightSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(heightSpec);
        int size = MeasureSpec.getSize(heightSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = Math.max(Math.max((int) thumbHeight, (int) barHeight), size);
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.max((int) thumbHeight, (int) barHeight + getPaddingTop() + getPaddingBottom());
        } else {
            result = size;
        }
        return result;
    }

    /**
     * AT_MOST always asks for 200 px, and UNSPECIFIED leaves result at 0.
     */
    private int measureWidth(int widthSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(widthSpec);
        int size = MeasureSpec.getSize(widthSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = 200;
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldW, int oldH) {
        this.width = width;
        this.height = height;
        // Thumb width follows the bitmap's aspect ratio. The bar is inset half a thumb on each
        // side, so a 440 px view with a 40 px thumb gets barWidth 400 starting at x 20.
        thumbWidth = (float) (thumbHeight * ((float) thumbBitmap.getWidth() / (float) thumbBitmap.getHeight()));
        barWidth = this.width - thumbWidth;
        barStartX = (thumbWidth / 2);
        barStartY = this.height / 2 - barHeight / 2;

        super.onSizeChanged(width, height, oldW, oldH);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // x is truncated to whole pixels and clamped so changColor's hue stays within
                // 0..360. With barWidth 400, the lowest offset gives 359.1 and the bar end gives
                // 0.
                currentThumbOffset = (int) event.getX();
                if (currentThumbOffset <= thumbWidth / 2) {
                    currentThumbOffset = thumbWidth / 2 + 1;
                }
                if (currentThumbOffset >= thumbWidth / 2 + barWidth) {
                    currentThumbOffset = barWidth + thumbWidth / 2;
                }
                STATUS = STATUS_SEEK;
                break;
            case MotionEvent.ACTION_MOVE:
                currentThumbOffset = (int) event.getX();
                if (currentThumbOffset <= thumbWidth / 2) {
                    currentThumbOffset = thumbWidth / 2 + 1;
                }
                if (currentThumbOffset >= thumbWidth / 2 + barWidth) {
                    currentThumbOffset = barWidth + thumbWidth / 2;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // No action returns early, so every event, including ACTION_UP, recomputes the color and
        // notifies the listener.
        changColor();
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorChange(currentColor);
        }
        invalidate();
        // Returning true keeps the move and up events that follow the down coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar is drawn first so the thumb sits on top of it.
        drawBar(canvas);
        drawThumb(canvas);
        super.onDraw(canvas);
    }

    private void changColor() {
        // thumb position along the bar maps to hue 360..0
        float offset = ((currentThumbOffset - (thumbWidth / 2)) * 360f) / barWidth;
        // Example: with thumbWidth 40 and barWidth 400, a touch at x 220 gives (200*360)/400 =
        // 180, so the color has hue 180, saturation 1 and brightness 0.9.
        currentColor = Color.HSVToColor(new float[]{360 - offset, 1, V});
    }

    private int getCurrentColor() {
        return currentColor;
    }

    /**
     * The thumb moves on the next draw because drawThumb places it from this color's hue.
     */
    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorChange(currentColor);
        }
        invalidate();
    }

    private void drawBar(Canvas canvas) {
        // A new shader is built each draw, spreading the colors evenly along the bar's centre line
        // and clamping past its ends.
        barPaint.setShader(new LinearGradient(barStartX, barStartY + (barHeight / 2),
                barStartX + barWidth, barStartY + (barHeight / 2),
                colors, null, Shader.TileMode.CLAMP));
        // A corner radius of half the bar height rounds the ends fully.
        canvas.drawRoundRect(new RectF(barStartX, barStartY, barWidth + barStartX,
                barStartY + barHeight), barHeight / 2, barHeight / 2, barPaint);
    }

    private void drawThumb(Canvas canvas) {
        float[] HSV = new float[3];
        Color.RGBToHSV(Color.red(currentColor), Color.green(currentColor), Color.blue(currentColor), HSV);
        // Inverse of changColor: hue 180 gives 400 - 180*400/360 + 20 = 220, and hue 0 lands at
        // the right end. The touch offset is overwritten here, so the thumb follows currentColor.
        currentThumbOffset = barWidth - (HSV[0] * barWidth / 360) + thumbWidth / 2;
        canvas.drawBitmap(thumbBitmap, null, getThumbRect(), thumbPaint);
    }

    private RectF getThumbRect() {
        // The rectangle is centred on currentThumbOffset horizontally and on the view's middle
        // vertically.
        return new RectF(currentThumbOffset - thumbWidth / 2, height / 2 - thumbHeight / 2,
                (currentThumbOffset) + thumbWidth / 2, height / 2 + thumbHeight / 2);
    }

    /**
     * A null listener stops notifications, since every call site checks for null.
     */
    public void setOnColorChangerListener(OnColorChangeListener onColorChangerListener) {
        this.onColorChangeListener = onColorChangerListener;
    }

    public interface OnColorChangeListener {
        void onColorChange(int color);
    }
}
