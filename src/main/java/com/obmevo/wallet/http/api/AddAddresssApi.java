/*
 * Builds the request that adds a saved trading address under the rocket-member service. Callers
 * chain the setters, each of which returns this, and the HTTP library reads the private fields as
 * request parameters when the object is submitted. getApi supplies only the relative path, so the
 * host comes from the library's global configuration.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class AddAddresssApi implements IRequestApi {

    public AddAddresssApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public AddAddresssApi setTokenId(String tokenId) {
        this.tokenId = tokenId;
        return this;
    }

    public AddAddresssApi setMid(String mid) {
        this.mId = mid;
        return this;
    }
    public AddAddresssApi setChainId (int chainId){
        this.chainId = chainId;
        return this;
    }
    public AddAddresssApi setRemark(String remark) {
        this.remark = remark;
        return this;
    }
    public AddAddresssApi setTel(String tel) {
        this.tel = tel;
        return this;
    }

    /**
     * addressType stays 0 (manual entry, per its field comment) when this setter is not called;
     * pass 1 for an address saved from a send or receive.
     */
    public AddAddresssApi setAddressType(int addressType) {
        this.addressType = addressType;
        return this;
    }

    public AddAddresssApi setUserIcon(String userIcon) {
        this.userIcon = userIcon;
        return this;
    }

    /**
     * 地址
     */
    private String address;

    /**
     * 币种id
     */
    private String tokenId;

    /**
     * 用户id
     */
    private String mId;

    /**
     * 备注
     */
    private String remark;

    /**
     * 链id
     */
    private int chainId;
    /**
     * 地址类型（0手动添加   1发送或接收保存）
     */
    private int addressType = 0;
    /**
     * 电话号码
     */
    private String tel;

    /**
     * 用户头像
     */
    private String userIcon;


    @Override
    public String getApi() {
        return "rocket-member/tradingAddress/add";
    }
}
