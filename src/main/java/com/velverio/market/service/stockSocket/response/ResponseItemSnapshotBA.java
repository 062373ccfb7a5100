/*
 * Models a snapshot response whose stext wraps a result code, a message and a data block holding a
 * list of USPanHouSnapshotItemBean items. isNotNull is the gate callers use before reading the
 * list: it walks the chain from the response down to the list.
 */
package com.velverio.market.service.stockSocket.response;

import com.velverio.market.module.markets.bean.USPanHouSnapshotItemBean;

import java.util.List;

public class ResponseItemSnapshotBA extends BaseRDSResponse {

    private StextBean stext;


    /**
     * Short-circuits from the response down through stext and data to the list. It returns false
     * for null at any level and also for an empty list, so a true result guarantees at least one
     * item.
     */
    public static boolean isNotNull(ResponseItemSnapshotBA ba) {
        return (ba != null && ba.getStext() != null
                && ba.getStext().getData() != null
                && ba.getStext().getData().getList() != null && ba.getStext().getData().getList().size() > 0);
    }

    /**
     * verify is not declared in this class, so it comes from BaseRDSResponse; these accessors only
     * expose it.
     */
    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public com.velverio.market.service.stockSocket.response.ResponseItemSnapshotBA.StextBean getStext() {
        return stext;
    }

    public void setStext(com.velverio.market.service.stockSocket.response.ResponseItemSnapshotBA.StextBean stext) {
        this.stext = stext;
    }


    public static class StextBean {

        private int result;
        private String msg;
        private DataBean data;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            private List<USPanHouSnapshotItemBean> list;

            public List<USPanHouSnapshotItemBean> getList() {
                return list;
            }

            public void setList(List<USPanHouSnapshotItemBean> list) {
                this.list = list;
            }
        }
    }

}
