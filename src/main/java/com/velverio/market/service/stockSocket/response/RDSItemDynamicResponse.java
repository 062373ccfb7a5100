/*
 * Holds the nested payload of one item's dynamic quote message. The outer response carries stext,
 * which wraps a result code, a message and a data block. That data block has code, name and type
 * beside optional street-goods, stock and common sections. The beans are plain public fields
 * filled by whatever deserializes the message. isDataNotNull is the check callers run before
 * reaching into stext.data.
 */
package com.velverio.market.service.stockSocket.response;

/**
 * Dynamic quote data of a single item received over the RDS socket.
 */
public class RDSItemDynamicResponse extends BaseRDSResponse {

    /**
     * May be null when the message carries no payload; check it with isDataNotNull before use.
     */
    public StextBean stext;//第二层数据

    public static class StextBean {
        public String msg;
        public int result;
        public DataBean data;

        public static class DataBean {

            public String code;
            public String name;
            public String type;
            public StreetGoodsBean streetgoods;
            public StockBean stock;
            public CommBean comm;

            public static class StreetGoodsBean {

                public String dcz;
                public String ggbl;
                public String yj;
                public CbbcBean cbbc;

                public static class CbbcBean {

                    public String nz;
                    public String zbl;
                }
            }

            public static class StockBean {

                public String telemsg;
                public HkBean hk;
                public IndexBean index;

                public static class HkBean {

                    public String ccyd;
                    public int ap;
                }

                public class IndexBean {

                    public String cpp;
                    public String csz;
                    public String cxd;
                }
            }

            public static class CommBean {
                public MktStaBean mkt_sta;
                public float xj;
                public float zs;
                public float jk;
                public float lo;
                public float hi;
                public String l52;
                public String h52;
                public String lb;
                public String bs;

                public static class MktStaBean {

                    /**
                     * Each status field starts as an empty string, so an instance built without a
                     * value for it reads "" rather than null.
                     */
                    public String A = "";
                    public String B = "";
                    public String C = "";
                    public String E = "";
                    public String N = "";
                    public String EQ = "";
                    public String F = "";
                    public String X = "";
                }
            }
        }
    }


    /**
     * Returns true only when res, its stext and stext.data are all non-null. The nested
     * streetgoods, stock and comm sections are not checked and may still be null.
     */
    public static boolean isDataNotNull(RDSItemDynamicResponse res) {
        return !(res == null || res.stext == null || res.stext.data == null);
    }
}
