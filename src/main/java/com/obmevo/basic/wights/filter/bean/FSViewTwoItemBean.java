package com.obmevo.basic.wights.filter.bean;

/**
 * 三态箭头: an item that cycles none / up / down on each click (a sort order, for example). The
 * value reported is upValue in the up state, downValue in the down state and null otherwise.
 */
public class FSViewTwoItemBean extends FSViewRadioItemBean {

    private String upValue;
    private String downValue;

    /**
     * The item starts unselected (no arrow chosen).
     */
    public FSViewTwoItemBean(String name, String key, String upValue, String downValue, boolean isRadio, int viewStyle) {
        super(name, key, false, viewStyle, K_FS_ITEM_STYLE_TWO, isRadio);
        this.upValue = upValue;
        this.downValue = downValue;
    }

    public String getUpValue() {
        return upValue;
    }

    public String getDownValue() {
        return downValue;
    }

    @Override
    public String toString() {
        return "FSViewTwoItemBean{" +
                "upValue='" + upValue + '\'' +
                ", downValue='" + downValue + '\'' +
                '}';
    }
}
