package com.obmevo.wallet.modleNew.tokenDetails;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the grouped transaction history: item type 0 is a block-date header (only blockTime
 * is set), type 1 a transaction of that date (data holds the record).
 */
public class TokenItem implements MultiItemEntity {

    private int itemType;
    private String blockTime;
    private TokenTransationRecordData data;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getBlockTime() {
        return blockTime;
    }

    public void setBlockTime(String blockTime) {
        this.blockTime = blockTime;
    }

    public TokenTransationRecordData getData() {
        return data;
    }

    public void setData(TokenTransationRecordData data) {
        this.data = data;
    }
}
