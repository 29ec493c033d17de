package com.hjq.base.action;

/**
 *    desc   : 动画样式（Dialog 的窗口动画）
 */
public interface AnimAction {

    /** 默认动画效果（跟随系统对话框） */
    int ANIM_DEFAULT = -1;

    /** 底部弹出动画 */
    int ANIM_BOTTOM = android.R.style.Animation_InputMethod;
}
