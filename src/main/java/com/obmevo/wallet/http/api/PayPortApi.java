/*
 * Lists payout ports filtered by status. payport gives the shape of each entry in the reply: id,
 * name, logo, URL and status.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 出金接口
 */
public class PayPortApi implements IRequestApi {
    @Override
    public String getApi() {
        return "exchange/sysPayPort/payPortList";
    }
    /**
     * The filter sent with the request defaults to 0 if setStatus is never called; the server
     * decides what each value selects.
     */
    private int status;

    public PayPortApi setStatus(int status) {
        this.status = status;
        return this;
    }


    /**
     * Holds one entry of the port list. Its status field is separate from the request filter of
     * the same name.
     */
    public class payport {
        private int id;
        private String portName;
        private String portLogo;
        private String portUrl;
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPortName() {
            return portName;
        }

        public void setPortName(String portName) {
            this.portName = portName;
        }

        public String getPortLogo() {
            return portLogo;
        }

        public void setPortLogo(String portLogo) {
            this.portLogo = portLogo;
        }

        public String getPortUrl() {
            return portUrl;
        }

        public void setPortUrl(String portUrl) {
            this.portUrl = portUrl;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
