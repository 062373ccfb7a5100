package com.evdevan.comm.service.response;

import com.evdevan.comm.http.BaseResponseBean;

/**
 * The reply of binding a broker account: the user's quote power type and level.
 */
public class ReponseBindBroker extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String uid = "";
        public String pt = "";
        public String pl = "";

        public String getUid() {
            return uid;
        }

        public String getPt() {
            return pt;
        }

        public String getPl() {
            return pl;
        }
    }
}
