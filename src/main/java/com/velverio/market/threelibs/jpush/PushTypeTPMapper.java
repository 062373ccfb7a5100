/*
 * Holds the string values of the tp field in JPush extras. MyPushBroadCastReceiver compares them
 * case-sensitively with TextUtils.equals, so each constant must match the sender's spelling and
 * case exactly. Comma-separated ALL_ strings group several of these values. Two public static
 * lists hold further groups, filled by static initializers when the class is first loaded. The
 * lists are mutable and shared, so a change made by any caller is seen by every reader.
 */
package com.velverio.market.threelibs.jpush;

import java.util.ArrayList;

public class PushTypeTPMapper {
    public final static String PUSHTYPE_NEWS						= "news";
    public final static String PUSHTYPE_CHANNEL						= "channel";
    /**
     * Upper case is part of the value, so "h5" would not match.
     */
    public final static String PUSHTYPE_H5							= "H5";
    public final static String PUSHTYPE_INFORMATIONTOPICS			= "informationtopics";
    public final static String PUSHTYPE_FUTURE_REPORT               = "future_report";

    public final static String PUSHTYPE_COMMENTREPLY				= "commentreply";
    public final static String TRADENEWS                            = "tradenews";      // 交易提醒
    public final static String PUSHTYPE_IBROKER                     = "ibroker";      // 交易提醒
    /**
     * Capitalised "Alert"; a lower-case tp would not match.
     */
    public final static String ALERT                                = "Alert";

    public final static String PUSHTYPE_STOCK_NOTICE                = "notice";      // pts重要公告
    public final static String PUSHTYPE_STOCK_PTS                   = "pts";      // pts重要公告
    public final static String PUSHTYPE_STOCK_RSCVIDEO              = "rscvideo";      // 视频
    public final static String PUSHTYPE_STOCK_SUBJECT               = "subject";      // 专题？
    public final static String PUSHTYPE_ROADSHOW                    = "roadshow";
    /**
     * Lists twelve everyday types. EveyDayPushList below holds seven of them, leaving out news,
     * subject, newguess, guess and future_report.
     */
    public final static String ALL_PUSHTYPE_EVERYDAY                = "news,channel,H5,informationtopics,ibroker,LiveVideo,longshort,huodong,subject,newguess,guess,future_report";
    /**
     * Joins the values of PUSHTYPE_STOCK_RSCVIDEO and PUSHTYPE_ROADSHOW as literals, so changing
     * either constant's value does not update this string.
     */
    public final static String ALL_PUSHTYPE_ROADSHOW                = "rscvideo,roadshow";
    /**
     * Joins the values of PUSHTYPE_MutualMarket and PUSHTYPE_CONVENTIONMUTUALMARKET as literals.
     */
    public final static String ALL_PUSHTYPE_ZGTST                = "MutualMarket,conventionMutualMarket";
    /**
     * Includes member and Margin, which are declared under the VIP group below. It leaves out
     * MarginNew, NewStockBrief, StockOffer, VipExpiryDays and VipUsing.
     */
    public final static String ALL_PUSHTYPE_NEW_STOCK               = "newstock,StockMargin,PlacingResult,StockQuotation,IPOSubscribe,DarkMarket,member,application,Margin,newsubscribe,MarginChanges,StockpurchaseDate,aiporecordStockWiningPush,pushApplyStockData,pushDarkPoolsStockData,stockWinPrediction";
    /**
     * Joins the values of PUSHTYPE_PUSHPURCHASECHANGE, PUSHTYPE_SOWMIS and
     * PUSHTYPE_PUSHNEWSSOWMIS.
     */
    public final static String ALL_PUSHTYPE_VIP_SERVICE             = "pushPurchaseChange,Sowmis,NewsSowmis";




    //新股相关通知
    public final static String PUSHTYPE_NEWSTOCK                    = "newstock";      // 新股来了
    public final static String PUSHTYPE_MutualMarket                    = "MutualMarket";
    public final static String PUSHTYPE_CONVENTIONMUTUALMARKET                    = "conventionMutualMarket";
    public final static String PUSHTYPE_MARGINNEW                   = "MarginNew";      // IPO
    public final static String PUSHTYPE_NEWSTOCKBRIEF               = "NewStockBrief";      // 新股名称提示
    public final static String PUSHTYPE_STOCKMARGIN                 = "StockMargin";      // 新股行情前提醒
    public final static String PUSHTYPE_PLACINGRESULT               = "PlacingResult";      // 配售结果
    public final static String PUSHTYPE_STOCKQUOTATION              = "StockQuotation";      // 新股行情
    public final static String PUSHTYPE_IPOSUBSCRIBE                = "IPOSubscribe";      // 新股认购提醒
    public final static String PUSHTYPE_DARKMARKET                  = "DarkMarket";      // 深暗市提醒
    /**
     * The value is "application", which has no link to the constant's name.
     */
    public final static String PUSHTYPE_NEWSTOCKTABLE               = "application";      // 评级报表
    public final static String PUSHTYPE_NEWSUBSCRIBE                = "newsubscribe";
    public final static String PUSHTYPE_MARGINCHANGES               = "MarginChanges";
    public final static String PUSHTYPE_AIPORECORDSTOCKWININGPUSH   = "aiporecordStockWiningPush";
    public final static String PUSHTYPE_PUSHAPPLYSTOCKDATA          = "pushApplyStockData";
    public final static String PUSHTYPE_PUSHDARKPOOLSSTOCKDATA      = "pushDarkPoolsStockData";
    public final static String PUSHTYPE_STOCKWINPREDICTION          = "stockWinPrediction";
    //VIP
    public final static String PUSHTYPE_MARGIN                      = "Margin";      // VIP融资提醒
    public final static String PUSHTYPE_MEMBER                      = "member";      // member提醒
    public final static String PUSHTYPE_VIPEXPIRYDAYS               = "VipExpiryDays"; // 会员到期
    public final static String PUSHTYPE_VIPUSING                    = "VipUsing"; // 会员生效
    /**
     * guess, newguess and ReportStock are the three types that get direct handling on Huawei
     * devices at API 28 or later in the receiver's isNoShowMessage.
     */
    public final static String PUSHTYPE_NEWGUESSRESULT              = "guess";
    public final static String PUSHTYPE_NEWGUESS                    = "newguess";

    //优质服务推送
    public final static String PUSHTYPE_SOWMIS                      = "Sowmis";      //需求推送
    public final static String PUSHTYPE_PUSHPURCHASECHANGE          = "pushPurchaseChange";      //上架下架通知
    public final static String PUSHTYPE_PUSHNEWSSOWMIS             = "NewsSowmis";      // 最快时间向用户推我们对外售卖产品对应的需求

    //新加的推送类型
    public final static String PUSHTYPE_REPORTSTOCK                  = "ReportStock";      // 新加的推送三方券商内容
    public final static String PUSHTYPE_SYSMSG                       = "SysMsg";      // 新加的推送消息中心内容
    /**
     * Same value as PUSHTYPE_SYSMSG, so a tp of "SysMsg" matches both constants.
     */
    public final static String ALL_SYSMSG = "SysMsg";      // 系统消息

    public final static String CICMSG                      = "CICMsg";      // 证券系统消息
    public final static String ALL_RedPoint = "ALL_RedPoint";      // 所有推送红点显示
    public final static String PUSHTYPE_STOCKOFFER                   = "StockOffer";      // 新股 深暗市发行
    public final static String PUSHTYPE_STOCKPURCHASEDATE            = "StockpurchaseDate"; // 新股申购日期
    /**
     * The value "sds" is the one the receiver checks for this reminder on arrival.
     */
    public final static String PUSHTYPE_JIEJINTIXING                 = "sds"; // 解禁提醒
    /**
     * The receiver reads a warning_stocks field from the extra when tp equals this value.
     */
    public final static String PUSHTYPE_RISKMAGNIFIER                = "riskmagnifier";

    public final static String PUSHTYPE_TRADINGRINGCUSTOMMSG         = "tradingringCustomMsg";
    public final static String PUSHTYPE_TRADINGRING             = "TradingRing";
    /**
     * Joins the values of PUSHTYPE_TRADINGRINGCUSTOMMSG and PUSHTYPE_TRADINGRING.
     */
    public final static String ALL_TRADERING                         = "tradingringCustomMsg,TradingRing"; // 交易圈自定义消息 和 交易圈OA消息

    //pts变更
    public final static String PUSHTYPE_BINDEDEMAIL                  = "BindedEmail";
    public final static String PUSHTYPE_HITNEWRECORD                  = "HitNewRecord";
    public final static String PUSHTYPE_PUSHDARKENDINFO               = "pushDarkEndInfo";
    public final static String PUSHTYPE_HUODONG = "huodong";
    public final static String PUSHTYPE_LiveVideo = "LiveVideo";
    public final static String PUSHTYPE_LONGSHORT = "longshort";
    /**
     * Filled below with the values of PUSHTYPE_COMMENTREPLY, PUSHTYPE_STOCK_PTS,
     * PUSHTYPE_STOCK_NOTICE and PUSHTYPE_STOCK_RSCVIDEO. They are written as literals, so changing
     * a constant's value does not change the list.
     */
    public static ArrayList<String> notEveyDayPushList = new ArrayList<String>();

    /**
     * Filled below with seven of the values in ALL_PUSHTYPE_EVERYDAY, also written as literals.
     */
    public static ArrayList<String> EveyDayPushList = new ArrayList<String>();

    static {
        notEveyDayPushList.add("commentreply");
        notEveyDayPushList.add("pts");
        notEveyDayPushList.add("notice");
        notEveyDayPushList.add("rscvideo");
    }

    static {
        EveyDayPushList.add("channel");
        EveyDayPushList.add("H5");
        EveyDayPushList.add("informationtopics");
        EveyDayPushList.add("ibroker");
        EveyDayPushList.add("LiveVideo");
        EveyDayPushList.add("longshort");
        EveyDayPushList.add("huodong");
    }

    /**
     * These four types are handled entirely inside the receiver's isNoShowMessage. It posts an
     * event for each one and returns false, so no further processing runs.
     */
    public final static String PushType_Report = "matchreport";
    public final static String PushType_Award = "matchaward";
    public final static String PushType_Dynamic = "matchdynamic";
    public final static String PushType_Upgrade = "upgrade";

}
