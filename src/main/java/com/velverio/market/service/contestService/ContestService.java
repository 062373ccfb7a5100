/*
 * Singleton client for the contest endpoints. Each method builds a URL with UrlBuilder from one of
 * three hosts on the inherited mServerM (news collection, JYB server, subject server) and appends
 * the caller's session parameters. Most methods serialise a small request bean with the inherited
 * beanToJson, POST it as a string body through OkHttpUtils and hand the parsed result to the
 * caller's BaseCallBack; a few use GET with no body. The WithCache variants go through OkGo and
 * take an AbsCallback. No state is kept between calls; results arrive only through the callback.
 */
package com.velverio.market.service.contestService;

import android.util.Log;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.match.RequestMatchDetail;
import com.evdevan.comm.service.base.BaseService;
import com.evdevan.comm.service.base.RequestSmart;
import com.evdevan.comm.service.stockPickingService.RequestSubjectsList;
import com.velverio.market.module.contest.activity.GameNoticeActivity;
import com.velverio.market.service.contestService.request.RequestAllMatch;
import com.velverio.market.service.contestService.request.RequestAwarkRank;
import com.velverio.market.service.contestService.request.RequestBrokerConfig;
import com.velverio.market.service.contestService.request.RequestLeNews;
import com.velverio.market.service.contestService.request.RequestMatch;
import com.velverio.market.service.contestService.request.RequestMatchNo;
import com.velverio.market.service.contestService.request.RequestMatchNoUid;
import com.velverio.market.service.contestService.request.RequestMatchPerFormance;
import com.velverio.market.service.contestService.request.RequestMatchReport;
import com.velverio.market.service.contestService.request.RequestMcVideos;
import com.velverio.market.service.contestService.request.RequestSimulateOrder;
import com.velverio.market.service.contestService.request.RequestStockPoolList;
import com.velverio.market.service.contestService.request.RequestSuggestStock;
import com.velverio.market.service.contestService.request.RequestTakeCompete;
import com.velverio.market.service.contestService.request.RequestTakeOutCash;
import com.velverio.market.service.contestService.response.ReponseMatchBrokerConfig;
import com.velverio.market.service.contestService.response.ReponseMatchDetail;
import com.velverio.market.service.contestService.response.ReponseSuggestStockList;
import com.velverio.market.service.contestService.response.ReponseTradeStockList;
import com.velverio.market.service.contestService.response.ResponseAwardRankList;
import com.velverio.market.service.contestService.response.ResponseCurrentMatchList;
import com.velverio.market.service.contestService.response.ResponseGameNotice;
import com.velverio.market.service.contestService.response.ResponseHomeNews;
import com.velverio.market.service.contestService.response.ResponseMatchDynamic;
import com.velverio.market.service.contestService.response.ResponseMatchList;
import com.velverio.market.service.contestService.response.ResponseMatchPerformance;
import com.velverio.market.service.contestService.response.ResponseMatchReport;
import com.velverio.market.service.contestService.response.ResponseMcVideos;
import com.velverio.market.service.contestService.response.ResponseMyAllPrize;
import com.velverio.market.service.contestService.response.ResponseMyPrize;
import com.velverio.market.service.contestService.response.ResponseProfitRank;
import com.velverio.market.service.contestService.response.ResponseReduceSimulate;
import com.velverio.market.service.contestService.response.ResponseTakeOutCash;
import com.velverio.market.service.contestService.response.ResponseUserInvite;
import com.velverio.market.service.contestService.response.ResponseUserSummary;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.zhy.http.okhttp.OkHttpUtils;

public class ContestService extends BaseService {


    /**
     * Created eagerly when the class loads; the constructor is private, so getInstance is the only
     * way callers reach it.
     */
    private static ContestService gameService = new ContestService();

    private String url;

    private ContestService() {

    }

    /**
     * Returns the instance held in gameService, creating one first if that field is null.
     */
    public static ContestService getInstance() {
        if (gameService == null) {
            gameService = new ContestService();
        }
        return gameService;
    }

    /**
     * 获取校园和比赛资讯
     *
     * @param s
     * @param noticeType
     * @param pageNum
     * @param pageSize
     * @param run
     * @param callBack
     */
    public void getCollegeNews(RequestSmart s, String matchCode, int noticeType, int pageNum, int pageSize, int run, long curTime, BaseCallBack<ResponseGameNotice> callBack) {

        // Chooses the news endpoint by noticeType: NOTICE_TYPE_XY selects le_news and
        // NOTICE_TYPE_GAME selects mc_news. Any other value leaves path as the empty string.
        String path = "";

        if (noticeType == GameNoticeActivity.NOTICE_TYPE_XY) {
            path = "/jybapp/match/news/le_news";
        } else if (noticeType == GameNoticeActivity.NOTICE_TYPE_GAME) {
            path = "/jybapp/match/news/mc_news";
        }
        // Uses the news collection host, not the JYB server, and appends the session parameters
        // from s to the URL.
        String url = new UrlBuilder().setHost(mServerM.getNewsCollection())
                .setPath(path)
                .append(s).build();
        // Paging, run, curTime and matchCode travel in the JSON body, not the URL; the constructor
        // takes them in this order, with matchCode last.
        RequestLeNews p = new RequestLeNews(pageNum, pageSize, run, curTime,matchCode);
        OkHttpUtils.postString()
                .url(url)
                .content(beanToJson(p))
                .build().execute(callBack);
    }




    /**
     * 获取厉害了哥哥，我的哥哥视频列表
     * @param s
     * @param vidioType
     * @param pageNum
     * @param pageSize
     * @param curTime
     * @param callBack
     */
    public void getMcVideos(RequestSmart s, String matchCode,int vidioType, int pageNum, int pageSize, long curTime, BaseCallBack<ResponseMcVideos> callBack) {

        String url = new UrlBuilder().setHost(mServerM.getNewsCollection())
                .setPath("/jybapp/match/news/mc_videos")
                .append(s).build();
        // vidioType, paging and curTime go in the JSON body with matchCode last. This is the same
        // shape as getCollegeNews, but the path is fixed.
        RequestMcVideos p = new RequestMcVideos(vidioType, pageNum, pageSize, curTime,matchCode);
        OkHttpUtils.postString()
                .url(url)
                .content(beanToJson(p))
                .build().execute(callBack);
    }

    /**
     * 获取比赛列表
     *
     * @param callBack
     */
    public void getMatchList(RequestSmart s, String matchType, int start, int length, BaseCallBack<ResponseMatchList> callBack) {
        // matchType, start and length are passed into the body unchanged; this method applies no
        // range checks of its own.
        RequestAllMatch p = new RequestAllMatch(matchType, start, length);
        String url = new UrlBuilder().setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/MatchList")
                .append(s).build();
        OkHttpUtils.postString()
                .url(url)
                .content(beanToJson(p))
                .build().execute(callBack);

    }


    /**
     * 获取当前所有比赛列表
     *
     * @param callBack
     */
    public void getCurrentMatchList(RequestSmart s, BaseCallBack<ResponseCurrentMatchList> callBack) {
        String url = new UrlBuilder().setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/CurrentMatchList")
                .append(s).build();
        // Plain GET with no body, so the session parameters on the URL are all the server
        // receives.
        OkHttpUtils.get()
                .url(url)
                .build().execute(callBack);

    }

    /**
     * Same endpoint as getCurrentMatchList, but sent as a POST through OkGo and answered through
     * an AbsCallback.
     */
    public void getCurrentMatchListWithCache(RequestSmart s, AbsCallback<ResponseCurrentMatchList> callBack) {
        String url = new UrlBuilder().setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/CurrentMatchList")
                .append(s).build();
        // REQUEST_FAILED_READ_CACHE tries the network first and returns the cached response only
        // if the request fails. The key is the path alone, so every session shares one cached
        // entry.
        OkGo.<ResponseCurrentMatchList>post(url)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey("/jybapp/Match/CurrentMatchList")
                .execute(callBack);

    }

    /**
     * 获取奖励榜
     *
     * @param s
     * @param lastid   上次获取排行列表时的最小id，获取第一页数据时传0
     * @param pagesize 每页数据数量
     * @param callBack
     */
    public void getAwardRankList(RequestSmart s, Object tag,String matchCode, int direction, int lastid, int pagesize, int uidType, BaseCallBack<ResponseAwardRankList> callBack) {

        RequestAwarkRank p = null;

        // A nonzero uidType selects the five-argument constructor that carries it. Zero selects
        // the four-argument form, so uidType is left out of the request.
        if (uidType != 0) {
            p = new RequestAwarkRank(matchCode, direction, lastid, pagesize, uidType);
        } else {
            p = new RequestAwarkRank(matchCode, direction, lastid, pagesize);
        }
        String url = new UrlBuilder().setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/AwardRankList")
                .append(s).build();
        // The tag lets the caller cancel this request, together with any others sharing the same
        // tag, through OkHttpUtils.
        OkHttpUtils.postString()
                .tag(tag)

                .url(url)
                .content(beanToJson(p))
                .build().execute(callBack);

    }

    /**
     * 获取总盈利排名
     *
     * @param s
     * @param start
     * @param orderby
     * @param m_count
     * @param callBack
     */
    public void getProfitRankList(RequestSmart s,Object tag, String m_code, int start, int orderby, int m_count, int uid, BaseCallBack<ResponseProfitRank> callBack) {

        RequestAwarkRank p = null;

        // Same request bean as the award list: start, orderby and m_count fill the positions that
        // getAwardRankList uses for direction, lastid and pagesize. A zero uid is left out, just
        // as uidType is there.
        if (uid != 0) {
            p = new RequestAwarkRank(m_code, start, orderby, m_count, uid);
        } else {
            p = new RequestAwarkRank(m_code, start, orderby, m_count);
        }
        String url = new UrlBuilder().setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/ProfitRankList")
                .append(s).build();
        OkHttpUtils.postString()
                .tag(tag)
                .url(url)
                .content(beanToJson(p))
                .build().execute(callBack);

    }


    /**
     * 比赛动态信息
     *
     * @param s
     * @param m_code
     * @param orderType
     * @param callBack
     */
    public void getMatchDynamic(RequestSmart s,Object tag,String matchCode, String m_code, int orderType, BaseCallBack<ResponseMatchDynamic> callBack) {
        String url = new UrlBuilder().setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/MatchDynamic")
                .append(s).build();
        // Three-argument form with matchCode, m_code and orderType; the tag set below marks the
        // request for cancellation.
        RequestMatch p = new RequestMatch(matchCode, m_code, orderType);
        OkHttpUtils.postString()
                .url(url)
                .content(beanToJson(p))
                        .tag(tag)
                .build().execute(callBack);
    }


    /**
     * 比赛动态信息
     * @param s
     * @param uidType
     * @param orderType
     * @param callBack
     */
    public void getMatchDynamicWithCache(RequestSmart s, Object tag, String matchCode, String uidType, int orderType, AbsCallback<ResponseMatchDynamic> callBack) {
        String url = new UrlBuilder().setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/MatchDynamic")
                .append(s).build();
        // Passes uidType in the position where getMatchDynamic passes m_code.
        RequestMatch p = new RequestMatch(matchCode, uidType, orderType);
        // FIRST_CACHE_THEN_REQUEST can call back twice: first with the cached result, then with
        // the network result. The key includes matchCode, uidType and orderType, so each
        // combination has its own cached entry.
        OkGo.<ResponseMatchDynamic>post(url)
                .upJson(beanToJson(p))
                .tag(tag)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .cacheKey("/jybapp/Match/MatchDynamic?" + matchCode + "&" + uidType + "&" + orderType)
                .execute(callBack);
    }

    /**
     * Same endpoint as getMatchDynamic, but uses the four-argument RequestMatch and attaches no
     * tag, so it cannot be cancelled by tag.
     */
    public void getUserMatchDynamic(RequestSmart s, String m_code, String uidType, String matchCode, int orderType, BaseCallBack<ResponseMatchDynamic> callBack) {
        String url = new UrlBuilder().setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/MatchDynamic")
                .append(s).build();
        // The constructor takes uidType first, then m_code, matchCode and orderType, which is not
        // the order of this method's own parameters.
        RequestMatch p = new RequestMatch(uidType,m_code, matchCode, orderType);
        // Logs the request's toString at error level under the tag Swap on every call.
        Log.e("Swap",p.toString());
        OkHttpUtils.postString()
                .url(url)
                .content(beanToJson(p))
                .build().execute(callBack);
    }
    /**
     * GET with no body on the news collection host; the session on the URL is the only input.
     */
    public void getRecommandsNews(RequestSmart s, BaseCallBack<ResponseHomeNews> callBack){
        String url = new UrlBuilder().setHost(mServerM.getNewsCollection())
                .setPath("/jybapp/match/news/recommands")
                .append(s).build();
        OkHttpUtils.get()
                .url(url)
                .build().execute(callBack);
    }

    /**
     * Sends the same recommendations request as a POST through OkGo with a String tag, which can
     * be used to cancel it. No cache mode or cache key is set in this method.
     */
    public void getRecommandsNewsWithCache(RequestSmart s, String tag, AbsCallback<ResponseHomeNews> callBack){
        String url = new UrlBuilder().setHost(mServerM.getNewsCollection())
                .setPath("/jybapp/match/news/recommands")
                .append(s).build();
        OkGo.<ResponseHomeNews>post(url)
                .tag(tag)
                .execute(callBack);
    }

    /**
     * 获取比赛收益率
     *
     * @param s
     * @param matchCode
     * @param m_type
     * @param callBack
     */
    public void getMatchReport(RequestSmart s, String matchCode, int m_type, BaseCallBack<ResponseMatchReport> callBack) {
        // matchCode and m_type form the body for the JYB server's MatchReport path.
        RequestMatchReport p = new RequestMatchReport(matchCode, m_type);
        String url = new UrlBuilder().setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/MatchReport")
                .append(s).build();
        OkHttpUtils.postString()
                .url(url)
                .content(beanToJson(p))
                .build().execute(callBack);
    }

    /**
     * 获取比赛收益率
     * @param s
     * @param matchCode
     * @param m_type
     * @param callBack
     */
    public void getMatchReportWithCache(RequestSmart s, String matchCode, int m_type, AbsCallback<ResponseMatchReport> callBack) {
        RequestMatchReport p = new RequestMatchReport(matchCode, m_type);
        // Same cache behaviour as getMatchDynamicWithCache. The key includes matchCode and m_type, so
        // each match and type has its own cached report.
        OkGo.<ResponseMatchReport>post(new UrlBuilder().setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/MatchReport")
                .append(s).build())
        .upJson(beanToJson(p))
        .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
        .cacheKey("/jybapp/Match/MatchReport?" + matchCode + "&" + m_type)
        .execute(callBack);

    }

    /**
     * 获取比赛详情
     *
     * @param s
     * @param matchCode
     * @param callBack
     */
    public void getMatchDetail(RequestSmart s, String matchCode, BaseCallBack<ReponseMatchDetail> callBack) {
        String url = new UrlBuilder().setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/MatchDetail")
                .append(s).build();
        // RequestMatchDetail carries only matchCode; getMatchMyPrize and postReduceSimulateCount
        // reuse it for the same one-field body.
        RequestMatchDetail p = new RequestMatchDetail(matchCode);
        OkHttpUtils.postString()
                .url(url)
                .content(beanToJson(p))
                .build().execute(callBack);

    }

    /**
     * 获取用户在事务驱动的统计信息
     *
     * @param s
     * @param m_itemcode
     * @param callBack
     */
    public void getUserSummary(RequestSmart s, String matchCode, String m_itemcode, BaseCallBack<ResponseUserSummary> callBack) {
        String url = new UrlBuilder()
                .setHost(mServerM.getJYBServer())
                .setPath("/jybapp/TradeService/GetSummary")
                .append(s)
                .build();
        // The path is under TradeService on the JYB server, and the body pairs matchCode with
        // m_itemcode.
        RequestMatchNoUid p = new RequestMatchNoUid(matchCode, m_itemcode);
        OkHttpUtils.postString().url(url).content(beanToJson(p)).build().execute(callBack);
    }


    /**
     * Sends the user's simulated order in a match (JYB_OrderActivity); the answer's msg tells the result.
     */
    public void sendSimulateOrder(RequestSmart s, RequestSimulateOrder p, BaseCallBack<ResponseTakeOutCash> callBack) {
        String url = new UrlBuilder()
                .setHost(mServerM.getJYBServer())
                .setPath("/jybapp/TradeService/SimulateOrder")
                .append(s)
                .build();
        // The caller builds the whole order bean; this method only adds the session to the URL and
        // serialises p as given. The answer type ResponseTakeOutCash is shared with takeOutCash
        // and takeCompete.
        OkHttpUtils.postString().url(url).content(beanToJson(p)).build().execute(callBack);
    }


    /**
     * 获取推荐标的
     *
     * @param p
     * @param callBack
     */
    public void getSuggestStocks(RequestSubjectsList p, BaseCallBack<ReponseSuggestStockList> callBack) {
        // Only m_type is copied from p into the body.
        RequestSuggestStock p1 = new RequestSuggestStock(p.m_type);
        // p also supplies the parameters appended to the URL, and the host is the subject server
        // rather than the JYB server.
        String url = new UrlBuilder().setHost(mServerM.getSubjectServer()).setPath("/jybapp/SubjectService/GetStockSubjects").append(p).build();
        OkHttpUtils.postString().url(url).content(beanToJson(p1)).build().execute(callBack);
    }


    /**
     * 获取比赛表现信息
     *
     * @param s
     * @param m_itemcode
     * @param callBack
     */
    public void getMatchPerformance(RequestSmart s, String matchCode, String m_itemcode, BaseCallBack<ResponseMatchPerformance> callBack) {
        RequestMatchPerFormance p = new RequestMatchPerFormance(matchCode, m_itemcode);
        // Served by the subject server even though the path sits under /jybapp/Match, like the JYB
        // server's match endpoints.
        String url = new UrlBuilder()
                .setHost(mServerM.getSubjectServer())
                .setPath("/jybapp/Match/Performance")
                .append(s)
                .build();
        OkHttpUtils.postString().url(url).content(beanToJson(p)).build().execute(callBack);
    }


    /**
     * 获取当前用户获得的奖励
     *
     * @param s
     * @param matchCode
     * @param callBack
     */
    public void getMatchMyPrize(RequestSmart s, String matchCode, BaseCallBack<ResponseMyPrize> callBack) {
        RequestMatchDetail p = new RequestMatchDetail(matchCode);
        // Subject server again; getMyAllPrize sends its one-field body to the JYB server instead.
        String url = new UrlBuilder()
                .setHost(mServerM.getSubjectServer())
                .setPath("/jybapp/Match/MyPrize")
                .append(s)
                .build();
        OkHttpUtils.postString().url(url).content(beanToJson(p)).build().execute(callBack);
    }


    /**
     * Posts only matchCode to the subject server's ReduceSimulateCount path; the body holds no
     * count or amount.
     */
    public void postReduceSimulateCount(RequestSmart s, String matchCode, BaseCallBack<ResponseReduceSimulate> callBack) {
        RequestMatchDetail p = new RequestMatchDetail(matchCode);
        String url = new UrlBuilder()
                .setHost(mServerM.getSubjectServer())
                .setPath("/jybapp/user/ReduceSimulateCount")
                .append(s)
                .build();
        OkHttpUtils.postString().url(url).content(beanToJson(p)).build().execute(callBack);


    }

    /**
     * 获取比赛可选股票池
     *
     * @param s
     * @param matchCode
     * @param from
     * @param size
     * @param callBack
     */
    public void getTradeStockList(RequestSmart s, String matchCode, int from, int size, BaseCallBack<ReponseTradeStockList> callBack) {
        String url = new UrlBuilder().setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/TradeStockList")
                .append(s).build();
        // The constructor takes size before from, the reverse of this method's parameter order.
        // Swapping them here would exchange the two values in the body.
        RequestStockPoolList p = new RequestStockPoolList(matchCode, size, from);
        OkHttpUtils.postString()
                .url(url)
                .content(beanToJson(p))
                .build().execute(callBack);

    }

    /**
     * 比赛推荐券商配置
     *
     * @param s
     * @param matchCode
     * @param marketCode
     * @param firm
     * @param callBack
     */
    public void getMatchBrokerConfig(RequestSmart s, String matchCode, String marketCode, String firm, BaseCallBack<ReponseMatchBrokerConfig> callBack) {
        String url = new UrlBuilder().setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/MatchBrokerConfig")
                .append(s).build();
        // matchCode, marketCode and firm go into the body in the order received.
        RequestBrokerConfig p = new RequestBrokerConfig(matchCode, marketCode, firm);
        OkHttpUtils.postString()
                .url(url)
                .content(beanToJson(p))
                .build().execute(callBack);

    }

    /**
     * 提现
     *
     * @param s
     */
    public void takeOutCash(RequestSmart s, String matchCode, double coin, String openid, int wallet, BaseCallBack<ResponseTakeOutCash> callBack) {
        String url = new UrlBuilder().setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/TakeoutCash")
                .append(s).build();
        // coin comes first in the constructor, followed by matchCode, openid and wallet, which
        // differs from this method's parameter order.
        RequestTakeOutCash p = new RequestTakeOutCash(coin, matchCode, openid, wallet);
        OkHttpUtils.postString()
                .url(url)
                .content(beanToJson(p))
                .build().execute(callBack);
    }

    /**
     * 参加比赛
     *
     * @param s
     * @param matchCode
     * @param token
     * @param parentId
     * @param callBack
     */
    public void takeCompete(RequestSmart s, String matchCode, String token, String parentId, BaseCallBack<ResponseTakeOutCash> callBack) {
        String url = new UrlBuilder().setHost(mServerM.getJYBServer())
                .setPath("/jybapp/user/partakecompete")
                .append(s).build();
        // The fourth field is always the literal APP, so every join request sent from here carries
        // that fixed value alongside token and parentId.
        RequestTakeCompete p = new RequestTakeCompete(matchCode, token, parentId, "APP");
        OkHttpUtils.postString()
                .url(url)
                .content(beanToJson(p))
                .build().execute(callBack);
    }

    /**
     * 邀请他人
     *
     * @param s
     * @param matchCode
     * @param callBack
     */
    public void getInvitation(RequestSmart s, String matchCode, BaseCallBack<ResponseUserInvite> callBack) {
        String url = new UrlBuilder().setHost(mServerM.getJYBServer())
                .setPath("/jybapp/user/invitation")
                .append(s).build();

        // RequestMatchNo carries only matchCode; getMyAllPrize sends the same one-field body to a
        // different path.
        RequestMatchNo p = new RequestMatchNo(matchCode);
        OkHttpUtils.postString()
                .url(url)
                .content(beanToJson(p))
                .build().execute(callBack);

    }

    /**
     * 获取我的所有奖品信息
     *
     * @param s
     * @param matchCode
     * @param callBack
     */
    public void getMyAllPrize(RequestSmart s, String matchCode, BaseCallBack<ResponseMyAllPrize> callBack) {
        String url = new UrlBuilder().setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/MyAllPrize")
                .append(s).build();
        // Same one-field body as getInvitation, posted to the JYB server's MyAllPrize path.
        RequestMatchNo p = new RequestMatchNo(matchCode);
        OkHttpUtils.postString()
                .url(url)
                .content(beanToJson(p))
                .build().execute(callBack);
    }
}
