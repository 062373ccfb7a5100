/*
 * Holds the method-name strings used for RDS packets, so the code that sends requests and the code
 * that reads replies compare the same constants. Each field is a public static String. None is
 * final, so any code can reassign one at run time, and every later reader sees the new value.
 */
package com.velverio.market.service.stockSocket.config;

/**
 * 此类定义rds包的类型
 */

public class RDSPkgTypeMethods{


    public static String RDS_METHOD_TK="tk";
    public static String RDS_METHOD_MKT_STA="mkt_sta";
    public static String RDS_METHOD_BROKERITEMDATA="BrokerItemData";
    public static String RDS_METHOD_ItemStatus="ItemsStatus";
    public static String RDS_Method_ah="ah" ;




    //针对RDS的请求返回数据 方法名+id
    public static String RDS_Method_StockInfoStatic = "ItemStaticData";//股票基本信息
    public static String RDS_Method_StockInfoRP = "rp";//股票实时交易
    public static String RDS_Method_StockInfoDynamic = "ItemDynamicData";//股票动态信息(涨跌、总市值、成交量等等)
    public static String RDS_Method_OLTime = "ItemTimeSharing";//日内分时及昨收
    public static String RDS_Method_StockInfoKline = "hiskline";//k线
    /**
     * Unlike its neighbours, this value is a digit string rather than a word, so any comparison
     * against it must match "16" exactly as text.
     */
    public static String RDS_Method_StockIndexData = "16";//市场指数竞价与实时指标 (大盘)
    public static String RDS_METHOD_ItemSnapshotBA = "ItemSnapshotBA";  //即时指标
    public static String RDS_Method_TopN = "TopN";  //TopN
    public static String RDS_Method_Rank = "Rank";  //排名
    public static String RDS_METHOD_ITEMPRICESTATISTICSDATA = "ItemPriceStatisticsData"; //沽差
    public static String RDS_Method_StockMinuteKLine="MinuteKLine"; //分时
    public static String RDS_Method_RankBA="RankBA"; //经纪排行
    public static String RDS_METHOD_NewWeek52List="MarketRecentNewWeek52List";  //近期新高
    public static String RDS_METHOD_ITEMBROKERSTATISTICSDATA="ItemBrokerStatisticsData";//经纪及券商持股量排名
    public static String RDS_METHOD_MARKETBLOCKRANK = "MarketBlockRank";//沪深行业/概念版块条件排行

    public static String RDS_Method_MarketStaticData = "MarketStaticData";//报价页单个市场/指数静态数据
}
