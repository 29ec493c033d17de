/*
 * Updates a saved trading address identified by id, changing its remark, address, owner and chain.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class EditAddressApi implements IRequestApi {





    /**
     * id is a string here, although the chain id is an int; an unset id stays null.
     */
    public EditAddressApi setId(String id) {
        this.id = id;
        return this;
    }

    public EditAddressApi setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public EditAddressApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public EditAddressApi setMid(String mid) {
        this.mid = mid;
        return this;
    }

    /**
     * chainId is a primitive int, so it is sent as 0 unless this setter is called.
     */
    public EditAddressApi setChainId (int chainId){
        this.chainId = chainId;
        return this;
    }

    private String id;
    /**
     * 备注
     */
    private String remark;
    /**
     * 地址
     */
    private String address;
    /**
     * 用户id
     */
    private String mid;
    /**
     * 链id
     */
    private int chainId;


    @Override
    public String getApi() {
        return "rocket-member/tradingAddress/update";
    }
}
