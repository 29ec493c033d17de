/*
 * Registers a member wallet address for a chain under rocket-member; chainId and addType are
 * strings here, unlike the int chainId used when adding a trading address.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class CreateAddressApi implements IRequestApi {




    public CreateAddressApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public CreateAddressApi setMid(String mid) {
        this.mid = mid;
        return this;
    }

    public CreateAddressApi setChainId (String chainId){
        this.chainId = chainId;
        return this;
    }
    /**
     * addType has no field comment and is sent as given; it stays null if never set.
     */
    public CreateAddressApi setAddType (String addType){
        this.addType = addType;
        return this;
    }

    /**
     * 地址
     */
    private String address;
    private String chainId;
    /**
     * 用户id
     */
    private String mid;

    private String addType;

    @Override
    public String getApi() {
        return "rocket-member/memberAddress/add";
    }
}
