/*
 * First-page entry that opens the right-side panel: it carries the groups that panel shows, always
 * has style K_FS_ITEM_STYLE_FILTER and starts unselected.
 */
package com.obmevo.basic.wights.filter.bean;

import java.util.List;

/**
 * 第一页展示款，需要展示第二页
 */
public class FSViewFilterItemBean extends FSViewItemBean {
    /**
     * The groups, stored as given rather than copied.
     */
    private List<FSPopItemBean> itemBeanList;

    public FSViewFilterItemBean(String name, String code, List<FSPopItemBean> itemBeanList, int viewStyle) {
        super(name, code, false, viewStyle, K_FS_ITEM_STYLE_FILTER);
        this.itemBeanList = itemBeanList;
    }

    public List<FSPopItemBean> getItemBeanList() {
        return itemBeanList;
    }

    public void setItemBeanList(List<FSPopItemBean> itemBeanList) {
        this.itemBeanList = itemBeanList;
    }

    @Override
    public String toString() {
        return "FSViewFilterItemBean{" +
                "itemBeanList=" + itemBeanList +
                '}';
    }
}
