/*
 * Plays one-shot animations on an ImageView, each pivoting on the view's centre and lasting 800
 * ms: a shrink from 1.5x to normal size and a full accelerating turn.
 */
package com.obmevo.wallet.utils;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * 动画帮助类
 */
public class AnimHelper {

    /**
     * 缩放动画
     */
    public static void scaleAnimation(ImageView imageView) {
        // Both axes scale from 1.5 down to 1.0, and pivot values of 0.5 relative to self put the
        // pivot at the view's centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(800);

        scaleAnimation.setFillBefore(true);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatCount(0);

        imageView.startAnimation(scaleAnimation);
    }

    /**
     * 旋转动画
     */
    public static void rotateAnimation(ImageView imageView) {
        // The view turns 0 to 360 degrees about its centre, and AccelerateInterpolator makes the
        // turn start slowly and speed up.
        Animation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //设置动画执行之后是否停留在执行完的状态
        animation.setFillAfter(true);
        //设置时间
        animation.setDuration(800);
        //添加效果
        animation.setInterpolator(new AccelerateInterpolator());

        animation.setFillAfter(true);

        //开启动画
        imageView.startAnimation(animation);
    }


}
