/*
 * Carries one DataBean with url, no, image, turnover and unit Strings under the data field of a
 * BaseResponseBean; each accessor stores or returns one field.
 */
package com.velverio.market.service.contestService.response;

import com.evdevan.comm.http.BaseResponseBean;

/**
 * The user's invitation to a match: its link, number, picture and the day's turnover.
 */
public class ResponseUserInvite extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String url;
        /**
         * A String, so any leading zeros are kept exactly as set.
         */
        private String no;
        private String image;
        /**
         * Turnover and unit are kept apart and neither is parsed, so any display of the figure
         * with its unit is built outside this class.
         */
        private String turnover;
        private String unit;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTurnover() {
            return turnover;
        }

        public void setTurnover(String turnover) {
            this.turnover = turnover;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
