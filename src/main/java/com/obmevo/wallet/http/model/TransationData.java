/*
 * List row with a title, content and an item type for a multi-item list adapter.
 */
package com.obmevo.wallet.http.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TransationData implements MultiItemEntity {
    private String title;
    private String content;

    private int type;//列表项类型

    public TransationData() {
    }

    /**
     * The type given here is what getItemType returns. The no-arg constructor leaves it at 0.
     */
    public TransationData(int type) {
        this.type = type;
    }


    @Override
    public int getItemType() {
        return type;
    }


}
