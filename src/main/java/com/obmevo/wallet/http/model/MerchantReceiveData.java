/*
 * Merchant income for today as a BigDecimal, plus an int total.
 */
package com.obmevo.wallet.http.model;

import java.math.BigDecimal;

public class MerchantReceiveData {
    public BigDecimal todayIntoMoney;
    public int totals;
}
