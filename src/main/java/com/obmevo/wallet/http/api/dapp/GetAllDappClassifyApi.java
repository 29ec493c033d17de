package com.obmevo.wallet.http.api.dapp;

import com.hjq.http.config.IRequestApi;

/**
 * Lists every DApp category. The request carries no parameters.
 */
public class GetAllDappClassifyApi implements IRequestApi {

    @Override
    public String getApi() {
        return "dapp/basic/getAllCategories";
    }

    /**
     * editName, when set, is the display name shown instead of name.
     */
    public static class Classify {
        private String name;
        private String editName;
        private String icon;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEditName() {
            return editName;
        }

        public void setEditName(String editName) {
            this.editName = editName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
