/*
 * Holds the new-stock reply as three lists of stocks that share StockBean's code, name and price
 * range. The subclasses of StockBean add nothing and only tell the lists apart by type. Nothing in
 * this class sets a field, so data, any list or ipoprice stays null when the reply lacks it.
 */
package com.ixnelia.eipo.versionB.common.bean;

import com.evdevan.comm.http.BaseResponseBean;

import java.util.List;

/**
 * The reply of the new-stock home page: the stocks open for application, being listed and
 * listed, each with its code ("E" + code), name and offer price range.
 */
public class EipoResponseNewStock extends BaseResponseBean {
    /**
     * Null when the reply has no data object, so callers check it before reaching the lists.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The floor and ceiling are kept as text, as the reply gives them, and the screens join them
     * into the "floor-ceiling" range.
     */
    public static class IpopriceBean {
        private String floor;
        private String ceiling;

        public String getFloor() {
            return floor;
        }

        public String getCeiling() {
            return ceiling;
        }
    }

    public static class StockBean {
        private String code;
        private String name;
        private IpopriceBean ipoprice;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public IpopriceBean getIpoprice() {
            return ipoprice;
        }
    }

    public static class DataBean {
        private List<ApplystocksBean> applystocks;
        private List<ListingstocksBean> listingstocks;
        private List<ListedstocksBean> listedstocks;

        public List<ApplystocksBean> getApplystocks() {
            return applystocks;
        }

        public List<ListingstocksBean> getListingstocks() {
            return listingstocks;
        }

        public List<ListedstocksBean> getListedstocks() {
            return listedstocks;
        }

        /**
         * These empty subclasses exist only to type each list.
         */
        public static class ApplystocksBean extends StockBean {
        }

        public static class ListingstocksBean extends StockBean {
        }

        public static class ListedstocksBean extends StockBean {
        }
    }
}
