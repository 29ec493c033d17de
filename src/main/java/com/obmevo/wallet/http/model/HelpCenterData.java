/*
 * Models one row of the help-centre list, tagged with a row kind for a multi-layout list adapter.
 */
package com.obmevo.wallet.http.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A help-centre row: itemType 0 is a section title, 1 an article title.
 */
public class HelpCenterData implements MultiItemEntity {
    private String helpTitle;
    private int itemType;

    public String getHelpTitle() {
        return helpTitle;
    }

    public void setHelpTitle(String helpTitle) {
        this.helpTitle = helpTitle;
    }

    /**
     * The adapter reads this to pick each row's layout, so its values must match the layouts it
     * registers.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
