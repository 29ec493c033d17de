/*
 * Holds one section of the dApp home list: its name, a display name that MainListAdapter prefers
 * when it is not empty, and the dApps shown in its grid.
 */
package com.obmevo.wallet.ui.activity.dapp;

import com.obmevo.wallet.http.model.DappData;

import java.util.List;

public class MainData {
    private String name;
    private String editName;
    private List<DappData> list;

    public void setEditName(String editName) {
        this.editName = editName;
    }

    public String getEditName() {
        return editName;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DappData> getList() {
        return list;
    }

    public void setList(List<DappData> list) {
        this.list = list;
    }
}
