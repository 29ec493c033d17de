/*
 * First-page entry with style K_FS_ITEM_STYLE_ONE that carries its own option list and an
 * isPopRadio flag, and always starts unselected.
 */
package com.obmevo.basic.wights.filter.bean;

import java.util.List;

/**
 * 返回 内容选项
 */
public class FSViewOneItemBean extends FSViewItemBean {
    private boolean isPopRadio;
    private List<FSItemBean> itemBeanList;

    /**
     * The list is stored as given rather than copied.
     */
    public FSViewOneItemBean(String name, String code, boolean isPopRadio, List<FSItemBean> itemBeanList, int viewStyle) {
        super(name, code, false, viewStyle, K_FS_ITEM_STYLE_ONE);
        this.isPopRadio = isPopRadio;
        this.itemBeanList = itemBeanList;
    }

    public boolean isPopRadio() {
        return isPopRadio;
    }

    public void setPopRadio(boolean popRadio) {
        isPopRadio = popRadio;
    }

    public List<FSItemBean> getItemBeanList() {
        return itemBeanList;
    }

    public void setItemBeanList(List<FSItemBean> itemBeanList) {
        this.itemBeanList = itemBeanList;
    }

    @Override
    public String toString() {
        return "FSViewOneItemBean{" +
                "isPopRadio=" + isPopRadio +
                ", itemBeanList=" + itemBeanList +
                '}';
    }
}
