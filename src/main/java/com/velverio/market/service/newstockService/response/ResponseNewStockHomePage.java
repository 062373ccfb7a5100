/*
 * Holds the new-stock home answer as plain nested beans: the response keeps one DataBean, which
 * groups four lists of stock entries and a list of news items. Every type only stores and returns
 * values; nothing here parses, checks or converts them. Prices, dates, capital and day counts stay
 * strings as received, so any arithmetic or formatting is left to the caller. Fields start null,
 * or false for the flags, until a setter fills them.
 */
package com.velverio.market.service.newstockService.response;

import com.evdevan.comm.http.BaseResponseBean;
import java.util.List;

/**
 * The new-stock home: stocks open for subscription, grey-market (listing) stocks, listed stocks and news.
 */
public class ResponseNewStockHomePage extends BaseResponseBean {
    /**
     * Null until setData is called, and getData returns it as is, so callers check it before
     * reading any list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each list field is null rather than empty until set, and each getter hands back the same
     * list object it holds, so changes made through a returned list show in this bean.
     */
    public static class DataBean {
        private List<ApplystocksBean> applystocks;
        private List<ListingstocksBean> listingstocks;
        private List<ListedstocksBean> listedstocks;
        /**
         * Uses the same entry type as listingstocks, so code that reads one list reads the other
         * the same way; the two are separate fields, and setting one leaves the other untouched.
         */
        private List<ListingstocksBean> list;
        private List<NewsBean> news;

        public List<ApplystocksBean> getApplystocks() {
            return applystocks;
        }

        public void setApplystocks(List<ApplystocksBean> applystocks) {
            this.applystocks = applystocks;
        }

        public List<ListingstocksBean> getListingstocks() {
            return listingstocks;
        }

        public void setListingstocks(List<ListingstocksBean> listingstocks) {
            this.listingstocks = listingstocks;
        }

        public List<ListedstocksBean> getListedstocks() {
            return listedstocks;
        }

        public void setListedstocks(List<ListedstocksBean> listedstocks) {
            this.listedstocks = listedstocks;
        }

        public List<ListingstocksBean> getList() {
            return list;
        }

        public void setList(List<ListingstocksBean> list) {
            this.list = list;
        }

        public List<NewsBean> getNews() {
            return news;
        }

        public void setNews(List<NewsBean> news) {
            this.news = news;
        }

        /**
         * An entry open for subscription: besides code and name it carries the result date,
         * minimum capital, days left, the dark-pool flag, a price-range object and a pricing
         * string, which are stored independently of each other.
         */
        public static class ApplystocksBean {
            private String code;
            private String name;
            private String resultdate;
            private String minimumcapital;
            /**
             * A string, so it must be parsed before any numeric comparison; a blank or non-numeric
             * value would make such a parse fail.
             */
            private String leftdays;
            private boolean isdarkpools;
            private IpopriceBean ipoprice;
            private String ipopricing;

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
             * The bean-style is prefix sits on a field already named isdarkpools, giving
             * isIsdarkpools; renaming this getter breaks every caller that uses it.
             */
            public boolean isIsdarkpools() {
                return isdarkpools;
            }

            public void setIsdarkpools(boolean isdarkpools) {
                this.isdarkpools = isdarkpools;
            }

            /**
             * Null when no range was set; check it before reading the ceiling or the floor.
             */
            public IpopriceBean getIpoprice() {
                return ipoprice;
            }

            public void setIpoprice(IpopriceBean ipoprice) {
                this.ipoprice = ipoprice;
            }

            public String getIpopricing() {
                return ipopricing;
            }

            public void setIpopricing(String ipopricing) {
                this.ipopricing = ipopricing;
            }

            /**
             * The price range as two strings; nothing enforces an order between them, so a floor
             * above the ceiling is kept as given.
             */
            public static class IpopriceBean {
                private String ceiling;
                private String floor;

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
            }
        }

        /**
         * A grey-market entry shared by listingstocks and list: code, name and the dark-pool flag,
         * which reads false when never set.
         */
        public static class ListingstocksBean {
            private String code;
            private String name;
            private boolean isdarkpools;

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

            public boolean isIsdarkpools() {
                return isdarkpools;
            }

            public void setIsdarkpools(boolean isdarkpools) {
                this.isdarkpools = isdarkpools;
            }
        }

        /**
         * A listed entry with only code and name, and no dark-pool flag.
         */
        public static class ListedstocksBean {
            private String code;
            private String name;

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
        }

        /**
         * A news item whose id, title and time are all strings; the time is not parsed here.
         */
        public static class NewsBean {
            private String nid;
            private String title;
            private String time;

            public String getNid() {
                return nid;
            }

            public void setNid(String nid) {
                this.nid = nid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
