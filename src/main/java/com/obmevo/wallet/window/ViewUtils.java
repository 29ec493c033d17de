/*
 * Small view helpers: start an endless marquee on a TextView, play a one-time shrink-in animation
 * on an ImageView, and read a dimension resource as pixels.
 */
package com.obmevo.wallet.window;

import android.content.Context;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewUtils {


    public static void makeTextViewMarquee(TextView tv) {
        // The marquee only runs while the view is selected, hence the reset to false and then to
        // true below.
        if (tv == null) {
            return;
        }
        //滚动方式为一直滚动
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        //设置滚动次数 int型最大数
        tv.setMarqueeRepeatLimit(Integer.MAX_VALUE);
        //加了这个才能滚动
        tv.setSingleLine();
        //先取消选中状态
        tv.setSelected(false);
        //设置选中状态以启动滚动
        tv.setSelected(true);
    }


    public static void scaleAnimation(ImageView imageView){
        // Scales from 1.5 times down to normal size, around the view's center.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, Animation.RELATIVE_TO_SELF ,0.5f  ,Animation.RELATIVE_TO_SELF  ,0.5f  );
        //设置动画执行的时间
        scaleAnimation.setDuration(800);
        //设置动画开始前和结束后保留状态
        scaleAnimation.setFillBefore(true);
        scaleAnimation.setFillAfter(true);
        //设置动画重复次数
        scaleAnimation.setRepeatCount(0);
        //设置动画开始执行
        imageView.startAnimation(scaleAnimation);
    }


    public static int getDimens(Context context, int id) {
        // Converts the dimension to whole pixels for the current display density.
        return context.getResources().getDimensionPixelSize(id);
    }
}
