/*
 * Serializable entry for a country list, holding an index string, a name, an area code and a
 * region name, all supplied through the single constructor.
 */
package com.obmevo.wallet.http.model;

import java.io.Serializable;

public class CountrySortData implements Serializable {

    private String index;//索引
    private String name;//名称
    private String code;//区域编码
    private String region;//区域名字

    /**
     * The constructor is the only way to set index and name, which have no setters, so those two
     * stay fixed afterwards while code and region can still be changed.
     */
    public CountrySortData(String index, String name, String code,String region) {
        this.index = index;
        this.name = name;
        this.code = code;
        this.region = region;
    }

    public String getCode() {
        return code;
    }
    public void setRegion(String region) {
        this.region = region;
    }
    public String getRegion() {
        return region;
    }


    public void setCode(String code) {
        this.code = code;
    }

    public String getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
