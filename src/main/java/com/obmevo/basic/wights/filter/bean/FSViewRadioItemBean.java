/*
 * First-page entry that adds an isRadio flag to the base fields; it takes style from its caller,
 * which lets FSViewNoneItemBean pass K_FS_ITEM_STYLE_NONE.
 */
package com.obmevo.basic.wights.filter.bean;

/**
 * 需要展示的控件
 */
public class FSViewRadioItemBean extends FSViewItemBean {
    private boolean isRadio;

    public FSViewRadioItemBean(String name, String key, boolean isSelect, int viewStyle, int style, boolean isRadio) {
        super(name, key,  isSelect, viewStyle, style);
        this.isRadio = isRadio;
    }

    public boolean isRadio() {
        return isRadio;
    }

    public void setRadio(boolean radio) {
        isRadio = radio;
    }

    @Override
    public String toString() {
        return "FSViewRadioItemBean{" +
                "isRadio=" + isRadio +
                '}';
    }
}
