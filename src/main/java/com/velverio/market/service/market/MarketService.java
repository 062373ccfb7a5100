/*
 * Builds and sends the app's market-data, F10, news-comment and price-tip HTTP requests through
 * one shared MarketService instance. Each method picks a server host, appends the caller's
 * RequestSmart parameters to the query string with UrlBuilder, then either issues a GET or posts a
 * body, and hands the response to the caller's Callback or BaseCallBack through OkHttpUtils. Most
 * POST bodies are JSON produced by beanToJson from a request bean built from the method's
 * arguments; deletePriceTip instead sends the bean's own toParams text. The methods keep nothing
 * between calls, so they can be called in any order, and parsing and error handling belong to the
 * supplied callback.
 */
package com.velverio.market.service.market;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.BaseResponseBean;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.service.base.BaseService;
import com.evdevan.comm.service.base.RequestSmart;
import com.evdevan.comm.service.configService.RequestDeletePriceTip;
import com.evdevan.comm.service.reportService.impl.IReportServiceParser;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.evdevan.versionb.common.VersionBConfig;
import com.velverio.market.module.home.utils.HomeUtils;
import com.velverio.market.service.market.request.RequestBearBullData;
import com.velverio.market.service.market.request.RequestBrokerItemData;
import com.velverio.market.service.market.request.RequestFinaceDetail;
import com.velverio.market.service.market.request.RequestFundsFlow;
import com.velverio.market.service.market.request.RequestHistoryMoney;
import com.velverio.market.service.market.request.RequestInternationaleDate;
import com.velverio.market.service.market.request.RequestMktSGT;
import com.velverio.market.service.market.request.RequestMyHotChannels;
import com.velverio.market.service.market.request.RequestNewsDiscuss;
import com.velverio.market.service.market.request.RequestNewsDiscussLikes;
import com.velverio.market.service.market.request.RequestNewsReplyComment;
import com.velverio.market.service.market.request.RequestStockCode;
import com.velverio.market.service.market.request.RequestStockMoney_cloumn;
import com.velverio.market.service.market.request.RequestTenBigDealDate;
import com.velverio.market.service.market.request.RequestTradeDetail;
import com.velverio.market.service.market.request.RequestTransActionDetails;
import com.velverio.market.service.market.request.RquestMyStockNoticeList;
import com.velverio.market.service.market.response.ResponseAIH;
import com.velverio.market.service.market.response.ResponseBearBullData;
import com.velverio.market.service.market.response.ResponseBrokerItemData;
import com.velverio.market.service.market.response.ResponseFinaceDetail;
import com.velverio.market.service.market.response.ResponseFundsFlow;
import com.velverio.market.service.market.response.ResponseHistoryFundFlow;
import com.velverio.market.service.market.response.ResponseHistoryMoney;
import com.velverio.market.service.market.response.ResponseInternationaleDate;
import com.velverio.market.service.market.response.ResponseMarketOther;
import com.velverio.market.service.market.response.ResponseMyHotChannels;
import com.velverio.market.service.market.response.ResponseNewsDiscussBean;
import com.velverio.market.service.market.response.ResponseNewsDiscussLikeBean;
import com.velverio.market.service.market.response.ResponseNewsReplyCommentBean;
import com.velverio.market.service.market.response.ResponseStockMoney;
import com.velverio.market.service.market.response.ResponseStockMoney_cloumn;
import com.velverio.market.service.market.response.ResponseTenBigdealDate;
import com.velverio.market.service.market.response.ResponseTransActionDetails;
import com.velverio.market.service.newstockService.response.ResponseMyStockNotice;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.OkHttpUtils;

public class MarketService extends BaseService {
    private String url = null;
    /**
     * Created when the class is initialised, so getInstance normally returns this object without
     * building a new one.
     */
    private static MarketService marketService = new MarketService();
    public IReportServiceParser parser = new IReportServiceParser();

    /**
     * Private so that callers reach the service only through getInstance.
     */
    private MarketService() {
    }

    /**
     * Returns the shared instance, creating one only if the static field is null.
     */
    public static MarketService getInstance() {
        if (marketService == null) {
            marketService = new MarketService();
        }
        return marketService;
    }

    /**
     * 市场综合报价接口
     */
    public void getMktSGT(RequestSmart requestSmart, String market, String sort, String order,
                          String ignore_st, String include_algo, String mkt_yyyymmdd, String inlcude, Callback callback) {

        // The query string carries only the RequestSmart parameters; the ranking options go in the
        // JSON body instead. The arguments must be passed to RequestMktSGT in exactly this order,
        // because every one of them is a String and a swap would still compile.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/price/mkt_sgt_rank").append(requestSmart).build();

        RequestMktSGT rqMktSGT = new RequestMktSGT(market, sort, order, ignore_st, include_algo, mkt_yyyymmdd, inlcude);

        OkHttpUtils.postString()
                .url(url)
                .content(beanToJson(rqMktSGT))
                .build()
                .execute(callback);
    }

    /**
     * 沪(深)港通信息
     */
    public void getHKTong(RequestSmart smart, Callback callback) {
        // A plain GET with no body: the only parameters sent are those that append(smart) adds to
        // the query string.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/price/HKStocksThrough").append(smart).build();
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }



    /**
     * 买卖明细
     */
    public void getTradeDetail(RequestSmart smart, String code, int dataCount, int MkType, int TdMinNo, Callback callback) {
        // Returns before any request is made when VersionBConfig.isNeedSeeAnPan() is false and the
        // code is listed in HomeUtils.AnpanStockList. In that case the callback is never invoked,
        // so a caller waiting on it receives neither a success nor a failure.
        if (!VersionBConfig.isNeedSeeAnPan() && HomeUtils.AnpanStockList.contains(code)) {
            return;
        }
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/price/TradeDetails").append(smart).build();
        // The numeric arguments are sent as decimal strings: dataCount 50, MkType 1 and TdMinNo 0
        // become "50", "1" and "0" in the request bean.
        RequestTradeDetail rtd = new RequestTradeDetail(code, "" + dataCount, "" + MkType, "" + TdMinNo);
        OkHttpUtils.postString()
                .url(url)
                .content(beanToJson(rtd))
                .build()
                .execute(callback);
    }

    /**
     * 股票公告
     */
    public void getMyStockNoticeData(RequestSmart smart, String code, int nIndex, int nNum, BaseCallBack<ResponseMyStockNotice> baseCallBack) {
        // Paging is passed straight through: nIndex and nNum go into the body unchanged, and the
        // caller decides which slice of notices to ask for.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/f10/notice/list").append(smart).build();
        RquestMyStockNoticeList rqMyStockNoticeList = new RquestMyStockNoticeList(code, nIndex, nNum);
        OkHttpUtils.postString()
                .url(url)
                .content(beanToJson(rqMyStockNoticeList))
                .build()
                .execute(baseCallBack);
    }

    /**
     * 历史资金流
     */
    public void getHistoryMoneyFlows(RequestSmart smart, String code, int Type, String Date, int PageSize, BaseCallBack<ResponseHistoryMoney> baseCallBack) {

        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/HistoryMoneyFlows").append(smart).build();
        // Type and PageSize are turned into strings while Date is passed as given, so the caller
        // must supply the date already in the format the server expects.
        RequestHistoryMoney rhm = new RequestHistoryMoney(code, "" + Type, Date, "" + PageSize);
        OkHttpUtils.postString()
                .url(url)
                .content(beanToJson(rhm))
                .build()
                .execute(baseCallBack);
    }

    /**
     * 股票资金流接口
     */
    public void getStockMoney(RequestSmart rSmart, String stockcode, BaseCallBack<ResponseStockMoney> baseModelBack) {
        // Uses the F10 host rather than the JYB host, and sends the stock code as a query
        // parameter ahead of the RequestSmart parameters, so this GET needs no body.
        String url = new UrlBuilder().setHost(mServerM.getF10Server()).setPath("/jybapp/f10/zj/brief").append("code", stockcode).append(rSmart).build();
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(baseModelBack);
    }

    /**
     * 资金流栏目接口
     */
    public void getStockMoney_column(RequestSmart requestSmart, String stockcode, BaseCallBack<ResponseStockMoney_cloumn> baseModelBack) {
        // Also on the F10 host, but posts the code in a JSON body; the second field of the request
        // bean is always fixed at 0 here.
        String url = new UrlBuilder().setHost(mServerM.getF10Server()).setPath("/jybapp/price/StockMFByLevel").append(requestSmart).build();
        RequestStockMoney_cloumn rqSM_column = new RequestStockMoney_cloumn(stockcode, 0);
        OkHttpUtils.postString()
                .url(url)
                .content(beanToJson(rqSM_column))
                .build()
                .execute(baseModelBack);
    }

    /**
     * 沪(深)港通综合所有
     */
    public void getMarketOther(RequestSmart rSmart, BaseCallBack<ResponseMarketOther> baseModelBack) {
        // Fetches the combined overview as a GET with only the RequestSmart query parameters.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/price/mkt_other/index").append(rSmart).build();
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(baseModelBack);
    }


    /**
     * Reuses the caller's ListBean as the request body and overwrites its asc, start, top and code
     * fields first, so the caller's object is changed by this call. The page size is always 20;
     * for example, adding 1, start 40 and code "HK" are written into the bean before it is
     * serialised. The plain Callback leaves response parsing to the caller.
     */
    public void getMarketOtherRank(RequestSmart requestSmart, int adding, int start, String code, ResponseMarketOther.DataBean.SectionsBean.ListBean listBean, Callback callback) {
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/price/mkt_other/rank").append(requestSmart).build();
        listBean.setAsc(adding);
        listBean.setStart(start);
        listBean.setTop(20);
        listBean.setCode(code);
        OkHttpUtils.postString()
                .content(beanToJson(listBean))
                .url(url)
                .build()
                .execute(callback);
    }


    /**
     * 交易明细
     */
    public void getTransActionDetails(RequestSmart rSmart, String code, int page, int Type, BaseCallBack<ResponseTransActionDetails> baseModelBack) {

        // Both page and Type are stringified, so page 2 and Type 0 are sent as "2" and "0".
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/price/stock/gettransactiondetails").append(rSmart).build();
        RequestTransActionDetails baseRequestBean = new RequestTransActionDetails(code, "" + page, "" + Type);
        OkHttpUtils.postString()
                .content(beanToJson(baseRequestBean))
                .url(url)
                .build()
                .execute(baseModelBack);
    }

    /**
     * 财务摘要
     */

    public void getFinanceDetail(RequestSmart smart, String code, int denomination, int R_MDY_Type, BaseCallBack<ResponseFinaceDetail> baseModelBack) {
        // Unlike most methods here, the request bean takes denomination and R_MDY_Type as ints, so
        // their JSON form depends on how RequestFinaceDetail declares them.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/FinanceDetail").append(smart).build();

        RequestFinaceDetail requestFinaceDetail = new RequestFinaceDetail(code, denomination, R_MDY_Type);
        OkHttpUtils.postString()
                .content(beanToJson(requestFinaceDetail))
                .url(url)
                .build()
                .execute(baseModelBack);
    }



    /**
     * 请求当天资金流
     */
    public void getFundsFlow(RequestSmart smart, String code, String date, BaseCallBack<ResponseFundsFlow> baseModelBack) {
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/price/getfundsflow").append(smart).build();
        // Concatenating with "" leaves a non-null date unchanged, but a null date becomes the
        // four-letter text "null" in the body.
        RequestFundsFlow requestFundsFlow = new RequestFundsFlow(code, "" + date);
        OkHttpUtils.postString()
                .content(beanToJson(requestFundsFlow))
                .url(url)
                .build()
                .execute(baseModelBack);

    }

    /**
     * 请求历史资金流
     */
    public void getHistoryFundsFlow(RequestSmart smart, String code, String date, int length, BaseCallBack<ResponseHistoryFundFlow> baseModelBack) {
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/price/gethistoryfundsflow").append(smart).build();
        // Uses the three-argument RequestFundsFlow constructor (code, length, date), which adds a
        // length to the body that the same-day request at getFundsFlow does not send.
        RequestFundsFlow requestFundsFlow = new RequestFundsFlow(code, length, date);
        OkHttpUtils.postString()
                .content(beanToJson(requestFundsFlow))
                .url(url)
                .build()
                .execute(baseModelBack);
    }

    /**
     * 请求跨国汇率
     */
    public void getInternationaleDate(RequestSmart smart, String from, BaseCallBack<ResponseInternationaleDate> baseModelBack) {
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/price/ExRateList").append(smart).build();
        // The second argument to the request bean is always "0"; only the source currency varies
        // between calls.
        RequestInternationaleDate requestInternationaleDate = new RequestInternationaleDate(from, "0");
        // The 15000 ms (15 second) read, connect and write timeouts apply to this call only and
        // replace the client defaults for it.
        OkHttpUtils.postString()
                .content(beanToJson(requestInternationaleDate))
                .url(url)
                .build()
                .readTimeOut(15000L)
                .connTimeOut(15000L)
                .writeTimeOut(15000L)
                .execute(baseModelBack);
    }

    /**
     * 大单驾到接口
     */
    public void getTenBigDealData(RequestSmart smart, String StockCode, BaseCallBack<ResponseTenBigdealDate> baseModelBack) {
        // Only the stock code varies; the other three request fields are always "0", "-1" and "0".
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/price/ActiveStock").append(smart).build();
        RequestTenBigDealDate requestTenBigDealDate = new RequestTenBigDealDate(StockCode, "0", "-1", "0");
        OkHttpUtils.postString()
                .content(beanToJson(requestTenBigDealDate))
                .url(url)
                .build()
                .execute(baseModelBack);
    }

    /**
     * 港股牛熊证集合
     */
    public void getBearBullData(RequestSmart smart, String stockCode, BaseCallBack<ResponseBearBullData> baseModelBack) {
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/price/BBIStatistics").append(smart).build();

        // The body carries only the stock code; all other parameters come from RequestSmart in the
        // query string.
        RequestBearBullData requestBearBullData = new RequestBearBullData(stockCode);
        OkHttpUtils.postString()
                .content(beanToJson(requestBearBullData))
                .url(url)
                .build()
                .execute(baseModelBack);


    }

    /**
     * 个股热门频道接口
     */

    public void getHotChannel(RequestSmart smart, String stockcode, BaseCallBack<ResponseMyHotChannels> baseModelBack) {
        // Takes its host from ServerManager's news server rather than from the inherited mServerM
        // used by the earlier methods.
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getNewsServer()).setPath("/jybapp/news/my_hot_channels").append(smart).build();
        RequestMyHotChannels rMyHotChannels = new RequestMyHotChannels(stockcode);
        OkHttpUtils.postString()
                .content(beanToJson(rMyHotChannels))
                .url(url)
                .build()
                .execute(baseModelBack);

    }

    /**
     * AIH 沪（深）港通下推消息接口
     */
    public void getAIHPushMessage(RequestSmart smart, String code, BaseCallBack<ResponseAIH> baseModelBack) {

        // Sent to ServerManager's main server; the body is just the stock code wrapped in
        // RequestStockCode.
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getMainServer()).setPath("/jybapp/MutualMarket/PushMessage").append(smart).build();
        RequestStockCode requestStockCode = new RequestStockCode(code);
        OkHttpUtils.postString()
                .content(beanToJson(requestStockCode))
                .url(url)
                .build()
                .execute(baseModelBack);

    }

    /**
     * 删除价格提醒接口
     */
    public void deletePriceTip(RequestSmart smart, RequestDeletePriceTip rb, BaseCallBack<com.evdevan.comm.http.BaseResponseBean> baseCallBack) {
        // the session token itself is never written to the log
        LogUtil.i("delete", "session:" + (smart.m_session == null ? "null" : "<hidden>"));
        // The smart argument must not be null, because the log line above reads smart.m_session
        // before the URL is built and would throw first. The host comes from ServerManager's
        // subject server.
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getSubjectServer()).setPath("/jybapp/tips/delete").append(smart).build();
        // The logged URL leaves out the parameters that append(smart) put in the query string.
        LogUtil.i("delete", "url:" + new UrlBuilder().setHost(ServerManager.getInstance().getSubjectServer()).setPath("/jybapp/tips/delete").build());
        // The body is the text from rb.toParams() rather than a beanToJson result, so its format
        // is whatever RequestDeletePriceTip produces and not the JSON the other methods send.
        OkHttpUtils.postString()
                .content(rb.toParams())
                .url(url)
                .build()
                .execute(baseCallBack);

    }

    /**
     * 股票最新预览页舆情接口
     */

    public void getNewsDiscussList(RequestSmart smart, String code, int optimization, String updateTime, BaseCallBack<ResponseNewsDiscussBean> responseNewsDiscussBeanBaseCallBack) {
        // The JYB host is looked up through ServerManager.getInstance() here instead of through
        // mServerM; optimization and updateTime are passed unchanged into the body.
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getJYBServer()).setPath("/jybapp/NewsService/QueryCommentList").append(smart).build();
        RequestNewsDiscuss rNewsDiscuss = new RequestNewsDiscuss(optimization, code, updateTime);
        OkHttpUtils.postString()
                .content(beanToJson(rNewsDiscuss))
                .url(url)
                .build()
                .execute(responseNewsDiscussBeanBaseCallBack);

    }


    /**
     * 赞/取消赞
     */

    public void newsDiscussPraise(RequestSmart smart, String news_id, String comment_id, boolean like, BaseCallBack<ResponseNewsDiscussLikeBean> newsDiscussLikeBeanBaseCallBack) {

        // The flag selects the endpoint: like true sends the request to UnPraise, like false sends
        // it to Praise, and the body is the same in both cases.
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getJYBServer()).setPath(like ? "/jybapp/NewsService/UnPraise" : "/jybapp/NewsService/Praise").append(smart).build();
        RequestNewsDiscussLikes requestNewsDiscussLike = new RequestNewsDiscussLikes(news_id, comment_id);
        OkHttpUtils.postString()
                .content(beanToJson(requestNewsDiscussLike))
                .url(url)
                .build()
                .execute(newsDiscussLikeBeanBaseCallBack);
    }


    /**
     * 新闻/资讯/公告/评论点击回复接口
     *
     * @param news_id                           新闻ID
     * @param comment_id                        评论ID
     * @param parent_id                         前一条评论Id
     * @param pub_content                       评论内容
     */

    public void newsReplyComment(RequestSmart smart, String news_id, String comment_id, String parent_id, String pub_content, String pub_como, BaseCallBack<ResponseNewsReplyCommentBean> baseCallBack) {
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getJYBServer()).setPath("/jybapp/NewsService/ReplyComment").append(smart).build();
        // pub_como is passed through to the request bean alongside the documented fields, in the
        // fifth position.
        RequestNewsReplyComment requestNewsReplyComment = new RequestNewsReplyComment(news_id, comment_id, parent_id, pub_content, pub_como);
        OkHttpUtils.postString()
                .content(beanToJson(requestNewsReplyComment))
                .url(url)
                .build()
                .execute(baseCallBack);
    }


    /**
     * 经纪商买入卖出明细
     */
    public void getBrokerItemData(RequestSmart smart, String code, int index, BaseCallBack<ResponseBrokerItemData> baseModelBack) {
        // Goes to the F10 host from ServerManager.
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getF10Server()).setPath("/jybapp/F10Service/GetBrokerItemData").append(smart).build();
        // The current language from LanguageUtil.getLang() is read at call time and sent with each
        // request, and the index is stringified, so index 3 becomes "3".
        RequestBrokerItemData rBrokerItemData = new RequestBrokerItemData(code, "" + index, LanguageUtil.getLang());
        OkHttpUtils.postString()
                .content(beanToJson(rBrokerItemData))
                .url(url)
                .build()
                .execute(baseModelBack);
    }

}
