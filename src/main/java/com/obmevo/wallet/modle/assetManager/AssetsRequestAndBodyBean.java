/*
 * Holds asset list rows as nested types: Bean only wraps the TokenList type, which carries four
 * text values per token.
 */
package com.obmevo.wallet.modle.assetManager;

/**
 * 资产列表的数据：每个 TokenList 一行（名称、美元价值、余额、图标）
 */
public class AssetsRequestAndBodyBean {

    public static class Bean {

        /**
         * Has getters only; nothing in this class assigns the fields, so they stay null unless
         * filled from outside.
         */
        public static class TokenList {
            private String name;
            private String dollar;
            private String balance;
            private String icon;

            public String getName() {
                return name;
            }

            public String getDollar() {
                return dollar;
            }

            public String getBalance() {
                return balance;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
