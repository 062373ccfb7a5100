/*
 * Holds the server's reply to entering a trade ring: room and stock details in data, plus the
 * message history as records. Each record carries a list of typed elements. Fields are public and
 * have no accessors or constructors, so they are read and written directly. The nested toString
 * methods build a debug string from the outer bean down through each record.
 */
package com.velverio.market.service.newstockService.response;

import com.evdevan.comm.http.BaseResponseBean;

import java.util.List;

public class ResponseTradeRingEnter extends BaseResponseBean {
    public DataBean data;

    public static class DataBean {
        public String groupId;
        public String name;
        public String stockId;
        public String roomNum;
        public String stockCode;
        /**
         * Message history in list order. toString below prints the bean's fields only when this
         * list is non-null and non-empty.
         */
        public List<MessageRecord> messageRecord;

        @Override
        public String toString() {
            // With no records the whole bean prints as the fixed text "MessageRecord null", even
            // when groupId, name and the other fields are set. roomNum is left out in both
            // branches.
            if (messageRecord != null && messageRecord.size() > 0) {
                String msgs = "";
                for (int i = 0; i < messageRecord.size(); i++) {
                    MessageRecord mSmessageRecord = messageRecord.get(i);
                    // Record strings are joined with no separator, so two records print as
                    // MessageRecord{...}MessageRecord{...}.
                    msgs += mSmessageRecord.toString();

                }

                return "DataBean{" +
                        "groupId='" + groupId + '\'' +
                        ", name='" + name + '\'' +
                        ", stockId='" + stockId + '\'' +
                        ", stockCode='" + stockCode + '\'' +
                        ", messageRecord=" + msgs +
                        '}';
            } else {
                return "MessageRecord null";
            }
        }

        public static class MessageRecord {
            public String msgId;
            public int seq;
            public String groupId;
            public String fromAccount;
            public int time;
            public String fromAccountNick;
            public String fromAccountHeadurl;
            public int pushState;
            public int index;
            public int support;
            public List<Elems> elems;

            @Override
            public String toString() {
                // Lists the scalar fields only; elems is not printed.
                return "MessageRecord{" +
                        "msgId='" + msgId + '\'' +
                        ", seq=" + seq +
                        ", groupId='" + groupId + '\'' +
                        ", fromAccount='" + fromAccount + '\'' +
                        ", time=" + time +
                        ", fromAccountNick='" + fromAccountNick + '\'' +
                        ", fromAccountHeadurl='" + fromAccountHeadurl + '\'' +
                        ", pushState=" + pushState +
                        ", index=" + index +
                        ", support=" + support +
                        '}';
            }

            /**
             * One message element. Content carries fields for every kind of element at once, and
             * which of them are meaningful depends on type, as the text field shows for
             * TIMTextElem.
             */
            public static class Elems {
                public Content content;
                public String type;

                public static class Content {
                    public int size;
                    public String uuid;
                    public String desc;
                    public int index;
                    public int second;
                    public String data;
                    /**
                     * Distinct from uuid above: Java field names are case-sensitive, so the two
                     * hold separate values.
                     */
                    public String UUID;
                    /** The text of a text element (type TIMTextElem). */
                    public String text;

                }
            }

            public static class UserIdentity {
                public int id;
                public int level;
                public String identityName;
                public String identityUrl;
                public int state;

            }
        }
    }
}
