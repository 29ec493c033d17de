/*
 * Asset amounts for balance, assetTotal and unbalance, stored as boxed Doubles.
 */
package com.obmevo.wallet.http.model;

public class UllaAssetData {




    /**
     * These fields can be null, and assigning a getter result to a primitive double then throws a
     * NullPointerException.
     */
    private Double balance;
    private Double assetTotal;
    private Double unbalance;

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Double getAssetTotal() {
        return assetTotal;
    }

    public void setAssetTotal(Double assetTotal) {
        this.assetTotal = assetTotal;
    }

    public Double getUnbalance() {
        return unbalance;
    }

    public void setUnbalance(Double unbalance) {
        this.unbalance = unbalance;
    }
}
