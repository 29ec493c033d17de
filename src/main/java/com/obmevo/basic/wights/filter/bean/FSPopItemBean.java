/*
 * Holds one group of the right-side filter: a name and code from FSItemBean, a list of option
 * items, and a flag that picks how FSRightAdapter handles taps on them.
 */
package com.obmevo.basic.wights.filter.bean;

import java.util.List;

/**
 * 第二页
 */
public class FSPopItemBean extends FSItemBean {

    /**
     * True sends taps through ItemUtils.updateSelectIndex; false toggles items one at a time.
     */
    private boolean isRadio;

    /**
     * Stored as given, not copied; the adapters and the pop window change these items in place.
     */
    private List<FSItemBean> items;

    /**
     * Shorthand for a group with isRadio false.
     */
    public FSPopItemBean(String name, String code, List<FSItemBean> items) {
        init(name, code, false, items);
    }

    public FSPopItemBean(String name, String code, List<FSItemBean> items, boolean isRadio) {
        init(name, code, isRadio, items);
    }

    private void init(String name, String code, boolean isRadio, List<FSItemBean> items) {
        setName(name);
        setCode(code);
        this.isRadio = isRadio;
        this.items = items;
    }


    public boolean isRadio() {
        return isRadio;
    }

    public void setRadio(boolean radio) {
        isRadio = radio;
    }

    public List<FSItemBean> getItems() {
        return items;
    }

    public void setItems(List<FSItemBean> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "FSPopItemBean{" +
                "isRadio=" + isRadio +
                ", items=" + items +
                '}';
    }
}
