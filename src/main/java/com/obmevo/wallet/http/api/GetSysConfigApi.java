/*
 * Fetches one system configuration block chosen by an int configType. It declares sysConfig for
 * the reply, which holds per-purchase bounds, daily, weekly and monthly purchase limits and
 * totals, a fee figure and an isBuy flag. Every field of the reply is a String, so callers must
 * parse numbers themselves.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetSysConfigApi implements IRequestApi {


    /**
     * Sent as an int, while the reply's configType field is a String.
     */
    private int configType;

    public GetSysConfigApi setConfigType(int configType) {
        this.configType = configType;
        return this;
    }

    @Override
    public String getApi() {
        return "admin/sysConfigInfo/detail";
    }

    /**
     * A non-static inner class, so an instance needs an enclosing GetSysConfigApi. It only stores
     * values and checks nothing between them, for example whether the minimum exceeds the maximum.
     */
    public class sysConfig{

        private String configType;
        /**
         * A String flag rather than a boolean, so testing it needs the exact text the server uses.
         */
        private String isBuy;
        /**
         * Per-purchase lower and upper bounds, kept as text.
         */
        private String buyEachTimeMin;
        private String buyEachTimeMax;
        /**
         * Each period has a Limit field and an Amount field; the code keeps them as separate
         * strings and never relates one to the other.
         */
        private String buyDayTotalLimit;
        private String buyDayTotalAmount;
        private String buyWeekTotalLimit;
        private String buyWeekTotalAmount;
        private String buyMonthTotalLimit;
        private String buyMonthTotalAmount;
        private String buyServiceFeeTimes;

        public String getBuyDayTotalAmount() {
            return buyDayTotalAmount;
        }

        public void setBuyDayTotalAmount(String buyDayTotalAmount) {
            this.buyDayTotalAmount = buyDayTotalAmount;
        }

        public String getBuyDayTotalLimit() {
            return buyDayTotalLimit;
        }

        public void setBuyDayTotalLimit(String buyDayTotalLimit) {
            this.buyDayTotalLimit = buyDayTotalLimit;
        }

        public String getBuyEachTimeMax() {
            return buyEachTimeMax;
        }

        public void setBuyEachTimeMax(String buyEachTimeMax) {
            this.buyEachTimeMax = buyEachTimeMax;
        }

        public String getBuyEachTimeMin() {
            return buyEachTimeMin;
        }

        public void setBuyEachTimeMin(String buyEachTimeMin) {
            this.buyEachTimeMin = buyEachTimeMin;
        }

        public String getBuyMonthTotalAmount() {
            return buyMonthTotalAmount;
        }

        public void setBuyMonthTotalAmount(String buyMonthTotalAmount) {
            this.buyMonthTotalAmount = buyMonthTotalAmount;
        }

        public String getBuyMonthTotalLimit() {
            return buyMonthTotalLimit;
        }

        public void setBuyMonthTotalLimit(String buyMonthTotalLimit) {
            this.buyMonthTotalLimit = buyMonthTotalLimit;
        }

        /**
         * Returns the fee value as received; nothing here parses or scales it.
         */
        public String getBuyServiceFeeTimes() {
            return buyServiceFeeTimes;
        }

        public void setBuyServiceFeeTimes(String buyServiceFeeTimes) {
            this.buyServiceFeeTimes = buyServiceFeeTimes;
        }

        public String getBuyWeekTotalAmount() {
            return buyWeekTotalAmount;
        }

        public void setBuyWeekTotalAmount(String buyWeekTotalAmount) {
            this.buyWeekTotalAmount = buyWeekTotalAmount;
        }

        public String getBuyWeekTotalLimit() {
            return buyWeekTotalLimit;
        }

        public void setBuyWeekTotalLimit(String buyWeekTotalLimit) {
            this.buyWeekTotalLimit = buyWeekTotalLimit;
        }

        /**
         * Returns the configType echoed in the reply as text, unlike the int request field of the
         * same name.
         */
        public String getConfigType() {
            return configType;
        }

        public void setConfigType(String configType) {
            this.configType = configType;
        }

        public String getIsBuy() {
            return isBuy;
        }

        public void setIsBuy(String isBuy) {
            this.isBuy = isBuy;
        }
    }
}
