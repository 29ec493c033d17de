/*
 * A plain first-page option with style K_FS_ITEM_STYLE_NONE: it keeps a value string and a paired
 * FSItemBean, and setting its selection sets the pair's too, so both read the same.
 */
package com.obmevo.basic.wights.filter.bean;

/**
 * 只展示 无需要展示的控件
 */
public class FSViewNoneItemBean extends FSViewRadioItemBean {

    private String value;
    private FSItemBean itemBean;

    /**
     * Uses the given item as the pair, taking its selection and its code as value; the item must
     * not be null.
     */
    public FSViewNoneItemBean(String name, String key, FSItemBean itemBean, boolean isRadio, int viewStyle) {
        super(name, key, itemBean.isSelect(), viewStyle, K_FS_ITEM_STYLE_NONE, isRadio);
        this.itemBean = itemBean;
        value = itemBean.getCode();
    }

    /**
     * Builds a new pair from name, value and isSelect, so name and value become the pair's name
     * and code.
     */
    public FSViewNoneItemBean(String name, String key, String value, boolean isSelect, boolean isRadio, int viewStyle) {
        super(name, key, isSelect, viewStyle, K_FS_ITEM_STYLE_NONE, isRadio);
        this.value = value;
        itemBean = new FSItemBean(name, value, isSelect);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public FSItemBean getItemBean() {
        return itemBean;
    }

    public void setItemBean(FSItemBean itemBean) {
        this.itemBean = itemBean;
    }

    /**
     * Keeps the pair in step with this entry; the pair must be non-null when this runs.
     */
    @Override
    public void setSelect(boolean isSelect) {
        super.setSelect(isSelect);
        itemBean.setSelect(isSelect);
    }

    @Override
    public String toString() {
        return "FSViewNoneItemBean{" +
                "value='" + value + '\'' +
                ", itemBean=" + itemBean +
                '}';
    }
}
