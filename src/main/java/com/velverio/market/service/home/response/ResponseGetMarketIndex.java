package com.velverio.market.service.home.response;

import com.evdevan.comm.http.BaseResponseBean;
import java.io.Serializable;
import java.util.List;

/**
 * The home index card: the quotes of the indices shown.
 */
public class ResponseGetMarketIndex extends BaseResponseBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            public String code;
            public String abbrname;
            public String now;
            public String zde;
            public String zdf;
            public String ze;
            public String zl;

            public String getCode() {
                return code;
            }

            public String getAbbrname() {
                return abbrname;
            }

            /** The last price (the "now" field; xj in the quote keys). */
            public String getXj() {
                return now;
            }

            /** The change (the "zde" field; zd in the quote keys). */
            public String getZd() {
                return zde;
            }

            public String getZdf() {
                return zdf;
            }
        }
    }
}
