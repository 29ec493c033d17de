/*
 * Draws a vertical wheel of PickerBean texts whose rows shrink and fade by a parabola of their
 * distance from the centre. A drag builds a pixel offset in mMoveLen. Once that offset passes half
 * a row spacing, the list itself is rotated one place, so the centre index stays fixed. On release
 * or reattach a Timer task posts to updateHandler every 10 ms, each message steps the offset
 * toward zero, and then the listener gets the centred entry. Nothing is drawn before onMeasure
 * sets the text sizes.
 */
package com.obmevo.wallet.modleNew.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obmevo.wallet.utils.ThemeTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerScrollView<T> extends View {
    public static final String TAG = "PickerScrollView:";

    public int type = 0;
    private float mMaxTextSize = 20;
    private float mMinTextSize = 10;
    private float mMaxTextAlpha = 255;
    private float mMinTextAlpha = 120;
    /**
     * The alpha byte here is zero, but each draw calls setAlpha, so only the RGB part counts.
     */
    private int mColorText = 0x333333;
    private int mWhiteColorText = 0xffffff;

    private int mViewHeight; // 控件高度
    private int mViewWidth; // 控件宽度
    private float mLastDownY; // 按下时的y坐标
    /**
     * Positive values push all rows down; doMove keeps it near zero by rotating the list.
     */
    private float mMoveLen = 0; // 手指移动的距离
    private PickerScrollView<T>.MyTimerTask mTask; // timer的任务类,即刷新视图

    /**
     * Held by reference and rotated in place, so the caller's list from setData gets reordered.
     */
    private List<PickerBean<T>> mDataList;
    /**
     * Stays at size / 2 after setData or setSelected; drags rotate the list instead of moving this
     * index.
     */
    private int mCurrentSelected;// 当前选中
    private Paint mPaint;

    /**
     * Row spacing is this factor times mMinTextSize, e.g. 2.8 × 25 = 70 px.
     */
    public static final float MARGIN_ALPHA = 2.8f; // 数据项之间的间距系数

    private onSelectListener mSelectListener;

    /**
     * Set to null on detach because a cancelled Timer takes no new tasks; doUp then makes a new
     * one.
     */
    private Timer timer;
    private boolean isInit = false;

    public void setOnSelectListener(int type, onSelectListener listener) {
        this.type = type;
        mSelectListener = listener;
    }

    /**
     * Called only when a settle finishes.
     */
    private void performSelect() {
        if (mSelectListener != null)
            mSelectListener.onSelect(mDataList.get(mCurrentSelected), type);
    }

    /**
     * 选中回调
     */
    public interface onSelectListener<T> {
        void onSelect(PickerBean<T> bean, int type);
    }

    /**
     * Centres the middle entry, e.g. index 2 of 5 entries; the listener is not called.
     */
    public void setData(List<PickerBean<T>> datas) {
        mDataList = datas;
        mCurrentSelected = datas.size() / 2;
        invalidate();
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PickerScrollView(Context context) {
        super(context);
        init();
    }

    public static final float SPEED = 2; // 滑动速度

    /**
     * Rotates the list until the requested entry sits at size / 2. With 5 entries and selected 4,
     * distance is -2, so two head-to-tail moves carry that entry to index 2.
     */
    public void setSelected(int selected) {
        mCurrentSelected = selected;
        final int distance = mDataList.size() / 2 - mCurrentSelected;
        if (distance < 0) {
            for (int i = 0; i < -distance; i++) {
                moveHeadToTail();
                mCurrentSelected--;
            }
        } else if (distance > 0) {
            for (int i = 0; i < distance; i++) {
                moveTailToHead();
                mCurrentSelected++;
            }
        }
        invalidate();
    }

    public void setSelected(String selected) {
        for (int i = 0; i < mDataList.size(); i++) {
            if (selected != null && selected.equals(mDataList.get(i).getTextContent())) {
                setSelected(i);
                break;
            }
        }
    }

    /**
     * 选择前一个
     */
    private void moveHeadToTail() {
        // Shifts every entry up one index, so the row just below the centre becomes the centred
        // one.
        PickerBean<T> head = mDataList.get(0);
        mDataList.remove(0);
        mDataList.add(head);
    }

    /**
     * 选择后一个
     */
    private void moveTailToHead() {
        PickerBean<T> tail = mDataList.get(mDataList.size() - 1);
        mDataList.remove(mDataList.size() - 1);
        mDataList.add(0, tail);
    }

    /**
     * 执行移动效果
     */
    @SuppressLint("HandlerLeak")
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Steps the offset SPEED px toward zero, e.g. 7, 5, 3, 1, then snaps to 0, stops the
            // task and reports. A tick arriving after doDown finds mTask null and reports nothing.
            if (Math.abs(mMoveLen) < SPEED) {
                mMoveLen = 0;
                if (mTask != null) {
                    mTask.cancel();
                    mTask = null;
                    performSelect();
                }
            } else
                // 这里mMoveLen / Math.abs(mMoveLen)是为了保有正负号，以实现上滚或下滚
                mMoveLen = mMoveLen - mMoveLen / Math.abs(mMoveLen) * SPEED;
            invalidate();
        }

    };

    /**
     * Only posts a message, so offset changes and invalidate run on the handler's thread, not on
     * the Timer's thread.
     */
    class MyTimerTask extends TimerTask {
        Handler handler;

        public MyTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewHeight = getMeasuredHeight();
        mViewWidth = getMeasuredWidth();
        // 按照View的高度计算字体大小
        mMaxTextSize = mViewHeight / 8f;
        mMinTextSize = mMaxTextSize / 2f;
        isInit = true;
        invalidate();
    }

    private void init() {
        mDataList = new ArrayList<>();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(ThemeTypes.isDarkMode(getContext()) ? mWhiteColorText : mColorText);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a settle stopped by detach if the view is still off centre; doUp never reads its
        // event.
        if (mTask == null) {
            doUp(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mTask = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        updateHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInit) {
            drawData(canvas);
        }
    }

    /**
     * 绘制数据
     */
    private void drawData(Canvas canvas) {
        // 先绘制选中的text再往上往下绘制其余的text
        if (mDataList.size() == 0) {
            return;
        }

        // With height 400 and offset 50, scale is 1 - (50/100)² = 0.75, giving size 43.75 and
        // alpha 221.
        float scale = parabola(mViewHeight / 4f, mMoveLen);
        float size = (mMaxTextSize - mMinTextSize) * scale + mMinTextSize;
        mPaint.setTextSize(size);
        mPaint.setAlpha((int) ((mMaxTextAlpha - mMinTextAlpha) * scale + mMinTextAlpha));

        // text居中绘制，注意baseline的计算才能达到居中，y值是text中心坐标
        float x = (float) (mViewWidth / 2.0);
        float y = (float) (mViewHeight / 2.0 + mMoveLen);
        Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
        // Font top is negative and bottom positive, so subtracting their mean centres the glyph
        // box on y.
        float baseline = (float) (y - (fm.bottom / 2.0 + fm.top / 2.0));
        canvas.drawText(mDataList.get(mCurrentSelected).getTextContent(), x, baseline, mPaint);

        // 绘制上方data
        for (int i = 1; (mCurrentSelected - i) >= 0; i++) {
            drawOtherText(canvas, i, -1);
        }
        // 绘制下方data
        for (int i = 1; (mCurrentSelected + i) < mDataList.size(); i++) {
            drawOtherText(canvas, i, 1);
        }

    }

    /**
     * @param canvas
     * @param position 距离mCurrentSelected的差值
     * @param type     1表示向下绘制，-1表示向上绘制
     */
    private void drawOtherText(Canvas canvas, int position, int type) {
        // With spacing 70 and offset 10, the row above gets d = 60 and the row below gets d = 80,
        // so both shift 10 px down with the centre row.
        float d = MARGIN_ALPHA * mMinTextSize * position + type * mMoveLen;
        float scale = parabola(mViewHeight / 4f, d);
        float size = (mMaxTextSize - mMinTextSize) * scale + mMinTextSize;
        mPaint.setTextSize(size);
        mPaint.setAlpha((int) ((mMaxTextAlpha - mMinTextAlpha) * scale + mMinTextAlpha));
        float y = (float) (mViewHeight / 2.0 + type * d);
        Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
        float baseline = (float) (y - (fm.bottom / 2.0 + fm.top / 2.0));
        canvas.drawText(mDataList.get(mCurrentSelected + type * position).getTextContent(),
                        (float) (mViewWidth / 2.0), baseline, mPaint);
    }

    /**
     * 抛物线
     *
     * @param zero 零点坐标
     * @param x    偏移量
     */
    private float parabola(float zero, float x) {
        // Gives 1 - (x / zero)², floored at 0 once |x| reaches the zero parameter.
        float f = (float) (1 - Math.pow(x / zero, 2));
        return f < 0 ? 0 : f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                doDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                doMove(event);
                break;
            case MotionEvent.ACTION_UP:
                doUp(event);
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view after ACTION_DOWN.
        return true;
    }

    /**
     * 按下时调用，停止所有效果
     *
     * @param event
     */
    private void doDown(MotionEvent event) {
        // The offset is kept, so a new drag continues from where the rows are.
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        mLastDownY = event.getY();
    }

    /**
     * 手指移动时，重新计算坐标等确定Y偏移量，刷新界面
     *
     * @param event
     */
    private void doMove(MotionEvent event) {
        if (mDataList.isEmpty()) {
            return;
        }
        mMoveLen += (event.getY() - mLastDownY);

        // At most one rotation happens per event. With spacing 70, an offset of 40 passes 35, the
        // list rotates and the offset becomes -30, leaving the rows where the finger put them.
        if (mMoveLen > MARGIN_ALPHA * mMinTextSize / 2) {
            // 往下滑超过离开距离
            moveTailToHead();
            mMoveLen = mMoveLen - MARGIN_ALPHA * mMinTextSize;
        } else if (mMoveLen < -MARGIN_ALPHA * mMinTextSize / 2) {
            // 往上滑超过离开距离
            moveHeadToTail();
            mMoveLen = mMoveLen + MARGIN_ALPHA * mMinTextSize;
        }

        mLastDownY = event.getY();
        invalidate();
    }

    /**
     * 手指松开时,如果选中的数据偏移位置,则通过定时任务滚回中间
     *
     * @param event
     */
    private void doUp(MotionEvent event) {
        // 抬起手后mCurrentSelected的位置由当前位置move顶端和底端的距离决定
        if (Math.abs(mMoveLen) < 0.0001) {
            mMoveLen = 0;
            return;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (timer == null) {
            timer = new Timer();
        }
        mTask = new MyTimerTask(updateHandler);
        // Ticks run every 10 ms from now; at SPEED 2 a 30 px offset takes 15 steps plus one
        // reporting tick, about 160 ms.
        timer.schedule(mTask, 0, 10);
    }
}
