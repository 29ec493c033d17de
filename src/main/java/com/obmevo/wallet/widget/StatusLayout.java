/*
 * Lays a full-size overlay over the layout's other children that shows either a progress spinner
 * or an icon with hint text, for loading, empty or error states. initLayout builds the overlay the
 * first time show, setLoading, setIcon or setHint is called, so those can come in any order.
 * Before that, hide does nothing and isShow returns false. Each child view is hidden when it has
 * nothing to show. A click anywhere on the overlay goes to the retry listener, if one is set.
 */
package com.obmevo.wallet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 *    desc   : 状态布局：在内容之上盖一层，显示加载中（进度条）或空数据、错误（图标加提示文字）
 */
public final class StatusLayout extends FrameLayout {

    /** 主布局（第一次 show 时创建） */
    private LinearLayout mMainLayout;
    /**
     * These stay null until initLayout runs, so every method that touches them first calls
     * initLayout when mMainLayout is null.
     */
    private ProgressBar mProgressView;
    private ImageView mIconView;
    private TextView mHintView;

    /** 重试监听 */
    private OnRetryListener mListener;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示
     */
    public void show() {
        if (mMainLayout == null) {
            initLayout();
        }
        if (isShow()) {
            return;
        }
        // 放到最上层，盖住内容
        mMainLayout.bringToFront();
        mMainLayout.setVisibility(VISIBLE);
    }

    /**
     * 隐藏
     */
    public void hide() {
        // INVISIBLE rather than GONE is the state initLayout starts with, and isShow only counts
        // VISIBLE as shown.
        if (mMainLayout == null || !isShow()) {
            return;
        }
        mMainLayout.setVisibility(INVISIBLE);
    }

    /**
     * 是否显示了
     */
    public boolean isShow() {
        return mMainLayout != null && mMainLayout.getVisibility() == VISIBLE;
    }

    /**
     * 加载中：只显示进度条
     */
    public void setLoading(boolean loading) {
        if (mMainLayout == null) {
            initLayout();
        }
        mProgressView.setVisibility(loading ? VISIBLE : GONE);
        // When loading ends, the icon comes back only if it still has a drawable: after
        // setIcon(0), setLoading(false) leaves it GONE. setIcon does not check the loading state,
        // so it can show the icon while the spinner runs.
        mIconView.setVisibility(loading || mIconView.getDrawable() == null ? GONE : VISIBLE);
    }

    /**
     * 设置提示图标，0 或 null 则隐藏
     */
    public void setIcon(@DrawableRes int id) {
        // Id 0 means no resource, so it clears and hides the icon instead of looking one up.
        setIcon(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    public void setIcon(@Nullable Drawable drawable) {
        if (mMainLayout == null) {
            initLayout();
        }
        mIconView.setImageDrawable(drawable);
        mIconView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    /**
     * 设置提示文本，空则隐藏
     */
    public void setHint(@StringRes int id) {
        // As with the icon, id 0 means no text, which hides the hint.
        setHint(id == 0 ? null : getResources().getString(id));
    }

    public void setHint(@Nullable CharSequence text) {
        if (mMainLayout == null) {
            initLayout();
        }
        mHintView.setText(text);
        // An empty string hides the hint just as null does.
        mHintView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    /**
     * 设置重试监听器：点击状态层时回调，null 则不响应点击
     */
    public void setOnRetryListener(@Nullable OnRetryListener listener) {
        mListener = listener;
    }

    /**
     * 初始化主布局（代码创建：竖直居中的进度条、图标和文字）
     */
    private void initLayout() {
        Context context = getContext();
        int padding = dp(24);

        mMainLayout = new LinearLayout(context);
        mMainLayout.setOrientation(LinearLayout.VERTICAL);
        mMainLayout.setGravity(Gravity.CENTER);
        mMainLayout.setPadding(padding, padding, padding, padding);
        mMainLayout.setBackgroundColor(resolveBackgroundColor(context));
        // 盖住下面的内容，点击不穿透
        mMainLayout.setClickable(true);
        mMainLayout.setOnClickListener(v -> {
            // The listener is read at click time, so setOnRetryListener works whether it is called
            // before or after the overlay exists.
            if (mListener != null) {
                mListener.onRetry(StatusLayout.this);
            }
        });

        mProgressView = new ProgressBar(context);
        mProgressView.setVisibility(GONE);
        mMainLayout.addView(mProgressView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mIconView = new ImageView(context);
        mIconView.setVisibility(GONE);
        mMainLayout.addView(mIconView, new LinearLayout.LayoutParams(dp(160), dp(160)));

        mHintView = new TextView(context);
        mHintView.setGravity(Gravity.CENTER);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHintView.setVisibility(GONE);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = dp(12);
        mMainLayout.addView(mHintView, hintParams);

        // The overlay starts hidden, so the setters can prepare it without covering content until
        // show is called.
        mMainLayout.setVisibility(INVISIBLE);
        addView(mMainLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int dp(int value) {
        // The cast truncates, so 24 dp at a density of 2.625 gives 63 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 状态层背景用主题的背景色，这样能盖住下面的内容
     */
    private static int resolveBackgroundColor(Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        // Falls back to opaque white when the theme has no colorBackground; recycle releases the
        // array once the colour has been read.
        int color = array.getColor(0, 0xFFFFFFFF);
        array.recycle();
        return color;
    }

    /**
     * 重试监听器
     */
    public interface OnRetryListener {

        /**
         * 点击了重试
         */
        void onRetry(StatusLayout layout);
    }
}
