/*
 * Models the home icon list response: data wraps a list of ListBean entries read through public
 * fields, and both nested classes are Serializable so entries can be passed on by Java
 * serialization.
 */
package com.velverio.market.service.home.response;

import com.google.gson.annotations.SerializedName;
import com.evdevan.comm.http.BaseResponseBean;

import java.io.Serializable;
import java.util.List;

public class ResponseHomeIconList extends BaseResponseBean {
    public DataBean data;
    public static class DataBean implements Serializable{

        /**
         * Null when the payload has no list, so check it before iterating.
         */
        public List<ListBean> list;
        public static class ListBean implements Serializable{

            public String Mode;
            public String IconNo;
            public String ResourceType;
            public int Sorting;
            public String RedirectLink;
            public String ChtName;
            public String ChsName;
            public String MenuIcon;
            public String BrowserWay;
            public String RecommendIcon;
            public String org;
            /**
             * Filled from the JSON key "Version".
             */
            @SerializedName("Version")
            public String VersionX;
            public String MenuIconNew;
        }
    }
}
