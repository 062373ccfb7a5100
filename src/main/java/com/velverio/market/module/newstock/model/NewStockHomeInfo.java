/*
 * Serializable holder for a group of home-page new stocks: an int flag plus a list of DataBean
 * entries carrying each stock's code, name, subscription figures and price range. Apart from
 * apType, every field is private and reached through plain getters and setters. Being Serializable
 * lets the whole group be put into an Intent or Bundle.
 */
package com.velverio.market.module.newstock.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group of new stocks of the home page (the guess section), with its flag.
 */
public class NewStockHomeInfo implements Serializable {
    private int flag;
    private List<DataBean> stocksList;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public List<DataBean> getStocksList() {
        return stocksList;
    }

    public void setStocksList(List<DataBean> stocksList) {
        this.stocksList = stocksList;
    }

    /**
     * Most fields are Strings; only apType and flag1 (int) and isdarkpools (boolean) are not.
     * Values such as minimum capital and days left therefore stay as text and need parsing before
     * any arithmetic.
     */
    public static class DataBean implements Serializable {
        /**
         * Public and without accessors, unlike every other field, so it is read and written
         * directly.
         */
        public int apType;
        private String code;
        private String name;
        private String resultdate;
        private String minimumcapital;
        private String leftdays;
        private boolean isdarkpools;
        private String ceiling;
        private String floor;
        private String ipopricing;
        private int flag1;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getResultdate() {
            return resultdate;
        }

        public void setResultdate(String resultdate) {
            this.resultdate = resultdate;
        }

        public String getMinimumcapital() {
            return minimumcapital;
        }

        public void setMinimumcapital(String minimumcapital) {
            this.minimumcapital = minimumcapital;
        }

        public String getLeftdays() {
            return leftdays;
        }

        public void setLeftdays(String leftdays) {
            this.leftdays = leftdays;
        }

        /**
         * Both isIsdarkpools and isdarkpools return the same field, so either can be used.
         */
        public boolean isIsdarkpools() {
            return isdarkpools;
        }

        public boolean isdarkpools() {
            return isdarkpools;
        }

        public void setIsdarkpools(boolean isdarkpools) {
            this.isdarkpools = isdarkpools;
        }

        public String getCeiling() {
            return ceiling;
        }

        public void setCeiling(String ceiling) {
            this.ceiling = ceiling;
        }

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public String getIpopricing() {
            return ipopricing;
        }

        public void setIpopricing(String ipopricing) {
            this.ipopricing = ipopricing;
        }

        public int getFlag1() {
            return flag1;
        }

        public void setFlag1(int flag1) {
            this.flag1 = flag1;
        }
    }
}
