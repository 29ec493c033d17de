/*
 * Registers a wallet with the member service, for both create and import. The chained setters fill
 * the values sent with the request.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.obmevo.wallet.http.model.ChainVo;

import java.util.List;

/**
 * 创建钱包（导入和创建公用）
 ****/
public final class MemberCreateWalletApi  implements IRequestApi {

    String equipment;
    public MemberCreateWalletApi setEquipment(String equipment) {
        this.equipment = equipment;
        return this;
    }
    /**
     * The int fields default to 0 when their setter is never called.
     */
    int isBackup;
    public MemberCreateWalletApi setIsBackup(int isBackup) {
        this.isBackup = isBackup;
        return this;
    }
    String walletAddress;
    public MemberCreateWalletApi setWalletAddress(String walletAddress) {
        this.walletAddress = walletAddress;
        return this;
    }
    int addressType;
    public MemberCreateWalletApi setAddressType(int addressType) {
        this.addressType = addressType;
        return this;
    }
    String fingerprint;
    public MemberCreateWalletApi setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
        return this;
    }
    int importType;
    /**
     * The list is stored by reference, not copied, so changes made to it before sending appear in
     * the request.
     */
    List<ChainVo> chainVOList;
    public MemberCreateWalletApi setChainVOList(List<ChainVo> chainVOList) {
        this.chainVOList = chainVOList;
        return this;
    }

    @Override
    public String getApi() {
        return "member/createWallet2";
    }
}
