/*
 * Plain holder pairing a chain code and chain id with an address, with one getter and one setter
 * per field.
 */
package com.obmevo.wallet.http.model;

public class ChainVo {
    private String chainCode;
    private String address;
    /**
     * chainId is a boxed Integer, so it can be null, and assigning getChainId() to an int in that
     * case throws NullPointerException.
     */
    private Integer chainId;

    public void setChainCode(String chainCode) {
        this.chainCode = chainCode;
    }
    public String getChainCode() {
        return this.chainCode;
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getChainId() {
        return chainId;
    }

    public void setChainId(Integer chainId) {
        this.chainId = chainId;
    }
}
