package com.obmevo.wallet.http.model;

/**
 * Fields are public and only iconName has a getter. iconCount is boxed, so it may be null.
 */
public class IconTypeData {
    /**
     * id
     * blance
     * imgUrl : 图片地址
     * iconName : 业务名称
     * iconCount : 业务数量
     */

    public int id;
    public String blance;
    public String imgUrl;
    public String iconName;
    public Integer iconCount;
    public double price;

    public String getIconName() {
        return iconName;
    }
}
