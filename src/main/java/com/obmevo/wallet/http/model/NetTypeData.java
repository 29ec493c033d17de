/*
 * List row for a network with a name, an icon URL and a note, typed for a multi-item list adapter.
 */
package com.obmevo.wallet.http.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NetTypeData implements MultiItemEntity {
    /**
     * netName : 网络
     * netImgurl : 图标
     * note ：描述
     */

    private int type;//列表项类型
    private String netName;
    private String netImgurl;
    private String note;


    /**
     * Returns the type field, which this class never assigns, so it keeps its default of 0 in code
     * shown here.
     */
    @Override
    public int getItemType() {
        return type;
    }

}
