/*
 * Holder for the full description of one token: identity, market figures, supply counts, links,
 * chain and contract details, and status flags, each reached through one plain getter and setter.
 * Amounts such as volumeUsd, marketCapusd and the supply counts are kept as strings, so callers
 * must parse them before doing arithmetic. No getter substitutes a default, so any unset string
 * comes back null. There is no equals or hashCode, so two entries compare equal only when they are
 * the same object. The class does not implement Serializable, unlike AddressData or DappData.
 */
package com.obmevo.wallet.http.model;

public class ExchangeEntry {
    /**
     * id is a String here, unlike the numeric ids of AddressData and CurrencyUnitData.
     */
    private String id;
    private String symbol;                //符号
    private String fullName;                //全称
    private String logoUrl;            //logo地址
    /**
     * A value such as "1234.5" has to go through new BigDecimal or Double.parseDouble before use,
     * and null or empty text makes both of them throw.
     */
    private String volumeUsd;      //交易量
    private int currencyStatus;      //币种状态
    private String marketCapusd;      //总市值
    private String availableSupply;    //供应数量(已发行)
    private String totalSupply;      //总供应量
    private String maxSupply;      //最大供应量
    private String websiteUrl;      //官网地址
    /**
     * explorerUrls and whitePaperUrls are single strings, so splitting them into several links is
     * left to callers.
     */
    private String explorerUrls;    //区块浏览器
    private String whitePaperUrls;    //白皮书
    private String githubId;                //源码地址
    private String twitterId;                //推特地址
    private String facebookId;                //脸书地址
    private String telegramId;                //电报地址
    private String algoritHm;      //核心算法
    private String proof;
    private String platforms;        //所属公链
    private String issueDate;        //发行时间
    private String contractAddress;        //合约地址
    private String ignores;
    private String fiat;    //法币
    private String details;    //详情
    /**
     * A missing coinType reads as 0, which matches none of the three listed types, so code
     * switching on it needs a default branch.
     */
    private int coinType;    //币种类型:1-原生币 2-交易币 3-代币
    private String abi;    //abi
    /**
     * isDelete and isExchange default to 0 when absent, which by their comments means normal and
     * not traded. An entry without these fields therefore looks active but not listed on an
     * exchange.
     */
    private int isDelete;    //是否删除: 0.正常 1.删除
    private int isExchange;    //是否在交易所进行交易: 0.未在交易 1.在交易所交易
    /**
     * net and netName are kept apart, and setting one does not fill the other.
     */
    private String net;
    private String netName;    //网络名称
    /**
     * createDate and updateDate are stored as strings in whatever format the source sends, and no
     * parsing happens here.
     */
    private String createDate;
    private String updateDate;
    /**
     * decimalNumber is an int and is 0 when never set.
     */
    private int decimalNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getVolumeUsd() {
        return volumeUsd;
    }

    public void setVolumeUsd(String volumeUsd) {
        this.volumeUsd = volumeUsd;
    }

    public int getCurrencyStatus() {
        return currencyStatus;
    }

    public void setCurrencyStatus(int currencyStatus) {
        this.currencyStatus = currencyStatus;
    }

    public String getMarketCapusd() {
        return marketCapusd;
    }

    public void setMarketCapusd(String marketCapusd) {
        this.marketCapusd = marketCapusd;
    }

    public String getAvailableSupply() {
        return availableSupply;
    }

    public void setAvailableSupply(String availableSupply) {
        this.availableSupply = availableSupply;
    }

    public String getTotalSupply() {
        return totalSupply;
    }

    public void setTotalSupply(String totalSupply) {
        this.totalSupply = totalSupply;
    }

    public String getMaxSupply() {
        return maxSupply;
    }

    public void setMaxSupply(String maxSupply) {
        this.maxSupply = maxSupply;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public String getExplorerUrls() {
        return explorerUrls;
    }

    public void setExplorerUrls(String explorerUrls) {
        this.explorerUrls = explorerUrls;
    }

    public String getWhitePaperUrls() {
        return whitePaperUrls;
    }

    public void setWhitePaperUrls(String whitePaperUrls) {
        this.whitePaperUrls = whitePaperUrls;
    }

    public String getGithubId() {
        return githubId;
    }

    public void setGithubId(String githubId) {
        this.githubId = githubId;
    }

    public String getTwitterId() {
        return twitterId;
    }

    public void setTwitterId(String twitterId) {
        this.twitterId = twitterId;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getTelegramId() {
        return telegramId;
    }

    public void setTelegramId(String telegramId) {
        this.telegramId = telegramId;
    }

    public String getAlgoritHm() {
        return algoritHm;
    }

    public void setAlgoritHm(String algoritHm) {
        this.algoritHm = algoritHm;
    }

    public String getProof() {
        return proof;
    }

    public void setProof(String proof) {
        this.proof = proof;
    }

    public String getPlatforms() {
        return platforms;
    }

    public void setPlatforms(String platforms) {
        this.platforms = platforms;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getContractAddress() {
        return contractAddress;
    }

    public void setContractAddress(String contractAddress) {
        this.contractAddress = contractAddress;
    }

    public String getIgnores() {
        return ignores;
    }

    public void setIgnores(String ignores) {
        this.ignores = ignores;
    }

    public String getFiat() {
        return fiat;
    }

    public void setFiat(String fiat) {
        this.fiat = fiat;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getCoinType() {
        return coinType;
    }

    public void setCoinType(int coinType) {
        this.coinType = coinType;
    }

    public String getAbi() {
        return abi;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getNetName() {
        return netName;
    }

    public void setNetName(String netName) {
        this.netName = netName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public int getDecimalNumber() {
        return decimalNumber;
    }

    public void setDecimalNumber(int decimalNumber) {
        this.decimalNumber = decimalNumber;
    }

    public int getIsExchange() {
        return isExchange;
    }

    public void setIsExchange(int isExchange) {
        this.isExchange = isExchange;
    }
}
