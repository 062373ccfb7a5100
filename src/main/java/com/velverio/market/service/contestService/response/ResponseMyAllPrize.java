/*
 * Carries a DataBean with the total allbonus as a double, the cooperator, image and url Strings, a
 * list of PrizesBean rows and one InviteprizeBean. Each PrizesBean holds a rank and bonus as
 * Strings plus an int prizetype, while InviteprizeBean holds a double bonus and an int
 * validnumber. Nothing here sums the rows into allbonus, so the total is only what was set.
 */
package com.velverio.market.service.contestService.response;

import com.evdevan.comm.http.BaseResponseBean;
import java.util.List;

/**
 * All prizes of the user in a match: rank prizes, invitation prizes and the total.
 */
public class ResponseMyAllPrize extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A double that reads 0.0 when unset, so an absent total and a zero total look the same.
         */
        private double allbonus;
        private String cooperator;
        private String image;
        private String url;
        private List<PrizesBean> prizes;
        private InviteprizeBean inviteprize;

        public double getAllbonus() {
            return allbonus;
        }

        public void setAllbonus(double allbonus) {
            this.allbonus = allbonus;
        }

        public String getCooperator() {
            return cooperator;
        }

        public void setCooperator(String cooperator) {
            this.cooperator = cooperator;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<PrizesBean> getPrizes() {
            return prizes;
        }

        public void setPrizes(List<PrizesBean> prizes) {
            this.prizes = prizes;
        }

        public InviteprizeBean getInviteprize() {
            return inviteprize;
        }

        public void setInviteprize(InviteprizeBean inviteprize) {
            this.inviteprize = inviteprize;
        }

        public static class PrizesBean {
            private String rank;
            /**
             * Bonus is a String in each prize row but a double in InviteprizeBean, so adding them
             * needs this one parsed first.
             */
            private String bonus;
            /**
             * Primitive int with no allowed values checked here; unset it reads as 0.
             */
            private int prizetype;

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public String getBonus() {
                return bonus;
            }

            public void setBonus(String bonus) {
                this.bonus = bonus;
            }

            public int getPrizetype() {
                return prizetype;
            }

            public void setPrizetype(int prizetype) {
                this.prizetype = prizetype;
            }
        }

        public static class InviteprizeBean {
            private double bonus;
            /**
             * An int count that reads 0 when unset; the class does not tie it to bonus.
             */
            private int validnumber;

            public double getBonus() {
                return bonus;
            }

            public void setBonus(double bonus) {
                this.bonus = bonus;
            }

            public int getValidnumber() {
                return validnumber;
            }

            public void setValidnumber(int validnumber) {
                this.validnumber = validnumber;
            }
        }
    }
}
