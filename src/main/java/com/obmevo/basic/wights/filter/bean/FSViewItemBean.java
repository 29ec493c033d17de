/*
 * Common base for first-page entries: it adds two int codes to FSItemBean, viewStyle for how an
 * entry is drawn and style for which kind of entry it is. Each shown subclass fixes style in its
 * constructor, except FSViewRadioItemBean, which takes it from its caller.
 */
package com.obmevo.basic.wights.filter.bean;

/**
 * 每一条的基类
 */
public abstract class FSViewItemBean extends FSItemBean {
    //展示样式
    public static final int K_FS_ITEM_VIEW_STYLE_DEFAULT = 0;
    /**
     * viewStyle takes K_FS_ITEM_VIEW_STYLE_DEFAULT (0) or this; values are not checked.
     */
    public static final int K_FS_ITEM_VIEW_STYLE_ROUND = 1;

    //继承的样式
    public static final int K_FS_ITEM_STYLE_NONE = 0;
    /**
     * Style codes: FSViewNoneItemBean uses NONE, FSViewOneItemBean ONE, FSViewFilterItemBean
     * FILTER.
     */
    public static final int K_FS_ITEM_STYLE_ONE = 1;
    public static final int K_FS_ITEM_STYLE_TWO = 2;
    public static final int K_FS_ITEM_STYLE_FILTER = 3;

    private int viewStyle;
    private int style;

    /**
     * Passes name, code and selection to FSItemBean and stores both codes unchanged.
     */
    public FSViewItemBean(String name, String code, boolean isSelect, int viewStyle, int style) {
        super(name, code, isSelect);
        this.viewStyle = viewStyle;
        this.style = style;
    }

    public int getViewStyle() {
        return viewStyle;
    }

    public void setViewStyle(int viewStyle) {
        this.viewStyle = viewStyle;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public String toString() {
        return "FSViewItemBean{" +
                "viewStyle=" + viewStyle +
                ", style=" + style +
                '}';
    }
}
