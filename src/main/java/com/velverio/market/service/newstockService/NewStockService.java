/*
 * Sends requests for new-listing stock data, detail pages and several market queries, and hands
 * each reply to a callback supplied by the caller. Each method builds a URL from a server host, a
 * service path and the values of a RequestSmart that UrlBuilder appends. It then wraps the
 * method's arguments in a request bean, turns the bean into JSON with the inherited beanToJson,
 * and sends it. Most methods post through OkHttpUtils. Others use OkGo to get a response cache, a
 * request tag or a reply they parse themselves. Every method returns at once, and results arrive
 * only through the callback.
 */
package com.velverio.market.service.newstockService;

import com.google.gson.Gson;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.MyBaseCallBack;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.base.BaseService;
import com.evdevan.comm.service.base.RequestSmart;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.guesschange.logic.GuessChangeLogic;
import com.velverio.market.service.market.request.RequestSearchSponsor;
import com.velverio.market.service.market.response.ResponseSearchSponsor;
import com.velverio.market.service.newstockService.request.RequestCBBCData;
import com.velverio.market.service.newstockService.request.RequestGuessHomePage;
import com.velverio.market.service.newstockService.request.RequestHistorySponsor;
import com.velverio.market.service.newstockService.request.RequestIndustryFm;
import com.velverio.market.service.newstockService.request.RequestListedMarket;
import com.velverio.market.service.newstockService.request.RequestMarket;
import com.velverio.market.service.newstockService.request.RequestMarketHKNiuXiong;
import com.velverio.market.service.newstockService.request.RequestNewStockDetailsBrief;
import com.velverio.market.service.newstockService.request.RequestNewStockDetailsBrief2;
import com.velverio.market.service.newstockService.request.RequestNewStockHomePage;
import com.velverio.market.service.newstockService.request.RequestNewStockMarginInfo;
import com.velverio.market.service.newstockService.request.RequestNewStockNews;
import com.velverio.market.service.newstockService.request.RequestNewStockTable;
import com.velverio.market.service.newstockService.request.RequestPlacingResult;
import com.velverio.market.service.newstockService.request.RequestStockFm;
import com.velverio.market.service.newstockService.response.ResponseCBBCData;
import com.velverio.market.service.newstockService.response.ResponseIndustryFm;
import com.velverio.market.service.newstockService.response.ResponseMarketHKNiuXiong;
import com.velverio.market.service.newstockService.response.ResponseNewStockA;
import com.velverio.market.service.newstockService.response.ResponseNewStockAdminList;
import com.velverio.market.service.newstockService.response.ResponseNewStockDetailsBrief;
import com.velverio.market.service.newstockService.response.ResponseNewStockDetailsManager;
import com.velverio.market.service.newstockService.response.ResponseNewStockDetailsMargin;
import com.velverio.market.service.newstockService.response.ResponseNewStockGradeList;
import com.velverio.market.service.newstockService.response.ResponseNewStockHistorySponsor;
import com.velverio.market.service.newstockService.response.ResponseNewStockHomePage;
import com.velverio.market.service.newstockService.response.ResponseNewStockIntroduceList;
import com.velverio.market.service.newstockService.response.ResponseNewStockIssue;
import com.velverio.market.service.newstockService.response.ResponseNewStockIussueDetails;
import com.velverio.market.service.newstockService.response.ResponseNewStockListedMarket;
import com.velverio.market.service.newstockService.response.ResponseNewStockListedMarket2;
import com.velverio.market.service.newstockService.response.ResponseNewStockListedMarketUSA;
import com.velverio.market.service.newstockService.response.ResponseNewStockMarginHistory;
import com.velverio.market.service.newstockService.response.ResponseNewStockNews;
import com.velverio.market.service.newstockService.response.ResponseNewStockNum;
import com.velverio.market.service.newstockService.response.ResponseNewStockTable;
import com.velverio.market.service.newstockService.response.ResponseNewStockTableNum;
import com.velverio.market.service.newstockService.response.ResponseNewStockUSA;
import com.velverio.market.service.newstockService.response.ResponsePlacingResult;
import com.velverio.market.service.newstockService.response.ResponseStockFm;
import com.velverio.market.service.newstockService.response.ResponseTradeRingEnter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新股相关接口Service
 *
 */

public class NewStockService extends BaseService {

    /**
     * Created when the class loads, so getInstance normally returns this object without building a
     * new one.
     */
    private static NewStockService newStockService = new NewStockService();
    /**
     * Public, static and mutable, so any caller can change its contents. Being a plain ArrayList,
     * access from several threads needs coordination outside this class.
     */
    public static ArrayList<String> anPanStocks = new ArrayList<>();

    /**
     * Private so other classes cannot create instances and must go through getInstance.
     */
    private NewStockService() {
    }

    /**
     * Returns the shared instance. A new one is created only if the field is null, and that check
     * is not synchronised.
     */
    public static NewStockService getInstance() {
        if (newStockService == null) {
            newStockService = new NewStockService();
        }
        return newStockService;
    }

    private String url;

    /**
     * Sends a GET to the trade-ring server's /stockInfoChatroom path with the stock code and a
     * theme, and OkGo hands the reply to baseCallBack.
     */
    public void getTradeRingEnter(String stockCode, MyBaseCallBack<ResponseTradeRingEnter> baseCallBack) {
        // Removes every ".HK" in the code, so "00700.HK" becomes "00700" and a code without the
        // suffix passes unchanged. A null stockCode throws NullPointerException here.
        stockCode = stockCode.replace(".HK", "");
//        theme 如果是夜间模式，需要传dark，否则传white
        String url = new UrlBuilder().setHost(mServerM.getTradeRingServer()).setPath("/stockInfoChatroom").append("stockCode", stockCode).append("theme", BaseConfig.IS_NIGHT_SKIN ? "dark" : "white").build();
        // Asynchronous: the call returns before the reply arrives.
        OkGo.get(url).execute(baseCallBack);
    }
    /**
     * 获取新股新股首页
     */
    public void getNewStockHomePage(RequestSmart requestSmart, String marketType, int applyCode, final BaseCallBack<ResponseNewStockHomePage> baseCallBack) {
        // The RequestSmart values go into the URL, while the market type and applyCode travel in
        // the JSON body built below.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/NewStocksHome").append(requestSmart).build();

        RequestNewStockHomePage requestNewStockHomePage = new RequestNewStockHomePage(marketType, applyCode);
        // postString sends the bean's JSON as the request body, and execute delivers the outcome
        // to baseCallBack, which is typed for ResponseNewStockHomePage.
        OkHttpUtils.postString().url(url).content(beanToJson(requestNewStockHomePage)).build().execute(baseCallBack);
    }

    /**
     * 获取新股首页猜涨跌数据
     */
    public void getNewStockGuessHomePage(RequestSmart requestSmart, String userId, int marketType, final BaseCallBack<ResponseNewStockHomePage> baseCallBack) {

        // Posts to the ApplyStocks path, not to the NewStocksHome path used by the other home-page
        // methods.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/ApplyStocks").append(requestSmart).build();

        if (MarketApplication.isProduct) {
        }
        // The third constructor argument is always an empty string here, so only userId and
        // marketType come from the caller.
        RequestGuessHomePage requestGuessHomePage = new RequestGuessHomePage(userId, marketType, "");

        OkHttpUtils.postString().url(url).content(beanToJson(requestGuessHomePage)).build().execute(baseCallBack);
    }

    /**
     * 获取新股首页离线缓存
     */
    public void getNewStockHomePageCache(RequestSmart requestSmart, String marketType, int applyCode, final AbsCallback<ResponseNewStockHomePage> callBack) {

        // Same endpoint and body as getNewStockHomePage, but sent through OkGo so the reply can be
        // cached.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/NewStocksHome").append(requestSmart).build();

        RequestNewStockHomePage requestNewStockHomePage = new RequestNewStockHomePage(marketType, applyCode);

        // With FIRST_CACHE_THEN_REQUEST, OkGo delivers a stored reply first if one exists and then
        // still makes the network request. The callback can therefore fire twice, once with cached
        // data and once with fresh data. The cache key joins the path, marketType and applyCode,
        // so marketType "M" with applyCode 2 is stored under the path followed by "M2".
        OkGo.<ResponseNewStockHomePage>post(url)
                .upJson(beanToJson(requestNewStockHomePage))
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .cacheKey("/jybapp/F10Service/NewStocksHome" + marketType + applyCode)
                .execute(callBack);
    }

    /**
     * 获取新股首页 A股
     */
    public void getNewStockHomeA(RequestSmart requestSmart, String marketType, int applyCode, final BaseCallBack<ResponseNewStockA> baseCallBack) {

        // Identical URL and body to getNewStockHomePage. Only the callback's response type,
        // ResponseNewStockA, differs.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/NewStocksHome").append(requestSmart).build();

        RequestNewStockHomePage requestNewStockHomePage = new RequestNewStockHomePage(marketType, applyCode);

        // The reply goes to a callback typed for ResponseNewStockA, so the same endpoint serves
        // the A-share view.
        OkHttpUtils.postString().url(url).content(beanToJson(requestNewStockHomePage)).build().execute(baseCallBack);
    }


    /**
     * 获取新股首页 USA
     */
    public void getNewStockHomeUSA(RequestSmart requestSmart, String marketType, int applyCode, final BaseCallBack<ResponseNewStockUSA> baseCallBack) {

        // Same request as the other NewStocksHome methods, answered into ResponseNewStockUSA.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/NewStocksHome").append(requestSmart).build();

        RequestNewStockHomePage requestNewStockHomePage = new RequestNewStockHomePage(marketType, applyCode);

        // Posts the same JSON body as getNewStockHomePage, so the server tells the markets apart
        // only by marketType.
        OkHttpUtils.postString().url(url).content(beanToJson(requestNewStockHomePage)).build().execute(baseCallBack);
    }

    /**
     * 获取新股首页 USA Apply
     */
    public void getNewStockHomeUSAApply(RequestSmart requestSmart, String userId, int marketType, final BaseCallBack<ResponseNewStockUSA> baseCallBack) {

        // The host comes from GuessChangeLogic rather than mServerM, and the path carries no
        // /jybapp prefix.
        String url = new UrlBuilder().setHost(GuessChangeLogic.getGuessTokenBaseHostUrl()).setPath("/F10Service/NewStocksHome").append(requestSmart).build();

        // Uses the same (String, int) constructor as the other home-page methods. Here userId
        // fills the slot that marketType fills there, and marketType fills the applyCode slot.
        RequestNewStockHomePage requestNewStockHomePage = new RequestNewStockHomePage(userId, marketType);

        // The reply is read as a raw string by StringCallback and converted by hand, so
        // baseCallBack receives the outcome only from the branches below.
        OkGo.<ResponseNewStockUSA>post(url).upJson(beanToJson(requestNewStockHomePage))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // Throws JSONException if the body is not a JSON object, and that is
                            // caught below.
                            JSONObject jsonObject = new JSONObject(s);
                            // optInt gives 0 when "result" is missing or not a number, so such a
                            // reply takes the failure branch.
                            int result = jsonObject.optInt("result");
                            String msg = jsonObject.optString("msg");
                            // Only a result of exactly 1 counts as success. Any other value,
                            // including 0, is reported as an error.
                            if (result == 1) {
                                Gson gson = new Gson();
                                String data = jsonObject.optString("data");
                                // Gson parses the whole string s, not the "data" field alone, so
                                // ResponseNewStockUSA must match the top-level layout of the
                                // reply.
                                ResponseNewStockUSA responseBase = gson.fromJson(s, ResponseNewStockUSA.class);
                                baseCallBack.onSuccess(responseBase);
                            } else {
                                // A server-side failure is reported with a new empty Exception and
                                // 0, so the "msg" text never reaches the caller.
                                baseCallBack.onError(call, new Exception(), 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that cannot be parsed takes the same error path as a
                            // server-side failure.
                            baseCallBack.onError(call, new Exception(), 0);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A transport failure is forwarded with its original exception, unlike the
                        // parse and result failures above, which pass a new empty one.
                        baseCallBack.onError(call, e, 0);
                    }
                });

    }

    /**
     * Fetches totals for the listing tables. It sends no body, only the RequestSmart values in the
     * query string.
     */
    public void getNewStockTableNum(RequestSmart requestSmart, final BaseCallBack<ResponseNewStockTableNum> baseCallBack) {

        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/ApplicationListingToTal").append(requestSmart).build();

        // A plain GET, with the outcome passed to baseCallBack.
        OkHttpUtils.get().url(url).build().execute(baseCallBack);
    }


    /**
     * 获取新股新股上市列表
     */
    public void getNewStockTableList(RequestSmart requestSmart, String title, String sortBy, int sortType, int
            pageIndex, int pageSize, AbsCallback<ResponseNewStockTable> callBack) {

        // Posts the paged listing-table query, built from the title, sort field, page and status
        // chosen below.
        String url = new UrlBuilder()
                .setHost(mServerM.getJYBServer())
                .setPath("/jybapp/F10Service/ApplicationListingList")
                .append(requestSmart).build();

        // Default status text, used for every sortType except 0.
        String status = "正在处理";
        // sortType only picks the status text and is not sent itself. A value of 0 selects "通过聆讯",
        // and any other value, including negatives, keeps "正在处理".
        if (sortType == 0) {
            status = "通过聆讯";
        }
        // Page index and size go into the body, so paging is handled by the server.
        RequestNewStockTable requestNewStockTable = new RequestNewStockTable(title, sortBy, pageIndex, pageSize, status);

        // Tag for the OkGo request, which lets a caller cancel it by tag. It joins status, sortBy
        // and pageSize, for example "通过聆讯" with sortBy "x" and size 20 gives "通过聆讯x20". Title and
        // pageIndex are left out, so every page of one listing shares a tag.
        String uuid = status + sortBy + pageSize;
        OkGo.<ResponseNewStockTable>post(url)
                .tag(uuid).upJson(beanToJson(requestNewStockTable))
                .execute(callBack);
    }


    /**
     * 新股首页界面数据获取
     */
    public void getApplyNewStocksCount(RequestSmart requestSmart, String marketType, final BaseCallBack<ResponseNewStockNum> baseCallBack) {

        // Posts the market type to ApplyNewStocksCount and returns the counts through
        // baseCallBack.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/ApplyNewStocksCount").append(requestSmart).build();

        // The request bean carries only the market type.
        RequestMarket requestMarket = new RequestMarket(marketType);
        OkHttpUtils.postString().url(url).content(beanToJson(requestMarket)).build().execute(baseCallBack);
    }

    /**
     * 行情二期界面 --->牛熊证比例
     */
    public void getMarketHKNiuXiongData(RequestSmart requestSmart, final BaseCallBack<ResponseMarketHKNiuXiong> baseCallBack) {

        // Fetches the bull and bear certificate ratio for the quotes screen.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/price/CBBCProportion").append(requestSmart).build();
        // Built with an empty string, so the body never varies with the caller's input.
        RequestMarketHKNiuXiong requestMarketHKNiuXiong = new RequestMarketHKNiuXiong("");
        OkHttpUtils.postString().url(url).content(beanToJson(requestMarketHKNiuXiong)).build().execute(baseCallBack);
    }

    /**
     * 新股行情简介
     */
    public void getNewStockDetailsBrief(RequestSmart requestSmart, String code, final BaseCallBack<ResponseNewStockDetailsBrief> baseCallBack) {

        // Posts the stock code to NewStockBrief for the detail-page summary.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/NewStockBrief").append(requestSmart).build();

        // The single-argument bean carries only the code.
        RequestNewStockDetailsBrief requestNewStockDetailsBrief = new RequestNewStockDetailsBrief(code);
        OkHttpUtils.postString().url(url).content(beanToJson(requestNewStockDetailsBrief)).build().execute(baseCallBack);
    }

    /**
     * 新股 A 发行信息
     */
    public void getNewStockAFXData(RequestSmart requestSmart, String code, final BaseCallBack<ResponseNewStockIssue> baseCallBack) {

        // Uses the same path and body as getNewStockDetailsBrief. Only the callback's response
        // type, ResponseNewStockIssue, differs.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/NewStockBrief").append(requestSmart).build();

        RequestNewStockDetailsBrief requestNewStockDetailsBrief = new RequestNewStockDetailsBrief(code);
        // Delivers the same server reply as getNewStockDetailsBrief, read into a different
        // response type.
        OkHttpUtils.postString().url(url).content(beanToJson(requestNewStockDetailsBrief)).build().execute(baseCallBack);
    }

    /**
     * 新股保证金信息
     */
    public void getNewStockDetailsMargin(RequestSmart requestSmart, String code, final BaseCallBack<ResponseNewStockDetailsMargin> baseCallBack) {

        // Posts the code to MarginInfo, reusing the brief request bean rather than a
        // margin-specific one.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/MarginInfo").append(requestSmart).build();

        RequestNewStockDetailsBrief requestNewStockDetailsBrief = new RequestNewStockDetailsBrief(code);
        OkHttpUtils.postString().url(url).content(beanToJson(requestNewStockDetailsBrief)).build().execute(baseCallBack);
    }

    /**
     * 新股保证金历史信息
     */
    public void getNewStockHistoryMargin(RequestSmart requestSmart, String stockCode, float marginRatio, final BaseCallBack<ResponseNewStockMarginHistory> baseCallBack) {

        // Posts to MarginInfoHistory with both the stock code and the margin ratio.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/MarginInfoHistory").append(requestSmart).build();

        // marginRatio is a float and is serialised as given, with no range check here.
        RequestNewStockMarginInfo requestNewStockMarginInfo = new RequestNewStockMarginInfo(stockCode, marginRatio);
        OkHttpUtils.postString().url(url).content(beanToJson(requestNewStockMarginInfo)).build().execute(baseCallBack);
    }


    /**
     * 新股董事查询
     */
    public void getNewStockDetailsAdminManager(RequestSmart requestSmart, String code, int manageId, final BaseCallBack<ResponseNewStockDetailsManager> baseCallBack) {

        // Queries ManagerResume for one director, identified by code and manageId.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/ManagerResume").append(requestSmart).build();

        // The two-argument overload of the brief bean adds manageId to the code.
        RequestNewStockDetailsBrief request = new RequestNewStockDetailsBrief(code, manageId);
        OkHttpUtils.postString().url(url).content(beanToJson(request)).build().execute(baseCallBack);
    }

    /**
     * 新股投资者资料查询
     */
    public void getNewStockDetailsInvestorManager(RequestSmart requestSmart, String code, String investorCode, final BaseCallBack<ResponseNewStockDetailsManager> baseCallBack) {

        // Queries InvestorProfile for one investor, identified by code and investorCode.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/InvestorProfile").append(requestSmart).build();

        // A separate bean type is used because investorCode is a String, while manageId above is
        // an int.
        RequestNewStockDetailsBrief2 request = new RequestNewStockDetailsBrief2(code, investorCode);
        OkHttpUtils.postString().url(url).content(beanToJson(request)).build().execute(baseCallBack);
    }


    /**
     * 新股管理层列表
     */
    public void getNewStockManagerList(RequestSmart requestSmart, String code, final BaseCallBack<ResponseNewStockAdminList> baseCallBack) {

        // Posts the code to ManagerInfo for the management list.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/ManagerInfo").append(requestSmart).build();

        // Single-argument brief bean holding only the code.
        RequestNewStockDetailsBrief request = new RequestNewStockDetailsBrief(code);
        OkHttpUtils.postString().url(url).content(beanToJson(request)).build().execute(baseCallBack);
    }

    /**
     * 新股基石投资者列表
     */
    public void getNewStockInvestorList(RequestSmart requestSmart, String code, final BaseCallBack<ResponseNewStockIntroduceList> baseCallBack) {

        // Posts the code to InvestorInfo for the cornerstone investor list.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/InvestorInfo").append(requestSmart).build();

        // Same one-field body as the other detail-page requests.
        RequestNewStockDetailsBrief request = new RequestNewStockDetailsBrief(code);
        OkHttpUtils.postString().url(url).content(beanToJson(request)).build().execute(baseCallBack);
    }

    /**
     * 新股评级机构评级
     */

    public void getNewStockGradeList(RequestSmart requestSmart, String code, final BaseCallBack<ResponseNewStockGradeList> baseCallBack) {

        // Posts the code to AgencyRatingInfo for ratings from rating agencies.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/AgencyRatingInfo").append(requestSmart).build();

        // Single-argument brief bean holding only the code.
        RequestNewStockDetailsBrief request = new RequestNewStockDetailsBrief(code);
        OkHttpUtils.postString().url(url).content(beanToJson(request)).build().execute(baseCallBack);
    }


    /**
     * 新股发行基本信息
     */

    public void getNewStockIssueDetails(RequestSmart requestSmart, String code, final BaseCallBack<ResponseNewStockIussueDetails> baseCallBack) {

        // Posts the code to IssuanceInfo on the mServerM host.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/IssuanceInfo").append(requestSmart).build();

        // Same bean as the other detail queries, so the path alone selects the issuance data.
        RequestNewStockDetailsBrief request = new RequestNewStockDetailsBrief(code);
        OkHttpUtils.postString().url(url).content(beanToJson(request)).build().execute(baseCallBack);
    }


    /**
     * 新股USA发行基本信息
     */

    public void getNewStockUSAIssueDetails(RequestSmart requestSmart, String code, final BaseCallBack<ResponseNewStockIussueDetails> baseCallBack) {

        // Same IssuanceInfo service as getNewStockIssueDetails, but on the GuessChangeLogic host
        // without the /jybapp prefix.
        String url = new UrlBuilder().setHost(GuessChangeLogic.getGuessTokenBaseHostUrl()).setPath("/F10Service/IssuanceInfo").append(requestSmart).build();

        RequestNewStockDetailsBrief request = new RequestNewStockDetailsBrief(code);

        // Handles the reply the same way as getNewStockHomeUSAApply: it reads the raw string,
        // checks "result", and only then parses with Gson.
        OkGo.<ResponseNewStockIussueDetails>post(url).upJson(beanToJson(request))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // A missing or non-numeric "result" reads as 0 and is treated as a
                            // failure.
                            int result = jsonObject.optInt("result");
                            String msg = jsonObject.optString("msg");
                            if (result == 1) {
                                Gson gson = new Gson();
                                String data = jsonObject.optString("data");
                                // Parses the full reply, not just "data", into
                                // ResponseNewStockIussueDetails.
                                ResponseNewStockIussueDetails responseBase = gson.fromJson(s, ResponseNewStockIussueDetails.class);
                                baseCallBack.onSuccess(responseBase);
                            } else {
                                // Any result other than 1 reaches the caller as an empty Exception
                                // with 0, and the message is dropped.
                                baseCallBack.onError(call, new Exception(), 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not a JSON object is reported the same way as a
                            // rejected result.
                            baseCallBack.onError(call, new Exception(), 0);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network errors keep their original exception when forwarded.
                        baseCallBack.onError(call, e, 0);
                    }
                });
    }

    /**
     * 新股资讯公告
     */

    public void getNewStockNews(RequestSmart requestSmart, String code, int pageNo, final BaseCallBack<ResponseNewStockNews> baseCallBack) {

        // Posts the code and page number to NewNoticeList for news and announcements, one page per
        // call.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/NewNoticeList").append(requestSmart).build();

        // pageNo is passed unchanged, so the server sets what page numbering starts from.
        RequestNewStockNews requestNewStockNews = new RequestNewStockNews(code, pageNo);
        OkHttpUtils.postString().url(url).content(beanToJson(requestNewStockNews)).build().execute(baseCallBack);
    }

    /**
     * 新股上市列表 行情
     */
    public void getNewStockListedMarket(RequestSmart requestSmart, String marketType, int pageNo, int orderType, int pageSize, final BaseCallBack<ResponseNewStockListedMarket> baseCallBack) {

        // Posts to ListedStocks with market type, page, order type and page size.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/ListedStocks").append(requestSmart).build();

        // All four paging and sorting values go in the body.
        RequestListedMarket requestListedMarket = new RequestListedMarket(marketType, pageNo, orderType, pageSize);
        OkHttpUtils.postString().url(url).content(beanToJson(requestListedMarket)).build().execute(baseCallBack);
    }


    /**
     * 新股上市列表 A
     */
    public void getNewStockListedAStock(RequestSmart requestSmart, String marketType, int pageNo, int orderType, int pageSize, final BaseCallBack<ResponseNewStockListedMarket2> baseCallBack) {

        // Same endpoint and body as getNewStockListedMarket, answered into
        // ResponseNewStockListedMarket2 for A shares.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/ListedStocks").append(requestSmart).build();

        RequestListedMarket requestListedMarket = new RequestListedMarket(marketType, pageNo, orderType, pageSize);
        OkHttpUtils.postString().url(url).content(beanToJson(requestListedMarket)).build().execute(baseCallBack);
    }


    /**
     * 新股上市列表 USA
     */
    public void getNewStockListedUSAStock(RequestSmart requestSmart, String marketType, int pageNo, int orderType, int pageSize, final BaseCallBack<ResponseNewStockListedMarketUSA> baseCallBack) {

        // Same endpoint and body again, answered into ResponseNewStockListedMarketUSA.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/ListedStocks").append(requestSmart).build();

        RequestListedMarket requestListedMarket = new RequestListedMarket(marketType, pageNo, orderType, pageSize);
        OkHttpUtils.postString().url(url).content(beanToJson(requestListedMarket)).build().execute(baseCallBack);
    }

    /**
     * 新股历史发行列表
     */
    public void getNewStockhistorySponsor(RequestSmart requestSmart, String sponsorName, String stockCode, int sponsoringType, final BaseCallBack<ResponseNewStockHistorySponsor> baseCallBack) {

        // Posts to SpoHisProjects for a sponsor's past listing projects.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/SpoHisProjects").append(requestSmart).build();

        // Sends the sponsor name, stock code and sponsoring type together.
        RequestHistorySponsor requestHistorySponsor = new RequestHistorySponsor(sponsorName, stockCode, sponsoringType);
        OkHttpUtils.postString().url(url).content(beanToJson(requestHistorySponsor)).build().execute(baseCallBack);
    }

    /**
     * 搜索保荐人列表
     */

    public void searchSponsor(RequestSmart requestSmart, String search_type, String search_key, int order, int search_count, int scroll_delta, final BaseCallBack<ResponseSearchSponsor> baseCallBack) {

        // Posts the search terms to SponsorsList for the sponsor search.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/SponsorsList").append(requestSmart).build();

        RequestSearchSponsor requestSearchSponsor = new RequestSearchSponsor(search_type, search_key, order, search_count, scroll_delta);
        // Setting the content before the url has the same effect as the order used elsewhere,
        // because the request is built only at build().
        OkHttpUtils.postString().content(beanToJson(requestSearchSponsor)).url(url).build().execute(baseCallBack);
    }


    /**
     * 行业资金分析
     */

    public void getIndustryFm(RequestSmart requestSmart, String ZGBK, int REQUESTNUM, int handicapId, int order, int dataType, final BaseCallBack<ResponseIndustryFm> baseCallBack) {

        // Posts to price/industryMF for industry fund-flow data.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/price/industryMF").append(requestSmart).build();

        // The five values, including ZGBK and REQUESTNUM as named, are copied into the bean in the
        // order of the parameters.
        RequestIndustryFm requestIndustryFm = new RequestIndustryFm(ZGBK, REQUESTNUM, handicapId, order, dataType);
        OkHttpUtils.postString().content(beanToJson(requestIndustryFm)).url(url).build().execute(baseCallBack);
    }

    /**
     * 个股资金分析
     */
    public void getStockFm(RequestSmart requestSmart, String ZGBK, int REQUESTNUM, int handicapId, int order, int dataType, final BaseCallBack<ResponseStockFm> baseCallBack) {

        // Posts to price/StockMF for fund flow per stock. It takes the same parameters as
        // getIndustryFm.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/price/StockMF").append(requestSmart).build();

        // Same field order as the industry request, with a different bean type.
        RequestStockFm requestStockFm = new RequestStockFm(ZGBK, REQUESTNUM, handicapId, order, dataType);
        OkHttpUtils.postString().content(beanToJson(requestStockFm)).url(url).build().execute(baseCallBack);
    }

    /**
     * Posts to price/CBBCCountRange with the stock code and a range.
     */
    public void getCBBCData(RequestSmart requestSmart, String stockCode, String range, final BaseCallBack<ResponseCBBCData> baseCallBack) {
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/price/CBBCCountRange").append(requestSmart).build();

        // The second and fourth arguments are the fixed strings "0" and "1", so only stockCode and
        // range vary.
        RequestCBBCData requestCBBCData = new RequestCBBCData(stockCode, "0", range, "1");
        OkHttpUtils.postString().content(beanToJson(requestCBBCData)).url(url).build().execute(baseCallBack);
    }


    /**
     * 定配结果
     */
    public void getPlacingResult(RequestSmart requestSmart, String stockCode, final BaseCallBack<ResponsePlacingResult> baseCallBack) {
        // Posts the stock code to IPOService/GetPlacingResult for placing results.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/IPOService/GetPlacingResult").append(requestSmart).build();
        // The second argument is always -1, so callers choose only the stock code.
        RequestPlacingResult requestPlacingResult = new RequestPlacingResult(stockCode, -1);
        OkHttpUtils.postString().content(beanToJson(requestPlacingResult)).url(url).build().execute(baseCallBack);
    }
}
