/*
 * Records one dapp connection for a wallet user as a LitePal row, holding the dapp's name, link
 * and icon, a topic string, a chain id, the connect time, a version and some extra text fields. It
 * implements Serializable, so a whole record can be written out, for example into an Android
 * Bundle. Each field has a plain getter and setter.
 */
package com.obmevo.wallet.litpal.db;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * @ClassName:WalletConnectDB
 * @Description:
 */
public class WalletConnectDB extends LitePalSupport implements Serializable {

    /**
     * The snake-case names carry into the accessors, such as getDapp_name and setDapp_url.
     */
    private String dapp_name;

    private String dapp_url;

    private String dapp_icon;

    private String topic;

    /**
     * The column defaults to 1, but a new Java object holds 0 until setcChainId runs; the
     * accessors keep the lowercase c, as getcChainId and setcChainId.
     */
    @Column(defaultValue = "1")
    private int cChainId;

    /**
     * Kept as text, so ordering by this column compares strings, not times.
     */
    private String connectTime;

    private String userId;

    private String dec;
    private String net;
    private String tokenName;

    //默认1
    @Column(defaultValue = "1")
    private int version;

    public void setNet(String net) {
        this.net = net;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }

    public String getNet() {
        return net;
    }

    public String getTokenName() {
        return tokenName;
    }


    public void setDec(String dec) {
        this.dec = dec;
    }

    public String getDec() {
        return dec;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getDapp_name() {
        return dapp_name;
    }


    public void setcChainId(int cChainId) {
        this.cChainId = cChainId;
    }

    public int getcChainId() {
        return cChainId;
    }

    public void setDapp_name(String dapp_name) {
        this.dapp_name = dapp_name;
    }

    public String getDapp_url() {
        return dapp_url;
    }

    public void setDapp_url(String dapp_url) {
        this.dapp_url = dapp_url;
    }

    public String getDapp_icon() {
        return dapp_icon;
    }

    public void setDapp_icon(String dapp_icon) {
        this.dapp_icon = dapp_icon;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(String connectTime) {
        this.connectTime = connectTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
