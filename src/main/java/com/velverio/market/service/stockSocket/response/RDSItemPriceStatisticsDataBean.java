/*
 * Shape of the per-price volume answer, read through getters and changed through setters. clone
 * gives callers rows they can set and sort while the parsed bean stays as it was.
 */
package com.velverio.market.service.stockSocket.response;

import java.util.ArrayList;
import java.util.List;

/**
 * RDS "ItemPriceStatisticsData": the volume traded at each price, rows [price, buy volume,
 * sell volume, neutral volume] as strings, with the day's totals of each side in info.
 */
public class RDSItemPriceStatisticsDataBean extends BaseRDSResponse implements Cloneable {
    private StextBean stext;

    public StextBean getStext() {
        return stext;
    }

    /** A copy whose rows can be changed and sorted without touching this bean. */
    @Override
    public RDSItemPriceStatisticsDataBean clone() throws CloneNotSupportedException {
        // super.clone copies field references, so the copy would share stext; the steps below give
        // it new beans.
        RDSItemPriceStatisticsDataBean copy = (RDSItemPriceStatisticsDataBean) super.clone();
        // A null stext, data or list stays null in the copy instead of becoming empty.
        if (stext != null) {
            copy.stext = new StextBean();
            copy.stext.result = stext.result;
            copy.stext.msg = stext.msg;
            if (stext.data != null) {
                DataBean data = new DataBean();
                // info is the same InfoBean object in both beans, so its setters change the
                // original as well; zl is an immutable String.
                data.info = stext.data.info;
                data.zl = stext.data.zl;
                if (stext.data.list != null) {
                    data.list = new ArrayList<>();
                    for (List<String> row : stext.data.list) {
                        // Each row gets its own ArrayList, so setting, adding or sorting cells in
                        // the copy leaves this bean's rows unchanged; the String cells themselves
                        // are shared.
                        data.list.add(new ArrayList<>(row));
                    }
                }
                copy.stext.data = data;
            }
        }
        return copy;
    }

    public static class StextBean {
        private int result;
        private String msg;
        private DataBean data;

        public DataBean getData() {
            return data;
        }
    }

    public static class DataBean {
        private String zl;
        private List<List<String>> list;
        private InfoBean info;

        public List<List<String>> getList() {
            return list;
        }

        /**
         * Stores the given list itself, so later changes to that list show through getList.
         */
        public void setList(List<List<String>> list) {
            this.list = list;
        }

        public InfoBean getInfo() {
            return info;
        }
    }

    public static class InfoBean {
        /** Volume bought (outer), sold (inner) and neutral. */
        private String cjlwp;
        private String cjlnp;
        private String cjlzxp;

        public String getCjlwp() {
            return cjlwp;
        }

        public void setCjlwp(String cjlwp) {
            this.cjlwp = cjlwp;
        }

        public String getCjlnp() {
            return cjlnp;
        }

        public void setCjlnp(String cjlnp) {
            this.cjlnp = cjlnp;
        }

        public String getCjlzxp() {
            return cjlzxp;
        }

        public void setCjlzxp(String cjlzxp) {
            this.cjlzxp = cjlzxp;
        }
    }
}
