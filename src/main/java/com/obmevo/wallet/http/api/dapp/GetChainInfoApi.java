/*
 * Fetches the list of chains from "dapp/basic/getChainInfo" without parameters. ChainInfo is the
 * shape of one chain entry: an id, net, display name, dapp net and a pull flag held as an int.
 */
package com.obmevo.wallet.http.api.dapp;

import com.hjq.http.config.IRequestApi;

public class GetChainInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "dapp/basic/getChainInfo";
    }

    /**
     * A non-static inner class, so creating an instance in Java code needs an enclosing
     * GetChainInfoApi instance.
     */
    public class ChainInfo {
        private int id;
        private String net;
        private String netName;
        private String netDapp;
        /**
         * Kept as an int rather than a boolean, so any integer value is preserved.
         */
        private int isPull;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getNetDapp() {
            return netDapp;
        }

        public void setNetDapp(String netDapp) {
            this.netDapp = netDapp;
        }

        public int getIsPull() {
            return isPull;
        }

        public void setIsPull(int isPull) {
            this.isPull = isPull;
        }
    }
}
