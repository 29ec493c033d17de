package com.obmevo.wallet.http.model;

/**
 * One entry of the popular-coin page; callers join the ids.
 */
public class PopularPageInfoData {
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
