package com.obmevo.wallet.http.model;

/**
 * Two private fields, with no accessors in this class.
 */
public class IconBusTypeData {
    /**
     * typeImgurl : 图片地址
     * typeName : 业务名称
     */

    private String typeImgurl;
    private String typeName;
}
