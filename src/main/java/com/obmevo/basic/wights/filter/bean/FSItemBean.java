package com.obmevo.basic.wights.filter.bean;

/**
 * 选项基类: one choice of the filter widget, with the text shown (name), the value reported
 * (code) and whether it is chosen. It is copied by a Gson round-trip, so it keeps a no-arg
 * constructor and plain fields.
 */
public class FSItemBean {

    private String name;
    private String code;
    private boolean isSelect;

    public FSItemBean() {
    }

    public FSItemBean(String name, String code, boolean isSelect) {
        this.name = name;
        this.code = code;
        this.isSelect = isSelect;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public String toString() {
        return "FSItemBean{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
