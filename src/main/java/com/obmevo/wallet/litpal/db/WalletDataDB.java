/*
 * Describes one wallet address on one chain as a LitePal row and stores values only. It does not
 * build uniquelyIdentifies from net and address, does not keep a single row current, and does not
 * check any flag value, so callers must keep those rules. Rows of one wallet are found only by an
 * equal createTag. Every int flag starts at 0, which under the 0-means-yes rule reads as current,
 * shown and backed up until a caller sets it.
 */
package com.obmevo.wallet.litpal.db;

import org.litepal.crud.LitePalSupport;

/**
 * @ClassName:WalletDataDB
 * @Description: one row per wallet and chain. Rows sharing a createTag form one wallet; the row
 * key is net + "-" + address (uniquelyIdentifies). Flags use 0 for yes: isCurrent 0 = the
 * selected wallet, showWallet 0 = shown, isBackup 0 = backed up.
 */
public class WalletDataDB extends LitePalSupport {

    //链名称（创建时等于net）
    private String name;
    //链标识，如 ETH、TRX、BTC
    private String net;
    //主币名称（SDK 返回的 coinName）
    private String mainNet;
    private String address;
    //唯一标识 net-address
    private String uniquelyIdentifies;
    //钱包id：毫秒-随机串，同一钱包的各链共用
    private String createTag;
    //钱包用户唯一标识
    private String userId;
    private String encryptId;
    //SDK 加密后的助记词
    private String encryptMnemonic;
    //SDK 加密后的私钥
    private String encryptPrivate;
    private String mnemonic;
    private String keyPrivate;
    //助记词/私钥摘要，同一秘密派生的钱包相同
    private String secretKey;
    //导入时选择的链（all 或 net）
    private String remark;
    //BTC 选中地址标记 "1"
    private String note;
    //是否已备份；0已备份
    private int isBackup;
    //是否当前钱包；0当前
    private int isCurrent;
    //是否导入
    private int isImport;
    //是否显示；0显示
    private int showWallet;
    //最后更新时间
    private long lastUpData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getMainNet() {
        return mainNet;
    }

    public void setMainNet(String mainNet) {
        this.mainNet = mainNet;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUniquelyIdentifies() {
        return uniquelyIdentifies;
    }

    /**
     * Not derived here from net and address: the caller must set it, for example net TRX gives
     * "TRX-" followed by the address. It must also be set again whenever either part changes.
     */
    public void setUniquelyIdentifies(String uniquelyIdentifies) {
        this.uniquelyIdentifies = uniquelyIdentifies;
    }

    public String getCreateTag() {
        return createTag;
    }

    /**
     * Every chain row of one wallet must get the same tag, since rows are grouped only by equal
     * createTag.
     */
    public void setCreateTag(String createTag) {
        this.createTag = createTag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEncryptId() {
        return encryptId;
    }

    public void setEncryptId(String encryptId) {
        this.encryptId = encryptId;
    }

    public String getEncryptMnemonic() {
        return encryptMnemonic;
    }

    public void setEncryptMnemonic(String encryptMnemonic) {
        this.encryptMnemonic = encryptMnemonic;
    }

    public String getEncryptPrivate() {
        return encryptPrivate;
    }

    public void setEncryptPrivate(String encryptPrivate) {
        this.encryptPrivate = encryptPrivate;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public void setMnemonic(String mnemonic) {
        this.mnemonic = mnemonic;
    }

    public String getKeyPrivate() {
        return keyPrivate;
    }

    public void setKeyPrivate(String keyPrivate) {
        this.keyPrivate = keyPrivate;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getIsBackup() {
        return isBackup;
    }

    /**
     * LitePal's update methods skip fields left at their Java default, so setting a flag back to 0
     * and calling update does not write it; LitePal's setToDefault with the column name is needed
     * for that.
     */
    public void setIsBackup(int isBackup) {
        this.isBackup = isBackup;
    }

    public int getIsCurrent() {
        return isCurrent;
    }

    /**
     * Only this row changes; clearing the flag on the previously current wallet is the caller's
     * job, since nothing here keeps a single row at 0.
     */
    public void setIsCurrent(int isCurrent) {
        this.isCurrent = isCurrent;
    }

    public int getIsImport() {
        return isImport;
    }

    public void setIsImport(int isImport) {
        this.isImport = isImport;
    }

    public int getShowWallet() {
        return showWallet;
    }

    public void setShowWallet(int showWallet) {
        this.showWallet = showWallet;
    }

    public long getLastUpData() {
        return lastUpData;
    }

    /**
     * Nothing here fills it, so it stays 0 until a caller sets it.
     */
    public void setLastUpData(long lastUpData) {
        this.lastUpData = lastUpData;
    }
}
