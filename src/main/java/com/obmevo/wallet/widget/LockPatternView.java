package com.obmevo.wallet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obmevo.wallet.palette.widget.PaletteColor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Gesture lock input: a 3 × 3 grid of dots that the user connects with one stroke. Each dot is
 * taken once, in the order touched; a dot lying exactly between the previous one and the new one
 * is taken too. Lifting the finger reports the pattern through
 * {@link OnPatternListener#onPatternComplete}. The drawn pattern stays visible until cleared, in
 * the colour of its {@link DisplayMode}: the theme colour normally, red for an error.
 */
public class LockPatternView extends View {

    private static final int SIZE = 3;
    private static final int ERROR_COLOR = 0xFFF5455B;
    private static final int NORMAL_DOT_COLOR = 0xFFC8CCD6;

    /**
     * How the current pattern is shown.
     */
    public enum DisplayMode {
        /**
         * Drawn or accepted pattern, in the theme colour.
         */
        DEFAULT,
        /**
         * Rejected pattern, in red.
         */
        ERROR
    }

    /**
     * One dot of the grid. Instances are shared: the same row and column give the same cell.
     */
    public static final class Cell {

        private static final Cell[][] CELLS = new Cell[SIZE][SIZE];

        static {
            for (int row = 0; row < SIZE; row++) {
                for (int column = 0; column < SIZE; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        private final int mRow;
        private final int mColumn;

        private Cell(int row, int column) {
            mRow = row;
            mColumn = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return mRow;
        }

        public int getColumn() {
            return mColumn;
        }

        /**
         * Position in the grid from 0 (top left) to 8 (bottom right), row by row.
         */
        public int getIndex() {
            return mRow * SIZE + mColumn;
        }

        @NonNull
        @Override
        public String toString() {
            return "(" + mRow + "," + mColumn + ")";
        }
    }

    public interface OnPatternListener {
        /**
         * The finger touched the first dot of a new pattern.
         */
        void onPatternStart();

        /**
         * The finger was lifted; pattern lists the dots taken, in order.
         */
        void onPatternComplete(List<Cell> pattern);
    }

    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final List<Cell> mPattern = new ArrayList<>();
    private final boolean[][] mSelected = new boolean[SIZE][SIZE];
    private DisplayMode mDisplayMode = DisplayMode.DEFAULT;
    private boolean mDrawing;
    private float mTouchX;
    private float mTouchY;
    @Nullable
    private OnPatternListener mListener;

    private final Runnable mClearPatternRunnable = this::clearPattern;

    public LockPatternView(@NonNull Context context) {
        this(context, null);
    }

    public LockPatternView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockPatternView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDotPaint.setStyle(Paint.Style.FILL);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setStrokeJoin(Paint.Join.ROUND);
        mLinePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(@Nullable OnPatternListener listener) {
        mListener = listener;
    }

    /**
     * Shows the current pattern in the given mode.
     */
    public void setPattern(DisplayMode mode) {
        mDisplayMode = mode;
        invalidate();
    }

    /**
     * Shows the given pattern in the given mode.
     */
    public void setPattern(DisplayMode mode, List<Cell> pattern) {
        resetPattern();
        for (Cell cell : pattern) {
            addCell(cell);
        }
        setPattern(mode);
    }

    /**
     * The dots of the current pattern, in order.
     */
    public List<Cell> getPattern() {
        return Collections.unmodifiableList(new ArrayList<>(mPattern));
    }

    /**
     * Clears the pattern after the delay (milliseconds), unless cancelled by
     * {@link #removePostClearPatternRunnable()} or a new touch.
     */
    public void postClearPatternRunnable(long delay) {
        removeCallbacks(mClearPatternRunnable);
        postDelayed(mClearPatternRunnable, delay);
    }

    public void removePostClearPatternRunnable() {
        removeCallbacks(mClearPatternRunnable);
    }

    /**
     * Removes the pattern and returns to the default mode.
     */
    public void clearPattern() {
        resetPattern();
        mDisplayMode = DisplayMode.DEFAULT;
        invalidate();
    }

    private void resetPattern() {
        mPattern.clear();
        for (boolean[] row : mSelected) {
            java.util.Arrays.fill(row, false);
        }
        mDrawing = false;
    }

    private void addCell(Cell cell) {
        mSelected[cell.getRow()][cell.getColumn()] = true;
        mPattern.add(cell);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = (int) (280 * getResources().getDisplayMetrics().density + 0.5f);
        int width = resolveSize(preferred, widthMeasureSpec);
        int height = resolveSize(preferred, heightMeasureSpec);
        // Square: the smaller side wins unless a side is fixed.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY
                || MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int size = Math.min(width, height);
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                width = size;
            }
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                height = size;
            }
        }
        setMeasuredDimension(width, height);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    private float hitRadius() {
        return Math.min(cellWidth(), cellHeight()) * 0.35f;
    }

    @Nullable
    private Cell cellAt(float x, float y) {
        float radius = hitRadius();
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    private void takeCell(Cell cell) {
        if (mSelected[cell.getRow()][cell.getColumn()]) {
            return;
        }
        if (!mPattern.isEmpty()) {
            // A dot exactly in the middle of the jump is passed over, so it is taken first.
            Cell last = mPattern.get(mPattern.size() - 1);
            int dRow = cell.getRow() - last.getRow();
            int dColumn = cell.getColumn() - last.getColumn();
            if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1 && (dRow % 2 == 0) && (dColumn % 2 == 0)) {
                Cell middle = Cell.of(last.getRow() + dRow / 2, last.getColumn() + dColumn / 2);
                if (!mSelected[middle.getRow()][middle.getColumn()]) {
                    addCell(middle);
                }
            }
        }
        addCell(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                removePostClearPatternRunnable();
                resetPattern();
                mDisplayMode = DisplayMode.DEFAULT;
                Cell cell = cellAt(mTouchX, mTouchY);
                if (cell != null) {
                    takeCell(cell);
                    mDrawing = true;
                    if (mListener != null) {
                        mListener.onPatternStart();
                    }
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                Cell cell = cellAt(mTouchX, mTouchY);
                if (cell != null) {
                    boolean first = mPattern.isEmpty();
                    takeCell(cell);
                    if (first) {
                        mDrawing = true;
                        if (mListener != null) {
                            mListener.onPatternStart();
                        }
                    }
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP: {
                getParent().requestDisallowInterceptTouchEvent(false);
                boolean drawn = !mPattern.isEmpty();
                mDrawing = false;
                invalidate();
                if (drawn && mListener != null) {
                    mListener.onPatternComplete(new ArrayList<>(mPattern));
                }
                performClick();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                clearPattern();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int activeColor = mDisplayMode == DisplayMode.ERROR ? ERROR_COLOR : PaletteColor.color;
        float radius = hitRadius();
        float dotRadius = radius * 0.3f;

        // Path through the taken dots, and on to the finger while drawing.
        if (!mPattern.isEmpty()) {
            mPath.reset();
            Cell first = mPattern.get(0);
            mPath.moveTo(centerX(first.getColumn()), centerY(first.getRow()));
            for (int i = 1; i < mPattern.size(); i++) {
                Cell cell = mPattern.get(i);
                mPath.lineTo(centerX(cell.getColumn()), centerY(cell.getRow()));
            }
            if (mDrawing) {
                mPath.lineTo(mTouchX, mTouchY);
            }
            mLinePaint.setColor(activeColor);
            canvas.drawPath(mPath, mLinePaint);
        }

        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                float cx = centerX(column);
                float cy = centerY(row);
                if (mSelected[row][column]) {
                    mDotPaint.setColor((activeColor & 0x00FFFFFF) | 0x33000000);
                    canvas.drawCircle(cx, cy, radius, mDotPaint);
                    mDotPaint.setColor(activeColor);
                    canvas.drawCircle(cx, cy, dotRadius, mDotPaint);
                } else {
                    mDotPaint.setColor(NORMAL_DOT_COLOR);
                    canvas.drawCircle(cx, cy, dotRadius, mDotPaint);
                }
            }
        }
    }
}
