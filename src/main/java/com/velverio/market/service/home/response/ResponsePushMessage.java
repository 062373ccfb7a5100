/*
 * Models a push message history response: data is a list of DataBean records, each with header
 * fields and a desc tree of audience, per-platform notification and options beans. Every field is
 * public, so values are read by walking the tree, and any level can be null when the payload omits
 * it.
 */
package com.velverio.market.service.home.response;

import com.google.gson.annotations.SerializedName;
import com.evdevan.comm.http.BaseResponseBean;

import java.util.List;

public class ResponsePushMessage extends BaseResponseBean {

    /**
     * Null or empty when no messages come back, so check both before indexing.
     */
    public List<DataBean> data;

    public static class DataBean {

        /**
         * alert and title recur in several nested classes, and each is filled from its own level
         * of the payload, so the top-level alert and the Android or iOS alert can differ.
         */
        public String alert;
        public String createdate;
        public DescBean desc;
        public String lang;
        public String orgcode;
        public String pushid;
        public String pushno;
        public int status;
        public String title;
        public String tp;
        public String type;
        public String userid;

        public static class DescBean {

            public AudienceBean audience;
            /**
             * message and sms_message are typed Object, so they have no fixed shape and need a
             * runtime type check before use.
             */
            public Object message;
            public NotificationBean notification;
            public OptionsBean options;
            public Object sms_message;

            public static class AudienceBean {
                public List<String> tag;
            }

            public static class NotificationBean {

                public String alert;
                public AndroidBean android;
                public IosBean ios;
                public WinphoneBean winphone;

                public static class AndroidBean {

                    public String alert;
                    public int builder_id;
                    public ExtrasBeanX extras;
                    public String title;

                    /**
                     * The X and XX suffixes only keep the three extras classes apart, and each of
                     * those classes declares a different set of fields.
                     */
                    public static class ExtrasBeanX {

                        public String browserWay;
                        public String code;
                        /**
                         * discountOrder, index, seq and type start at 0, so a missing value reads
                         * as 0, while the string extras stay null.
                         */
                        public int discountOrder;
                        public String dtitle;
                        public String groupId;
                        public String id;
                        public int index;
                        public String list;
                        public String listeddate;
                        public String market;
                        public String name;
                        public String nid;
                        public String number;
                        public String orgCode;
                        public String orgEx;
                        public String pushid;
                        public String pushpic;
                        public String releasedate;
                        public int seq;
                        public String sound;
                        public String stock;
                        public String stockCode;
                        public String stockId;
                        public String stockName;
                        public String sub_type;
                        public String title;
                        public String tp;
                        public String tradingAccount;
                        public int type;
                        public String url;
                        public String time;
                    }
                }

                public static class IosBean {

                    public String alert;
                    public String badge;
                    public Object category;
                    /**
                     * The key content-available contains a hyphen, which a Java identifier cannot
                     * hold; the field starts false.
                     */
                    @SerializedName("content-available")
                    public boolean contentavailable;
                    public ExtrasBean extras;
                    public String sound;

                    public static class ExtrasBean {

                        public String list;
                        public String market;
                        public String sound;
                        public String title;
                        public String tp;
                    }
                }

                public static class WinphoneBean {

                    /**
                     * _open_page and title are typed Object, unlike the Android string title, so
                     * they need a type check.
                     */
                    public Object _open_page;
                    public String alert;
                    public ExtrasBeanXX extras;
                    public Object title;

                    public static class ExtrasBeanXX {

                        public String list;
                        public String market;
                        public String sound;
                        public String tp;
                    }
                }
            }

            public static class OptionsBean {

                /**
                 * These options start at 0 or false when the payload leaves them out.
                 */
                public boolean apns_production;
                public int big_push_duration;
                public int override_msg_id;
                public int sendno;
                public int time_to_live;
            }
        }
    }
}
