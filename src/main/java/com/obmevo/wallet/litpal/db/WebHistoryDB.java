/*
 * Stores one browsing history entry as a LitePal row: page title, full URL, domain, icon URL, a
 * time value and an int that marks whether the page is a dapp. It implements Serializable, so an
 * entry can be passed as a whole object.
 */
package com.obmevo.wallet.litpal.db;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class WebHistoryDB extends LitePalSupport implements Serializable {

    private String title;
    private String webUrl;

    //对应Dapp 0是 DApp
    private int isDapp;

    public void setIsDapp(int isDapp) {
        this.isDapp = isDapp;
    }

    public int getIsDapp() {
        return isDapp;
    }


    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getDomainUrl() {
        return domainUrl;
    }

    public void setDomainUrl(String domainUrl) {
        this.domainUrl = domainUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    private String domainUrl;
    private String iconUrl;

    /**
     * A boxed Long, so time is null until set, and unboxing it to a long then throws
     * NullPointerException.
     */
    private Long time;

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
