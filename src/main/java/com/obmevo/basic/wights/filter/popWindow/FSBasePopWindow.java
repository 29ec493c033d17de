/*
 * Full-screen popup that slides a panel in from the top or the right over a dimmed backdrop, and
 * slides it out before closing. The constructor stores the caller's list, asks the subclass for a
 * copy, then builds the view through getRootView. showAsDropDown calls showView first, places the
 * window and plays the enter animation. dismiss only plays the exit animation; dismissView and the
 * platform dismiss run when it ends. Subclasses share mItemBeanList with their views and use the
 * copies to reset or roll back.
 */
package com.obmevo.basic.wights.filter.popWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.obmevo.basic.R;
import com.obmevo.basic.utils.DisplayHelper;
import com.obmevo.basic.utils.Utils;
import com.obmevo.basic.wights.filter.OnFSSelectListener;
import com.obmevo.basic.wights.filter.bean.FSItemBean;

import java.util.List;

/**
 * @Describe 基础Window
 */
public abstract class FSBasePopWindow<T extends FSItemBean> extends PopupWindow {

    /**
     * Stores the callback that subclasses call with the user's choices.
     */
    public void setOnFSSelectListener(OnFSSelectListener onFSSelectListener) {
        this.mOnFSSelectListener = onFSSelectListener;
    }

    //top
    public static final int K_DIRECTION_TYPE_TOP = 0;
    //right
    public static final int K_DIRECTION_TYPE_RIGHT = 1;

    /**
     * Length in milliseconds of every slide and fade, in and out.
     */
    private static final int ANIMATION_TIME = 200;

    protected Context mContext;
    /**
     * K_DIRECTION_TYPE_TOP picks the vertical slide and drop-down sizing; any other value takes
     * the horizontal path from the right.
     */
    private int mDirectionType;
    /**
     * Panel from getRootView; it slides, while mFrameLayout behind it fades.
     */
    private View mRootView;
    //外边view
    protected View mOutsideView;

    /**
     * Full-size, semi-transparent black container that is the popup's content and holds mRootView.
     */
    private FrameLayout mFrameLayout;

    protected OnFSSelectListener mOnFSSelectListener;

    /**
     * Live list, shared with the subclass's views, where selection changes land.
     */
    protected List<T> mItemBeanList;
    /**
     * Copy taken once in the constructor, before any user change.
     */
    protected List<T> mRawItemBeanList;
    /**
     * Not set here; subclasses fill it, for example on each show, to roll back on cancel.
     */
    protected List<T> mOldItemBeanList;


    /**
     * True while the exit animation runs, so dismiss calls made then don't start another one.
     */
    private boolean isAnim;
    /**
     * Slide distance for the top direction, set in showAsDropDown and reused by dismiss.
     */
    private int height;

    /**
     * Order matters: mItemBeanList must be set before copyItemBeanList reads it, and both come
     * before init calls getRootView. These abstract calls run inside the super constructor, so
     * subclass fields they assign must have no initializers, which would run afterwards and
     * overwrite them.
     */
    public FSBasePopWindow(Context context, int directionType, List<T> itemBeanList) {
        mContext = context;
        mDirectionType = directionType;
        mItemBeanList = itemBeanList;
        mRawItemBeanList = copyItemBeanList();
        init();
    }


    private void init() {
        mFrameLayout = new FrameLayout(mContext);
        mFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFrameLayout.setBackgroundColor(mContext.getResources().getColor(R.color.colorBlack40, null));
        mFrameLayout.setFocusable(true);
        mFrameLayout.setFocusableInTouchMode(true);

        // getRootView may set mOutsideView, so the check below must come after it; a tap there
        // closes through the animated dismiss.
        mRootView = getRootView();
        if (mOutsideView != null) {
            mOutsideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        mFrameLayout.addView(mRootView);

        setContentView(mFrameLayout);

        setPopWindow();
    }

    /**
     * Covers the whole screen; measuring the content gives mRootView a measured height that the
     * top slide uses as its distance.
     */
    public void setPopWindow() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setTouchable(true);
        //不能获取焦点
        setFocusable(false);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
        // Zero turns off the window's own transition, so only the view animations here play.
        setAnimationStyle(0);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // showView runs first so the subclass can snapshot and refresh its state before the panel
        // is seen.
        showView();
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (mDirectionType == K_DIRECTION_TYPE_TOP) {
            // From API 25 on, height is cut to the space below the anchor: with a screen height of
            // 2000 from Utils.getScreenHeight and an anchor bottom at 300, the popup is 1700 tall.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                Rect location = new Rect();
                anchor.getGlobalVisibleRect(location);
                setHeight(Utils.getScreenHeight(mContext) - location.bottom);
                super.showAsDropDown(anchor);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                // 处理android 7.0
                int[] a = new int[2];
                // On API 24 alone the window is placed with showAtLocation at the anchor's bottom
                // edge in window coordinates instead.
                anchor.getLocationInWindow(a);
                int anchorHeight = anchor.getHeight();
                //最后一个点Y坐标
                int anchorY = a[1] + anchorHeight;
                showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, anchorY);
                update();
            } else {
                super.showAsDropDown(anchor);
            }

            // Slide distance is the panel's measured height, or the window height when that is 0;
            // the panel enters from that far above its place.
            if (mRootView.getMeasuredHeight() == 0) {
                height = getHeight();
            } else {
                height = mRootView.getMeasuredHeight();
            }
            createInAnimation(mContext, 0, -height);
        } else {
            // The right panel enters from one screen width to the right.
            super.showAsDropDown(anchor);
            createInAnimation(mContext, DisplayHelper.getScreenWidth(mContext), 0);
        }
    }

    @Override
    public void dismiss() {
        // The window is not closed here: the exit slide starts, and the window closes in that
        // animation's end callback. Calls made once the exit has started are ignored.
        if (!isAnim) {
            if (mDirectionType == K_DIRECTION_TYPE_TOP) {
                createOutAnimation(mContext, 0, -height);
            } else {
                createOutAnimation(mContext, DisplayHelper.getScreenWidth(mContext), 0);
            }
        }
    }

    /**
     * Moves the panel from the given offset back to its place while the backdrop fades from clear
     * to full, over ANIMATION_TIME; fill-after keeps the end state.
     */
    private void createInAnimation(Context context, int fromX, int fromY) {
        try {
            AnimationSet animationSet = new AnimationSet(context, null);
            animationSet.setFillAfter(true);
            TranslateAnimation animation = new TranslateAnimation(fromX, 0, fromY, 0);
            animation.setDuration(ANIMATION_TIME);
            animationSet.addAnimation(animation);
            // mFrameLayout is set in init and not cleared here, so after construction this branch
            // runs; the other starts only the slide.
            if (mFrameLayout != null) {
                mRootView.setAnimation(animationSet);
                AnimationSet alphaSet = new AnimationSet(mContext, null);
                alphaSet.setFillAfter(true);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(ANIMATION_TIME);
                alphaSet.addAnimation(alphaAnimation);
                mFrameLayout.startAnimation(alphaSet);
            } else {
                mRootView.startAnimation(animationSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Despite the parameter names, fromX and fromY are where the panel ends up: it moves from its
     * place to that offset while the backdrop fades out.
     */
    private void createOutAnimation(Context context, int fromX, int fromY) {
        try {
            AnimationSet animationSet = new AnimationSet(context, null);
            animationSet.setFillAfter(true);
            TranslateAnimation animation = new TranslateAnimation(0, fromX, 0, fromY);
            animation.setDuration(ANIMATION_TIME);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnim = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnim = false;
                    // isShowing guards against closing twice; dismissView lets the subclass roll
                    // back, then the platform dismiss is called through super so this override and
                    // its animation are skipped.
                    if (isShowing()) {
                        dismissView();
                        FSBasePopWindow.super.dismiss();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animationSet.addAnimation(animation);
            mRootView.setAnimation(animationSet);
            if (mFrameLayout != null) {
                mRootView.setAnimation(animationSet);
                AnimationSet alphaSet = new AnimationSet(mContext, null);
                alphaSet.setFillAfter(true);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(ANIMATION_TIME);
                alphaSet.addAnimation(alphaAnimation);
                mFrameLayout.startAnimation(alphaSet);
            } else {
                mRootView.startAnimation(animationSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called from the constructor, when only mItemBeanList is set; the result becomes
     * mRawItemBeanList.
     */
    protected abstract List<T> copyItemBeanList();

    //getRootView
    protected abstract View getRootView();

    //显示初始化数据
    protected abstract void showView();

    //showView 消失
    protected abstract void dismissView();
}
