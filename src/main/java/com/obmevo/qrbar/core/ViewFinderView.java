package com.obmevo.qrbar.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Default viewfinder. Outside the framing rect the view is dimmed; the rect gets a thin frame,
 * a corner line of mBorderLineLength px on each corner, and a laser line that moves from the top
 * of the frame to the bottom while the laser is enabled.
 */
public class ViewFinderView extends View implements IViewFinder {

    /**
     * Share of the shorter view side used for a square frame.
     */
    private static final float SQUARE_RATIO = 0.625f;
    /**
     * Shares of the view width and height used for a frame that is not square.
     */
    private static final float WIDTH_RATIO = 0.75f;
    private static final float HEIGHT_RATIO = 0.5f;

    private static final int MASK_COLOR = 0x60000000;
    private static final int BORDER_COLOR = Color.WHITE;
    private static final int LASER_COLOR = 0xFF3C8CFF;
    private static final int FRAME_STROKE_DP = 1;
    private static final int BORDER_STROKE_DP = 4;
    private static final int BORDER_LINE_LENGTH_DP = 24;
    private static final int LASER_HEIGHT_DP = 2;
    /**
     * The laser moves one step per frame: 1/60 of the frame height every 16 ms.
     */
    private static final long ANIMATION_DELAY = 16L;
    private static final int LASER_STEPS = 60;

    protected Rect mFramingRect;
    protected Paint mFinderMaskPaint;
    protected Paint mFramePaint;
    protected Paint mBorderPaint;
    protected Paint mLaserPaint;
    protected int mBorderLineLength;
    protected boolean mSquareViewFinder;
    protected boolean mLaserEnabled = true;
    private int mLaserStep;

    public ViewFinderView(Context context) {
        super(context);
        init();
    }

    public ViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mFinderMaskPaint = new Paint();
        mFinderMaskPaint.setColor(MASK_COLOR);

        mFramePaint = new Paint();
        mFramePaint.setColor(BORDER_COLOR);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(dp2px(FRAME_STROKE_DP));

        mBorderPaint = new Paint();
        mBorderPaint.setColor(BORDER_COLOR);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(dp2px(BORDER_STROKE_DP));
        mBorderPaint.setAntiAlias(true);

        mLaserPaint = new Paint();
        mLaserPaint.setColor(LASER_COLOR);
        mLaserPaint.setStyle(Paint.Style.FILL);

        mBorderLineLength = dp2px(BORDER_LINE_LENGTH_DP);
    }

    @Override
    public void setLaserEnabled(boolean isLaserEnabled) {
        mLaserEnabled = isLaserEnabled;
        mLaserStep = 0;
        invalidate();
    }

    @Override
    public void setBorderLineLength(int borderLineLength) {
        mBorderLineLength = borderLineLength;
        invalidate();
    }

    @Override
    public void setSquareViewFinder(boolean isSquareViewFinder) {
        mSquareViewFinder = isSquareViewFinder;
        updateFramingRect();
    }

    @Override
    public void setupViewFinder() {
        updateFramingRect();
    }

    @Override
    public Rect getFramingRect() {
        return mFramingRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFramingRect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getFramingRect() == null) {
            return;
        }
        drawViewFinderMask(canvas);
        drawViewFinderBorder(canvas);
        if (mLaserEnabled) {
            drawLaser(canvas);
        }
    }

    /**
     * Dims the four areas around the framing rect.
     */
    protected void drawViewFinderMask(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        Rect framingRect = getFramingRect();
        canvas.drawRect(0, 0, width, framingRect.top, mFinderMaskPaint);
        canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom, mFinderMaskPaint);
        canvas.drawRect(framingRect.right, framingRect.top, width, framingRect.bottom, mFinderMaskPaint);
        canvas.drawRect(0, framingRect.bottom, width, height, mFinderMaskPaint);
    }

    /**
     * A thin frame around the rect and, when mBorderLineLength is above 0, a thick line along
     * both sides of each corner.
     */
    protected void drawViewFinderBorder(Canvas canvas) {
        Rect framingRect = getFramingRect();
        canvas.drawRect(framingRect, mFramePaint);
        if (mBorderLineLength <= 0) {
            return;
        }
        int length = Math.min(mBorderLineLength, Math.min(framingRect.width(), framingRect.height()) / 2);
        int left = framingRect.left;
        int top = framingRect.top;
        int right = framingRect.right;
        int bottom = framingRect.bottom;
        // top left
        canvas.drawLine(left, top, left + length, top, mBorderPaint);
        canvas.drawLine(left, top, left, top + length, mBorderPaint);
        // top right
        canvas.drawLine(right, top, right - length, top, mBorderPaint);
        canvas.drawLine(right, top, right, top + length, mBorderPaint);
        // bottom left
        canvas.drawLine(left, bottom, left + length, bottom, mBorderPaint);
        canvas.drawLine(left, bottom, left, bottom - length, mBorderPaint);
        // bottom right
        canvas.drawLine(right, bottom, right - length, bottom, mBorderPaint);
        canvas.drawLine(right, bottom, right, bottom - length, mBorderPaint);
    }

    /**
     * Draws the laser at its current step and schedules the next step inside the framing rect.
     */
    protected void drawLaser(Canvas canvas) {
        Rect framingRect = getFramingRect();
        int laserHeight = dp2px(LASER_HEIGHT_DP);
        int travel = Math.max(framingRect.height() - laserHeight, 0);
        int top = framingRect.top + travel * mLaserStep / LASER_STEPS;
        canvas.drawRect(framingRect.left + 2, top, framingRect.right - 1, top + laserHeight, mLaserPaint);
        mLaserStep = (mLaserStep + 1) % (LASER_STEPS + 1);
        postInvalidateDelayed(ANIMATION_DELAY, framingRect.left, framingRect.top,
                framingRect.right, framingRect.bottom);
    }

    /**
     * Centres a frame in the view: a square of SQUARE_RATIO of the shorter side, or WIDTH_RATIO by
     * HEIGHT_RATIO of the view. It stays null while the view has no size.
     */
    public synchronized void updateFramingRect() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (viewWidth <= 0 || viewHeight <= 0) {
            mFramingRect = null;
            return;
        }
        int width;
        int height;
        if (mSquareViewFinder) {
            width = (int) (Math.min(viewWidth, viewHeight) * SQUARE_RATIO);
            height = width;
        } else {
            width = (int) (viewWidth * WIDTH_RATIO);
            height = (int) (viewHeight * HEIGHT_RATIO);
        }
        int leftOffset = (viewWidth - width) / 2;
        int topOffset = (viewHeight - height) / 2;
        mFramingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
        invalidate();
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
