package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

/**
 * The plain submit button of forms: a button that takes its look (background, text colour) from
 * XML and has no progress animation.
 */
public class SubmitButtonNoAnim extends AppCompatButton {

    public SubmitButtonNoAnim(@NonNull Context context) {
        super(context);
    }

    public SubmitButtonNoAnim(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SubmitButtonNoAnim(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
