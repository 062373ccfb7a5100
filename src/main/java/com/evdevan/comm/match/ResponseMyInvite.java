/*
 * A reply bean whose payload is the data object, and getData returns null when the reply carried
 * none.
 */
package com.evdevan.comm.match;

import com.evdevan.comm.http.BaseResponseBean;

/**
 * The friends the user invited to a contest and the reward.
 */
public class ResponseMyInvite extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public double bonus;
        public int invitenumber;
        public int simulatecount;
        /**
         * Gson runs DataBean's no-argument constructor, so when the reply omits the link this
         * stays "" rather than null.
         */
        public String invitationurl = "";

        public double getBonus() {
            return bonus;
        }

        public int getInvitenumber() {
            return invitenumber;
        }

        public int getSimulatecount() {
            return simulatecount;
        }

        public String getInvitationurl() {
            return invitationurl;
        }
    }
}
