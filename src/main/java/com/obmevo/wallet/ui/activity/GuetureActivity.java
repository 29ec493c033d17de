/*
 * Runs the two drawings as a small state machine kept in mFirstPattern. The pattern listener
 * checks each finished pattern, keeps the first one, and compares the second with it. A match
 * stores the hash, and a mismatch starts over. restart puts every view back into the first-drawing
 * state. showError marks a rejected pattern and schedules its clearing, and onPatternStart cancels
 * that clearing as soon as drawing begins again.
 */
package com.obmevo.wallet.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.utils.ACache;
import com.obmevo.wallet.utils.LockPatternUtil;
import com.obmevo.wallet.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码：同一个手势画两遍，两遍一致才保存。
 * 手势以 LockPatternUtil.patternToHash 的形式存进 ACache 的 "GesturePassword"（UnlockActivity 从这里读取校验），
 * 保存成功后以 RESULT_GESTURE_SET（1001）结束，LockActivity 据此把锁定方式切到手势。
 * 中途返回则不保存，结果为 RESULT_CANCELED。
 */
public final class GuetureActivity extends BaseAppActivity {

    /** 手势设置成功的结果码（LockActivity 的 onActivityResult 判断这个值） */
    public static final int RESULT_GESTURE_SET = 1001;

    /** ACache 中保存手势密码的 key */
    private static final String KEY_GESTURE_PASSWORD = "GesturePassword";

    /** 手势至少连接的点数 */
    private static final int MIN_CELL_COUNT = 4;

    /** 错误的手势以错误样式停留的时间 */
    private static final long DELAY_TIME = 600L;

    private TextView mMessageView;
    private LockPatternView mPatternView;
    private TextView mRedrawView;

    /** 第一遍画的手势，为 null 表示还在画第一遍 */
    private List<LockPatternView.Cell> mFirstPattern;

    @Override
    protected int getLayoutId() {
        return R.layout.h9_activity_gueture;
    }

    @Override
    protected void initView() {
        mMessageView = findViewById(R.id.h9_gesture_message);
        mPatternView = findViewById(R.id.h9_gesture_pattern);
        mRedrawView = findViewById(R.id.h9_gesture_redraw);
        // The listener must be attached here, before the user can draw, because every state change
        // starts from onPatternComplete.
        mPatternView.setOnPatternListener(mPatternListener);
        setOnClickListener(mRedrawView);
    }

    @Override
    protected void initData() {
        setTitle(R.string.h9_gesture_title);
        // restart uses the views found in initView, so initView must run first.
        restart();
    }

    @Override
    public void onClick(View view) {
        if (view == mRedrawView) {
            restart();
        }
    }

    /**
     * 回到第一遍
     */
    private void restart() {
        mFirstPattern = null;
        // Cancels a pending clear left by an earlier error, so it cannot wipe out a pattern drawn
        // after the reset.
        mPatternView.removePostClearPatternRunnable();
        mPatternView.clearPattern();
        // Redraw is hidden during the first drawing, because there is nothing to redo yet.
        mRedrawView.setVisibility(View.INVISIBLE);
        showMessage(getString(R.string.gesture_default), false);
    }

    private void showMessage(String message, boolean error) {
        mMessageView.setText(message);
        mMessageView.setTextColor(getResources().getColor(error ? R.color.red_f4333c : R.color.grey_a5a5a5));
    }

    /**
     * 把当前手势显示为错误，稍后自动清除
     */
    private void showError(String message) {
        showMessage(message, true);
        mPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
        // After 600 ms the pattern clears itself, unless the user starts a new pattern first and
        // onPatternStart removes the runnable.
        mPatternView.postClearPatternRunnable(DELAY_TIME);
    }

    private final LockPatternView.OnPatternListener mPatternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // 开始画新的手势时取消上一次错误留下的延时清除
            mPatternView.removePostClearPatternRunnable();
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            if (pattern == null) {
                return;
            }
            // A three-dot pattern is rejected in either drawing and leaves mFirstPattern as it is,
            // so a too-short second drawing still keeps the first.
            if (pattern.size() < MIN_CELL_COUNT) {
                showError(getString(R.string.h9_gesture_too_short));
                return;
            }
            if (mFirstPattern == null) {
                // 第一遍：记下来，清空画板等第二遍
                mFirstPattern = new ArrayList<>(pattern);
                mPatternView.clearPattern();
                mRedrawView.setVisibility(View.VISIBLE);
                showMessage(getString(R.string.h9_gesture_draw_again), false);
                return;
            }
            // The first drawing is turned into a hash and the second is checked against that hash,
            // which is the same kind of value saved below.
            if (!LockPatternUtil.checkPattern(pattern, LockPatternUtil.patternToHash(mFirstPattern))) {
                // 两遍不一致：从第一遍重新开始
                mFirstPattern = null;
                mRedrawView.setVisibility(View.INVISIBLE);
                showError(getString(R.string.h9_gesture_not_match));
                return;
            }
            mPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
            // The hash is saved before setResult and finish, so it is already in ACache when
            // LockActivity handles the result.
            ACache.get(GuetureActivity.this).put(KEY_GESTURE_PASSWORD, LockPatternUtil.patternToHash(pattern));
            setResult(RESULT_GESTURE_SET);
            finish();
        }
    };
}
