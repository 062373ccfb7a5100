/*
 * Carries a list of won-prize rows, each with title, amount and time Strings, and a separate
 * double total in amount on the response itself.
 */
package com.velverio.market.service.contestService.response;

import com.evdevan.comm.http.BaseResponseBean;
import java.util.List;

/**
 * The prizes the user won in a match and their total.
 */
public class ResponseMyPrize extends BaseResponseBean {
    private List<DataBean> data;
    /**
     * This amount is a double on the response, while each row's amount is a String; nothing here
     * adds the rows into it, so the total is just what was set.
     */
    private double amount;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public static class DataBean {
        private String title;
        private String amount;
        private String time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
