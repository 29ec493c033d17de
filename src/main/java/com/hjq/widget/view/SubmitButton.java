package com.hjq.widget.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

/**
 * A submit button that shows the result of its request: {@link #showProgress()} while waiting
 * ("…", not clickable), {@link #showSucceed()} a check mark, {@link #showError()} a short shake
 * and its text again; {@link #reset()} returns to the normal state.
 */
public class SubmitButton extends AppCompatButton {

    private CharSequence mNormalText;

    public SubmitButton(@NonNull Context context) {
        super(context);
    }

    public SubmitButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SubmitButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void recordText() {
        if (mNormalText == null) {
            mNormalText = getText();
        }
    }

    public void showProgress() {
        recordText();
        setText("\u2026");
        setClickable(false);
    }

    public void showSucceed() {
        recordText();
        setText("\u2713");
        setClickable(false);
    }

    public void showError() {
        reset();
        float distance = 8 * getResources().getDisplayMetrics().density;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", 0, -distance, distance, -distance, distance, 0);
        animator.setDuration(400);
        animator.start();
    }

    public void reset() {
        if (mNormalText != null) {
            setText(mNormalText);
            mNormalText = null;
        }
        setClickable(true);
    }
}
