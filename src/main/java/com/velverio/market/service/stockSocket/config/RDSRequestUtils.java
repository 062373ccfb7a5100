/*
 * Builds RDS requests and hands them to a StockSocketManager for quotes, time-sharing, K-lines,
 * rankings, broker statistics, snapshots and trade details. Many methods first ask ReportBase
 * whether the code's market should be queried at all. They then build a request with a fresh
 * AppHelper UUID and wrap it in BaseRDSRequestProtocol, unless a dedicated protocol class is used,
 * and send it without waiting for a reply. A few methods go through requestBaseRDSResponseCallBack
 * instead, which connects, sends, and delivers the reply or failure to a listener on the main
 * thread, with a timeout. Instance state is the timeout and the isIndexPrice flag; some methods
 * also add UUIDs to sets in RDSSocketParser before sending.
 */
package com.velverio.market.service.stockSocket.config;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.http.JNetUtil;
import com.evdevan.comm.mapper.StockTypeMapper;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.system.AppHelper;
import com.velverio.market.module.markets.activity.StockBigChartActivity;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.service.stockSocket.listener.OnRDSResponseListener;
import com.velverio.market.service.stockSocket.listener.OnRDSResponseSuccessErrorListener;
import com.velverio.market.service.stockSocket.protocol.BaseRDSRequestProtocol;
import com.velverio.market.service.stockSocket.protocol.RequestKCPanHouDataProtocol;
import com.velverio.market.service.stockSocket.protocol.RequestStockTenDangProtocol;
import com.velverio.market.service.stockSocket.protocol.RequestTradeDetailProtocol;
import com.velverio.market.service.stockSocket.request.RequestBrokerItemData;
import com.velverio.market.service.stockSocket.request.RequestItemBrokerStatisticsData;
import com.velverio.market.service.stockSocket.request.RequestRDSAH;
import com.velverio.market.service.stockSocket.request.RequestRDSIndexData;
import com.velverio.market.service.stockSocket.request.RequestRDSItemPriceStatisticsData;
import com.velverio.market.service.stockSocket.request.RequestRDSKlineMinute;
import com.velverio.market.service.stockSocket.request.RequestRDSKlineTime;
import com.velverio.market.service.stockSocket.request.RequestRDSMarketBlockRank;
import com.velverio.market.service.stockSocket.request.RequestRDSMarketStaticData;
import com.velverio.market.service.stockSocket.request.RequestRDSNewWeek52List;
import com.velverio.market.service.stockSocket.request.RequestRDSOLTime;
import com.velverio.market.service.stockSocket.request.RequestRDSRank;
import com.velverio.market.service.stockSocket.request.RequestRDSRankBA;
import com.velverio.market.service.stockSocket.request.RequestRDSStockDynamic;
import com.velverio.market.service.stockSocket.request.RequestRDSStockRP;
import com.velverio.market.service.stockSocket.request.RequestRDSStockStatic;
import com.velverio.market.service.stockSocket.request.RequestRDSTopN;
import com.velverio.market.service.stockSocket.request.RequestRDSTradeDetailData;
import com.velverio.market.service.stockSocket.request.RequestRDSUSPanHouStatus;
import com.velverio.market.service.stockSocket.request.RequestUSPanHouSnapshot;
import com.velverio.market.service.stockSocket.response.BaseRDSResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 单例类 向rds socket的请求方法
 *
 */
public class RDSRequestUtils {
    /**
     * Seconds that requestBaseRDSResponseCallBack waits for a reply before its timeout operator
     * fails the stream. It is not final, so each new call reads whatever value the singleton holds
     * at that moment.
     */
    private long Request_TimeOut = 3;

    /**
     * The private constructor and holder class make getInstance return one shared object, built by
     * JVM class initialization the first time InstanceHolder is touched.
     */
    private RDSRequestUtils(){}
    private static class InstanceHolder {
        private final static RDSRequestUtils instance = new RDSRequestUtils();
    }
    public static RDSRequestUtils getInstance() {
        return InstanceHolder.instance;
    }
    /**
     * Returns true only when ReportBase says this market is not needed, and then nothing is sent.
     * In every other case it returns false, including when stockSocketManager is null and nothing
     * is sent either, so false does not prove that a request went out.
     */
    public boolean requestOlDataByRDS(final StockSocketManager stockSocketManager, final String stockCode, final boolean isHK) {
        if(ReportBase.isNoNeedAStockMarket(stockCode)) return true;
        if (stockSocketManager != null) {
            RequestRDSOLTime oltimeRDSBean = new RequestRDSOLTime(stockCode, AppHelper.getUUID());
            stockSocketManager.requestStockInfo(new BaseRDSRequestProtocol(oltimeRDSBean));
        }
        return false;
    }

    public boolean requestUSOlDataByRDS(final StockSocketManager stockSocketManager, final String stockCode,
                                        String marketId, final boolean isHK) {
        // The US variant gates on isNotInChinaNoRequestData instead of isNoNeedAStockMarket, with
        // the same true/false convention as requestOlDataByRDS.
        if(ReportBase.isNotInChinaNoRequestData(stockCode) ) return true;
        if (stockSocketManager != null) {
            // US index codes are sent without a market id; all other codes carry marketId.
            // marketId + "" turns a null marketId into the text "null".
            if (StockUtil.isUSIndexCode(stockCode)) {
                RequestRDSOLTime oltimeRDSBean = new RequestRDSOLTime(stockCode, AppHelper.getUUID());
                stockSocketManager.requestStockInfo(new BaseRDSRequestProtocol(oltimeRDSBean));
            } else {
                RequestRDSOLTime oltimeRDSBean = new RequestRDSOLTime(stockCode, marketId + "", AppHelper.getUUID());
                stockSocketManager.requestStockInfo(new BaseRDSRequestProtocol(oltimeRDSBean));
            }
        }
        return false;
    }

    /**
     * Sends nothing until connect calls back, and then sends three requests in a fixed order: rp,
     * dynamic and static, each with its own UUID. The callback sends them whatever isSuccess is.
     * With a null manager the method returns quietly, and there is no return value to tell the
     * caller.
     */
    public void requestStockInfoByRDS(final StockSocketManager stockSocketManager, final String stockCode, boolean isHK) {
        if(ReportBase.isNoNeedAStockMarket(stockCode)) return;
        if (stockSocketManager != null) {
            stockSocketManager.connect(new StockSocketManager.SocketConnectListener() {
                @Override
                public void onSocketConnectListener(boolean isSuccess) {
                    //实时交易数据
                    RequestRDSStockRP stockRP = new RequestRDSStockRP(stockCode, AppHelper.getUUID());
                    stockSocketManager.requestStockInfo(new BaseRDSRequestProtocol(stockRP));

                    RequestRDSStockDynamic dynamic = new RequestRDSStockDynamic(stockCode, AppHelper.getUUID());//结构体 key-value
                    stockSocketManager.requestStockInfo(new BaseRDSRequestProtocol(dynamic));

                    //个股基本信息
                    RequestRDSStockStatic stock = new RequestRDSStockStatic(stockCode, AppHelper.getUUID());//结构体 key-value
                    stockSocketManager.requestStockInfo(new BaseRDSRequestProtocol(stock));
                }
            });
        }
    }

    /**
     * Goes through requestBaseRDSResponseCallBack, so the reply reaches the listener on the main
     * thread or fails after Request_TimeOut seconds. The returned Disposable is dropped here, so
     * this call cannot be cancelled.
     */
    public void requestStockDynamicDataByRDS(String stockCode, OnRDSResponseListener onRDSResponseListener) {
        if(ReportBase.isNotInChinaNoRequestData(stockCode)) return;
        requestBaseRDSResponseCallBack(new BaseRDSRequestProtocol(new RequestRDSStockDynamic(stockCode, AppHelper.getUUID())), onRDSResponseListener);
    }

    public boolean requestKlineByRDS(final StockSocketManager stockSocketManager, final String stockCode, String klineType, int count, String date) {
        if (ReportBase.isNoNeedAStockMarket(stockCode)) return true;
        if (stockSocketManager != null) {
            // klineType is translated through StockTypeMapper.klineTypeWapper. A type missing from
            // that map sends nothing, yet the method still returns false, just as when a request
            // is sent.
            Integer ktype = StockTypeMapper.klineTypeWapper.get(klineType);
            if (ktype != null) {
                LogUtils.d("stockSocketManager 不为空 请求KlineByRDS");
                // Only the code, mapped type, count and date vary between calls; the "0", "0" and
                // "200" arguments are fixed. The numbers travel as strings, e.g. ktype 5 and count
                // 120 become "5" and "120".
                RequestRDSKlineTime requestRDSKlineTime = new RequestRDSKlineTime(stockCode, AppHelper.getUUID(), ktype + "", count + "", "0", "0", date, "200");
                stockSocketManager.requestStockInfo(new BaseRDSRequestProtocol(requestRDSKlineTime));
            }
        }
        return false;
    }

    public void requestSnapIndexByRDS(String stockCode) {
        if(ReportBase.isNoNeedAStockMarket(stockCode)) return;
        // Uses the application-wide manager from BaseApplication.baseContext rather than a
        // passed-in one, and sends without first waiting for connect.
        StockSocketManager.getInstance(BaseApplication.baseContext).requestStockInfo(new BaseRDSRequestProtocol(new RequestRDSMarketStaticData(stockCode, AppHelper.getUUID() )));
    }

    public void requestStockPriceByRDSJNZ(final StockSocketManager stockSocketManager, final String stockCode) {
        if(ReportBase.isNotInChinaNoRequestData(stockCode)) return;
        if (stockSocketManager != null) {
            stockSocketManager.connect(new StockSocketManager.SocketConnectListener() {
                @Override
                public void onSocketConnectListener(boolean isSuccess) {
                    //实时交易数据
                    String uuid = AppHelper.getUUID();
                    // The UUID is added to RDSSocketParser.JNZUuids before the request is built
                    // and sent, so the set already holds it before any reply can arrive. This is
                    // what sets this rp request apart from the one in requestStockInfoByRDS, whose
                    // UUID is not recorded anywhere.
                    RDSSocketParser.JNZUuids.add(uuid);
                    RequestRDSStockRP stockRP = new RequestRDSStockRP(stockCode, uuid);


                    stockSocketManager.requestStockInfo(new BaseRDSRequestProtocol(stockRP));
                }
            });
        }
    }

    public void requestIndexDataByRDS(String stockCode) {
        if(ReportBase.isNoNeedAStockMarket(stockCode)) return;
        StockSocketManager.getInstance(BaseApplication.baseContext).requestStockInfo(new BaseRDSRequestProtocol(new RequestRDSIndexData(stockCode, AppHelper.getUUID() )));
    }

    /**盘后数据**/
    public boolean requestKCBPanHou(final StockSocketManager stockSocketManager, String stockCode) {
        if(ReportBase.isNotInChinaNoRequestData(stockCode)) return true;
        if (stockSocketManager != null) {
            // RequestKCPanHouDataProtocol is sent as is, without the BaseRDSRequestProtocol
            // wrapper, and it receives only stockCode; no UUID is made here. Returns true only
            // when the market gate skips the request.
            stockSocketManager.requestStockInfo(new RequestKCPanHouDataProtocol(stockCode));
        }
        return false;
    }

    /** ****总成交额换手率 Start ***/
    /**l 最近成交明细*/
    private boolean isIndexPrice;
    /**
     * Every call overwrites the shared isIndexPrice field from m_type, and "I" marks an index.
     * Because the class is a singleton, the field always reflects the last item any caller asked
     * for. stockinfo must be non-null; a null m_type simply counts as not an index.
     */
    public void requestTradeByRDS(ItemBaseInfo stockinfo) {
        StockSocketManager stockSocketManager = StockSocketManager.getInstance(BaseApplication.baseContext);
        if ("I".equals(stockinfo.m_type)) {
            isIndexPrice = true;
        } else {
            isIndexPrice = false;
        }
        //非实时行情下的指数只请求5条最近成交明细
        int reqCount;
        // Only an index on an account that AccountUtils.isRealPT does not report as real-time gets
        // 5 rows; everything else gets 20. For example, an ordinary stock on that same account
        // still asks for 20.
        if (!AccountUtils.isRealPT(BaseApplication.baseContext) && isIndexPrice) {
            reqCount = 5;
        } else {
            reqCount = 20;
        }
        stockSocketManager.requestStockInfo(new RequestTradeDetailProtocol(stockinfo.m_itemcode,reqCount));
    }

    /**
     * 经纪持股统计
     * @param status
     * @param stockCode
     * @param newsCount
     */
    public void requestItemBrokerStatisticsData(String status,String stockCode,int newsCount ){
        // The method takes (status, stockCode, count), but the request constructor receives
        // (stockCode, status, count as a string). For example, newsCount 10 is sent as "10".
        StockSocketManager.getInstance(BaseApplication.baseContext).requestStockInfo(new BaseRDSRequestProtocol(
                new RequestItemBrokerStatisticsData(stockCode,status,String.valueOf(newsCount))));
    }

    /**
     * 券商/基金
     * @param status
     * @param stockCode
     * @param newsCount
     */
    public void requestBrokerItemData(String status,String stockCode,int newsCount ){
        // Same argument reordering as requestItemBrokerStatisticsData: stockCode goes before
        // status, and the count is converted to a string.
        StockSocketManager.getInstance(BaseApplication.baseContext).requestStockInfo(new BaseRDSRequestProtocol(
                new RequestBrokerItemData(stockCode,status,String.valueOf(newsCount))));
    }

    /**
     * 明细（得到的时间值紧靠当前的时间）
     * @param stockCode
     * @param k 0 普通分时图
     *          1 五档分时图
     */
    public boolean requestKlineMinute(String stockCode, int k, String N, String ND, String NT){
        if(ReportBase.isNoNeedAStockMarket(stockCode)) return true;
        // Sent with requestStockInfoZIP instead of requestStockInfo. N, ND and NT go through
        // unchanged, and the return convention follows the market gate above.
        StockSocketManager.getInstance(BaseApplication.baseContext)
                .requestStockInfoZIP(new BaseRDSRequestProtocol( new RequestRDSKlineMinute(stockCode,AppHelper.getUUID(),
                        k,N, ND, NT)));
        return false;
    }

    /**
     * 5日分时
     *
     * @param stockCode
     * @param k
     * @param N
     * @param ND
     * @param NT
     * @return
     */
    public boolean requestFiveMinute(String stockCode, int k, String N, String ND, String NT) {
        if(ReportBase.isNotInChinaNoRequestData(stockCode)) return true;
        StockSocketManager stockSocketManager = StockSocketManager.getInstance(BaseApplication.baseContext);
        String uuid = AppHelper.getUUID();
        // The UUID is registered in RDSSocketParser.fiveDayUuid before either branch sends, so
        // both branch requests carry a recorded id. requestKlineMinute and requestUSKlineMinute
        // register nothing.
        RDSSocketParser.fiveDayUuid.add(uuid);
        //美股非大图且开启盘前5日分时时，带盘前标记请求
        if (ReportBase.isUS(stockCode) && !StockBigChartActivity.isBigChart
                && JPreferences.getInstance(BaseApplication.baseContext)
                .getBoolean("flag_select_kline_uspanqian_5fs_status", false)) {
            stockSocketManager.requestStockInfoZIP(new BaseRDSRequestProtocol(new RequestRDSKlineMinute(stockCode, "100", uuid,
                    k, N, ND, "1000")));
            return false;
        }
        stockSocketManager.requestStockInfoZIP(new BaseRDSRequestProtocol(new RequestRDSKlineMinute(stockCode, uuid,
                        k, N, ND, NT)));
        return false;
    }


    /**
     * 沪深行业/概念
     *
     * @param stockCodes
     * @param marketId
     * @param sortType
     * @param orderType
     * @param attrCode
     * @param direction
     * @param nBeginPos
     * @param nReqCount
     */
    public void requestTopN(String stockCodes, int marketId, int sortType, int orderType, String attrCode,
                            String direction, int nBeginPos, int nReqCount) {
        // This overload has no sub order type. A fresh UUID is generated for every page request,
        // so each page has a different id.
        StockSocketManager.getInstance(BaseApplication.baseContext).requestStockInfo(new BaseRDSRequestProtocol(new RequestRDSTopN(stockCodes, AppHelper.getUUID(), marketId, sortType, orderType, attrCode, direction, nBeginPos, nReqCount)));
    }

    public void requestTopN(String stockCode, int marketId, int sortType, int orderType, int subOrderType, String attrCode,
                            String direction, int nBeginPos, int nReqCount) {
        // Same as the overload above, but passes subOrderType between orderType and attrCode.
        StockSocketManager.getInstance(BaseApplication.baseContext).requestStockInfo(new BaseRDSRequestProtocol(new RequestRDSTopN(stockCode, AppHelper.getUUID(), marketId,
                sortType, orderType, subOrderType, attrCode, direction, nBeginPos, nReqCount)));
    }


    public void requestRank(String stockCode, int rankType, int sortType, int orderType, String attrId,
                            String rankName, String stkCode, int fromDate, int toDate) {
        // Generates its own UUID, so the caller cannot learn which id this request carries.
        StockSocketManager.getInstance(BaseApplication.baseContext).requestStockInfo(new BaseRDSRequestProtocol(new RequestRDSRank(stockCode, AppHelper.getUUID(), rankType,
                sortType, orderType, attrId, rankName, stkCode, fromDate, toDate)));
    }

    public void requestRank(String uuid, String stockCode, int rankType, int sortType, int orderType, String attrId,
                            String rankName, String stkCode, int fromDate, int toDate) {
        // Same as the previous overload, except that the caller supplies the UUID and can
        // therefore match the reply to the request.
        StockSocketManager.getInstance(BaseApplication.baseContext).requestStockInfo(new BaseRDSRequestProtocol(new RequestRDSRank(stockCode, uuid, rankType,
                sortType, orderType, attrId, rankName, stkCode, fromDate, toDate)));
    }

    public void requestRank(int rankType, int sortType, int orderType, int nSubType, String fromYear,
                            String toYear, String category, int nBeginPos, int nReqCount) {
        // Rank by type with a year range and paging (nBeginPos, nReqCount); no stock code is
        // involved.
        StockSocketManager.getInstance(BaseApplication.baseContext).requestStockInfo(new BaseRDSRequestProtocol(new RequestRDSRank(rankType, AppHelper.getUUID(),
                sortType, orderType, nSubType, fromYear, toYear, category, nBeginPos, nReqCount)));
    }

    public void requestRank(int rankType, int sortType, int orderType, int nSubType,
                            String fromYear, String toYear, String category, int nBeginPos, int nReqCount,OnRDSResponseListener onRDSResponseListener) {
        // Same request as the overload above, but routed through requestBaseRDSResponseCallBack so
        // the reply reaches the listener; the Disposable is not passed back.
        requestBaseRDSResponseCallBack(new BaseRDSRequestProtocol(new RequestRDSRank(rankType, AppHelper.getUUID(),
                sortType, orderType, nSubType, fromYear, toYear, category, nBeginPos, nReqCount)), onRDSResponseListener);

    }

    /**
     *
     * @param stockCode 股票代码
     * @param mode 1 表示不转换，2 表示转换，null 表示不加这个字段(服务器默认为2)
     */
    public void requestItemPriceStatisticsData(String stockCode,String mode){
        StockSocketManager manager = StockSocketManager.getInstance(BaseApplication.baseContext);
        //美股盘前盘后
        if (ReportBase.isUS(stockCode) && !StockBigChartActivity.isBigChart) {

            int status = StockUtil.getCurrentPanHouType();
            manager.requestStockInfo(new BaseRDSRequestProtocol(new RequestRDSItemPriceStatisticsData(stockCode,String.valueOf(status), mode)));
        } else {
            manager.requestStockInfo(new BaseRDSRequestProtocol(new RequestRDSItemPriceStatisticsData(stockCode, mode)));
        }
    }
    public void requestUSItemPriceStatisticsData(String itemcode,String marketId,String country) {
        // Both this call and the US branch above pass three Strings, so overload resolution picks
        // the same constructor for both. Here marketId fills the position that received the status
        // there, and country the position that received mode.
        StockSocketManager.getInstance(BaseApplication.baseContext).requestStockInfo(new
                BaseRDSRequestProtocol(new RequestRDSItemPriceStatisticsData(itemcode,marketId, country)));
    }

    public void requestAH(String stockCode, int rankType, int sortType, int orderType, int nSubType, int nBeginPos, int nReqCount) {
        // Sent with a fresh UUID and no market gate, so it goes out for any code.
        StockSocketManager.getInstance(BaseApplication.baseContext).requestStockInfo(new BaseRDSRequestProtocol(new RequestRDSAH(stockCode, AppHelper.getUUID(), rankType,
                sortType, orderType, nSubType, nBeginPos, nReqCount)));

    }

    /** ****总成交额换手率 End ***/
    /** ****十档行情 Start ***/
    public void requestTenReportInfoByRDS(String stockCode) {
        if(ReportBase.isNoNeedAStockMarket(stockCode)) return;
        // RequestStockTenDangProtocol is sent directly, without the BaseRDSRequestProtocol
        // wrapper, and no UUID is made here.
        RequestStockTenDangProtocol protocol = new RequestStockTenDangProtocol(stockCode);
        StockSocketManager.getInstance(BaseApplication.baseContext).requestStockInfo(protocol);
    }
    /** ****十档行情  End***/
    /** ****最新交易明细   Start***/
    public void requestTradeDetailData(String stockCode, int dataFrequency, int nBeginPos, String nReqCount) {
        // Has no market gate and no UUID argument. nReqCount is passed as a String, while
        // nBeginPos stays an int.
        RequestRDSTradeDetailData requestRDSTradeDetailData = new RequestRDSTradeDetailData(stockCode, dataFrequency, nBeginPos, nReqCount);
        StockSocketManager.getInstance(BaseApplication.baseContext).requestStockInfo(new BaseRDSRequestProtocol(requestRDSTradeDetailData));
    }
    public void requestUSTradeDetailData(String stockCode, String marketId, int dataFrequency, int nBeginPos, String nReqCount) {
        // US form of requestTradeDetailData, which adds marketId right after the code.
        RequestRDSTradeDetailData requestRDSTradeDetailData = new RequestRDSTradeDetailData(stockCode,marketId, dataFrequency, nBeginPos, nReqCount);
        StockSocketManager.getInstance(BaseApplication.baseContext).requestStockInfo(new BaseRDSRequestProtocol(requestRDSTradeDetailData));
    }
    /** ****最新交易明细   End***/


    /**
     * 沪深行业/概念版块条件排行
     * @param attr_id
     * @param name
     * @param type
     * @param sort_field
     * @param sort_order
     * @param count
     */
    public void requestMarketBlockRank(String attr_id,String name,
                                       int type,int sort_field,int sort_order,int count){
        // The fresh UUID is the first constructor argument here, ahead of attr_id, unlike most
        // requests in this class, which put the code first.
        RequestRDSMarketBlockRank param = new RequestRDSMarketBlockRank(AppHelper.getUUID(),attr_id,name,
                type,sort_field,sort_order,count);
        StockSocketManager.getInstance(BaseApplication.baseContext).requestStockInfo(new BaseRDSRequestProtocol(param));
    }


    /**
     * 请求五档快照
     * @param stockSocketManager
     * @param stockCode
     * @return
     */
    public boolean  requestSnapshotBADataByRDS(final StockSocketManager stockSocketManager, String stockCode) {
        // Sends a RequestUSPanHouSnapshot in the standard wrapper. Returns true only when the
        // market gate skips it; a null manager returns false with nothing sent.
        if(ReportBase.isNotInChinaNoRequestData(stockCode)) return true;
        if(stockSocketManager != null) {
            RequestUSPanHouSnapshot rdsParseProtocal = new RequestUSPanHouSnapshot(stockCode, AppHelper.getUUID());
            stockSocketManager.requestStockInfo(new BaseRDSRequestProtocol(rdsParseProtocal));
        }
        return false;
    }
    public boolean requestSnapshotBADataByRDS(String stockCode, final OnRDSResponseListener onRDSResponseListener){
        // The listener overload has no market gate and always returns false. The reply or failure
        // arrives through requestBaseRDSResponseCallBack.
        requestBaseRDSResponseCallBack(new BaseRDSRequestProtocol(new RequestUSPanHouSnapshot(stockCode, AppHelper.getUUID())), onRDSResponseListener);
        return false;
    }


    /**
     * 请求美股盘前盘后交易状态
     * @param stockSocketManager
     * @param stockCode
     * @return
     */
    public boolean  requestUSTradeStatusDataByRDS(final StockSocketManager stockSocketManager, String stockCode) {
        if(ReportBase.isNotInChinaNoRequestData(stockCode)) return true;
        if(stockSocketManager != null) {
            // Status request with the usual convention: true means it was skipped by the market
            // gate, false means it was sent or the manager was null.
            RequestRDSUSPanHouStatus rdsParseProtocal = new RequestRDSUSPanHouStatus(stockCode, AppHelper.getUUID());
            stockSocketManager.requestStockInfo(new BaseRDSRequestProtocol(rdsParseProtocal));
        }
        return false;
    }
    public boolean requestUSTradeStatusDataByRDS(String stockCode, final OnRDSResponseListener onRDSResponseListener){
        // When the market gate skips the request, the listener gets neither a success nor a
        // failure call, because nothing is sent.
        if(ReportBase.isNotInChinaNoRequestData(stockCode)) return true;
        requestBaseRDSResponseCallBack(new BaseRDSRequestProtocol(new RequestRDSUSPanHouStatus(stockCode, AppHelper.getUUID())), onRDSResponseListener);
        return false;
    }


    /**
     * 明细（得到的时间值紧靠当前的时间）
     * @param stockCode
     * @param k 0 普通分时图
     *          1 五档分时图
     */
    public boolean requestUSKlineMinute(String stockCode, int k, String N, String ND, String NT){
        if(ReportBase.isNotInChinaNoRequestData(stockCode)) return true;
        StockSocketManager stockSocketManager = StockSocketManager.getInstance(BaseApplication.baseContext);
        //判断 是否开启美股盘前5日分时
        boolean is5DaysSupportHuGangTongFiveAttatch = JPreferences.getInstance(BaseApplication.baseContext).getBoolean("flag_select_kline_uspanqian_5fs_status", false);
        String note="";
        if(is5DaysSupportHuGangTongFiveAttatch)
            note = "100";


        if(is5DaysSupportHuGangTongFiveAttatch){
            stockSocketManager.requestStockInfoZIP(new BaseRDSRequestProtocol( new RequestRDSKlineMinute(stockCode,note,
                    AppHelper.getUUID(), k,N, ND, NT)));
        }
        else {
            stockSocketManager.requestStockInfoZIP(new BaseRDSRequestProtocol( new RequestRDSKlineMinute(stockCode,
                    AppHelper.getUUID(), k,N, ND, NT)));
        }
        return false;
    }

    /**经纪排行榜 Start **/
    public void requestRankBA(String stockCode, String time, String attrID, int rankType, int sortType, int orderType, int nReqCount){
        // Has no market gate; the fresh UUID goes fourth, after the code, time and attrID.
        RequestRDSRankBA requestRDSRankBA=new RequestRDSRankBA(stockCode, time, attrID, AppHelper.getUUID(), rankType, sortType, orderType, nReqCount);
        StockSocketManager stockSocketManager = StockSocketManager.getInstance(BaseApplication.baseContext);
        stockSocketManager.requestStockInfo(new BaseRDSRequestProtocol(requestRDSRankBA));
    }
    /**经纪排行榜 End **/


    /** 个股近期新高 **/
    public void requestNewWeek52List(String stockCode,int rank,int startTime){
        // The UUID is passed last here, after the code, rank and startTime.
        StockSocketManager.getInstance(BaseApplication.baseContext).requestStockInfo(new BaseRDSRequestProtocol(new RequestRDSNewWeek52List
                (stockCode,rank,startTime,AppHelper.getUUID())));
    }

    //-----------------------------------RxJava请求---------------------------------------------------//

    /**
     * 联系socket了
     * @param baseRDSRequestProtocol
     * @return
     */
    public Disposable requestBaseRDSResponseCallBack(final BaseRDSRequestProtocol baseRDSRequestProtocol, final OnRDSResponseListener responseSuccessListener) {
        // subscribeOn(io) runs the network check and connect off the main thread. timeout fails
        // the stream with a TimeoutException if no reply arrives within Request_TimeOut seconds (3
        // by default), and observeOn(main) runs both consumers on the Android main thread. The
        // returned Disposable lets a caller cancel the request before it finishes.
        return Observable.create(new ObservableOnSubscribe<BaseRDSResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<BaseRDSResponse> e) throws Exception {
                // With no network, it emits an error carrying the localized message and returns
                // without connecting. The onComplete after onError has no effect, because an
                // RxJava emitter ignores signals after its first terminal event.
                if(!JNetUtil.isNetworkAvailable(BaseApplication.baseContext)){  //判断网络
                    e.onError(new Exception(LanguageTransferUtils.changeSkinUtils.BASE_NET_WORK_ERROR));
                    e.onComplete();
                    return;
                }
                // Passes the emitter to sendRDSRequestCallBack once connect calls back, whatever
                // isConnect is, and the reply or error is pushed through that emitter. getInstance
                // is given null here, rather than a context.
                StockSocketManager.getInstance(null).connect(new StockSocketManager.SocketConnectListener() {
                    @Override
                    public void onSocketConnectListener(boolean isConnect) {
                        StockSocketManager.getInstance(null).sendRDSRequestCallBack(baseRDSRequestProtocol, e);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).timeout(Request_TimeOut, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<BaseRDSResponse>() {
            @Override
            public void accept(BaseRDSResponse basePushModel) throws Exception {
                // Logs the response's verify field, then hands the whole response to the listener
                // on the main thread.
                LogUtils.d(basePushModel.verify);
                responseSuccessListener.onSuccess(basePushModel);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Only listeners that also implement OnRDSResponseSuccessErrorListener hear about
                // failures, such as no network, a send error or a timeout. A plain
                // OnRDSResponseListener gets no call when the request fails. getMessage can be
                // null for exceptions created without a message.
                if(responseSuccessListener instanceof OnRDSResponseSuccessErrorListener)
                    ((OnRDSResponseSuccessErrorListener)responseSuccessListener).onFailure(throwable.getMessage());
            }
        });

    }
}
