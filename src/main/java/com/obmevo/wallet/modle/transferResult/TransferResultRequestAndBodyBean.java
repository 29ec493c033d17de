/*
 * Sends a transfer record id to a fixed path and reads back the transfer's sending address, hash,
 * amount and confirmation state. Bean exposes getters only, so its values come from the reply.
 */
package com.obmevo.wallet.modle.transferResult;

import com.obmevo.wallet.http.netWidget.ApiRequestAndBody;

/**
 * Result of one transfer, looked up by its record id.
 */
public class TransferResultRequestAndBodyBean extends ApiRequestAndBody {

    /**
     * Stays 0 unless setId is called before the request is sent.
     */
    private int id;

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getApi() {
        return "wallet/transfer/result";
    }

    /**
     * confirmState 0 waiting, 1 in progress, 2 successful, anything else failed.
     */
    public static class Bean {
        private String fromAddress;
        private String hashCode;
        private String amount;
        /**
         * An int, so a reply without it reads 0, the waiting state; any value other than 0, 1 or 2
         * counts as failed.
         */
        private int confirmState;

        public String getFromAddress() {
            return fromAddress;
        }

        public String getHashCode() {
            return hashCode;
        }

        public String getAmount() {
            return amount;
        }

        public int getConfirmState() {
            return confirmState;
        }
    }
}
