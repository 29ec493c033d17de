package com.obmevo.wallet.modleNew.tokenDetails;

import java.util.List;

/**
 * One page of an address's transactions for a token, grouped by block date.
 */
public class TransationRecord {

    private List<TokenDetailData> dateList;

    public List<TokenDetailData> getDateList() {
        return dateList;
    }
}
