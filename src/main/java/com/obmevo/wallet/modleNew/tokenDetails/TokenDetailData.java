/*
 * Pairs a block date string with its transaction records; the list field is read and written
 * through getTokenTransationRecordData and setTokenTransationRecordData.
 */
package com.obmevo.wallet.modleNew.tokenDetails;

import java.util.List;

public class TokenDetailData {

    private String blockDate;

    private List<TokenTransationRecordData> list;

    public String getBlockDate() {
        return blockDate;
    }

    public void setBlockDate(String blockDate) {
        this.blockDate = blockDate;
    }

    public List<TokenTransationRecordData> getTokenTransationRecordData() {
        return list;
    }

    public void setTokenTransationRecordData(List<TokenTransationRecordData> list) {
        this.list = list;
    }
}
