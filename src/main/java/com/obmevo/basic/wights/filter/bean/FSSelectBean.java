package com.obmevo.basic.wights.filter.bean;

import java.util.List;

/**
 * 选择结果: the code of a filter item (or group) with the codes of the choices selected in it.
 */
public class FSSelectBean {

    private String code;
    private List<String> values;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    @Override
    public String toString() {
        return "FSSelectBean{" +
                "code='" + code + '\'' +
                ", values=" + values +
                '}';
    }
}
