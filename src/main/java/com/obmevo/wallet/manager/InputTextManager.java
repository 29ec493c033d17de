/*
 * Keeps one control enabled only while every registered text field has text. The Builder collects
 * the fields and the control. build then attaches one manager as the TextWatcher of each field and
 * runs a first check. After that, every text change runs notifyChanged again.
 */
package com.obmevo.wallet.manager;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 文本输入辅助类：所有输入框都有内容时主控件才可用
 */
public final class InputTextManager implements TextWatcher {

    /** 操作按钮的 View */
    private final View mView;
    /** 需要监听的输入框集合 */
    private final List<TextView> mViewSet;

    private InputTextManager(View view, List<TextView> viewSet) {
        mView = view;
        mViewSet = viewSet;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /**
     * 判断所有输入框是否都有内容，并刷新主控件的可用状态
     */
    public void notifyChanged() {
        // Stops at the first empty field; with no fields added the loop does nothing and the
        // control is enabled.
        for (TextView view : mViewSet) {
            if (TextUtils.isEmpty(view.getText())) {
                setEnabled(false);
                return;
            }
        }
        setEnabled(true);
    }

    private void setEnabled(boolean enabled) {
        // Returns early when the state already matches, so typing into a filled form does not
        // reset enabled and alpha on every key.
        if (enabled == mView.isEnabled()) {
            return;
        }
        mView.setEnabled(enabled);
        // 不可用时半透明显示
        mView.setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        notifyChanged();
    }

    public static final class Builder {

        private View mView;
        private final List<TextView> mViewSet = new ArrayList<>();

        private Builder(Activity activity) {
        }

        public Builder addView(TextView view) {
            mViewSet.add(view);
            return this;
        }

        /**
         * Must be called before build; without a main view, notifyChanged calls isEnabled on null
         * and throws.
         */
        public Builder setMain(View view) {
            mView = view;
            return this;
        }

        public InputTextManager build() {
            InputTextManager helper = new InputTextManager(mView, mViewSet);
            for (TextView view : mViewSet) {
                // A field added twice gets the listener twice, which only repeats the same check.
                view.addTextChangedListener(helper);
            }
            // Runs once here so the starting state matches the fields' current text before any
            // typing.
            helper.notifyChanged();
            return helper;
        }
    }
}
