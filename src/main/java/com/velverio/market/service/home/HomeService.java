/*
 * Builds request URLs for the app, price and push servers and sends them, handing most replies
 * straight to the caller's callback. Each URL comes from UrlBuilder with a host from mServerM, a
 * path, the caller's session (Request or RequestSmart) and query parameters. Three methods parse
 * the reply themselves and write it into static MarketConfig fields that other code reads later:
 * the price/pay config, the prompt config and the subscription page. getPricesPayConfig also posts
 * PricePayConfigEvent. The three ad queries share adListUrl; only queryAdvertisementListWithCache
 * goes through OkGo with a cache.
 */
package com.velverio.market.service.home;

import android.content.Context;

import com.evdevan.comm.http.BaseCacheCallBack;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.BaseResponseBean;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.service.base.BaseService;
import com.evdevan.comm.service.base.Request;
import com.evdevan.comm.service.base.RequestSmart;
import com.evdevan.comm.service.response.ResponseAdlist;
import com.evdevan.comm.utils.AccountUtils;
import com.velverio.market.MarketConfig;
import com.velverio.market.module.base.event.PricePayConfigEvent;
import com.velverio.market.service.home.request.RequestHomeIconList;
import com.velverio.market.service.home.response.ResponseBrokerConfig;
import com.velverio.market.service.home.response.ResponseConfigPrompt;
import com.velverio.market.service.home.response.ResponseHomeIconList;
import com.velverio.market.service.home.response.ResponsePricesPayConfig;
import com.velverio.market.service.home.response.ResponsePushMessage;
import com.velverio.market.service.home.response.ResponseSubscriptionStock;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Home and start-up requests on the app server: broker config, ads, icons, the price/pay and
 * prompt configuration, the new-stock subscription page and the push log.
 */
public class HomeService extends BaseService {
    /**
     * Created eagerly, and the private constructor leaves getInstance as the only way to reach it.
     */
    private static HomeService homeService = new HomeService();

    private HomeService() {
    }

    public static HomeService getInstance() {
        return homeService;
    }

    /**
     * The broker's configuration (ad style, news channel, share texts, account-opening link).
     */
    public void getbrokerConfig(Request request, String brokerKey, BaseCallBack<ResponseBrokerConfig> callBack) {
        // brokerKey is appended after the parameters of request.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/Config/BrokerConfig")
                .append(request).append("brokerKey", brokerKey).build();
        OkHttpUtils.get().url(url).build().execute(callBack);
    }

    /**
     * The ads of one place (adType), optionally for one match.
     */
    public void queryAdvertisementList(Context context, int adType, String adName, String matchNo, String org,
                                       BaseCallBack<ResponseAdlist> callBack) {
        // Takes the session from the context, unlike queryAdvertisementListBlank; adName is not
        // sent.
        String url = adListUrl(AccountUtils.getRequestSmart(context), adType, matchNo, org);
        OkHttpUtils.get().url(url).build().execute(callBack);
    }

    /**
     * The ads of one place, with the caller's session.
     */
    public void queryAdvertisementListBlank(Context context, int adType, String matchNo, RequestSmart rs, String org,
                                            BaseCallBack<ResponseAdlist> callBack) {
        // context is not used here; the session comes from rs.
        OkHttpUtils.get().url(adListUrl(rs, adType, matchNo, org)).build().execute(callBack);
    }

    /**
     * The ads of one place; the last answer is shown first from the cache.
     */
    public void queryAdvertisementListWithCache(Context context, RequestSmart rs, int adType, String matchNo, String org,
                                                BaseCacheCallBack<ResponseAdlist> callBack) {
        String url = adListUrl(rs, adType, matchNo, org);
        // The URL is both tag and cache key, so each distinct session, adType, matchNo and org
        // gets its own entry. With REQUEST_FAILED_READ_CACHE, OkGo tries the network first and
        // reads the cached reply only when the request fails.
        OkGo.<ResponseAdlist>get(url).tag(url).cacheKey(url).cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).execute(callBack);
    }

    private String adListUrl(RequestSmart rs, int adType, String matchNo, String org) {
        // A null matchNo is sent as an empty matchno parameter rather than left out; org is passed
        // as given.
        return new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/Advertisement/List")
                .append(rs).append("adtype", String.valueOf(adType)).append("matchno", matchNo == null ? "" : matchNo)
                .append("org", org).build();
    }

    /**
     * The icon list of a page (home menu, US market icons).
     */
    public void getHomeIconList(RequestHomeIconList request, BaseCacheCallBack<ResponseHomeIconList> callBack) {
        // The session comes from AccountUtils.getRequestSmart() with no context, unlike the other
        // methods here.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/Config/IconList")
                .append(AccountUtils.getRequestSmart()).build();
        // The request is turned into JSON for the body and also appended to the URL to form the
        // tag and cache key. Two requests that differ only in their body therefore cache
        // separately, and on failure the reply cached for the same body is read.
        OkGo.<ResponseHomeIconList>post(url).tag(url + beanToJson(request)).cacheKey(url + beanToJson(request))
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).upJson(beanToJson(request)).execute(callBack);
    }

    /**
     * Forgets the free/buy offers of the HK and US quotes until the configuration answers again.
     */
    public void resetAllFreeOrBuyData() {
        // getPricesPayConfig only overwrites a market that appears in its reply. Clearing the
        // fields first is therefore what stops a market missing from a new reply from keeping its
        // old title, type, image and resource.
        MarketConfig.HK_FREE_OR_BUY_TITLE = null;
        MarketConfig.HK_FREE_OR_BUY_TYPE = MarketConfig.BUY_TYPE_NONE;
        MarketConfig.HK_FREE_OR_BUY_IMAGE = null;
        MarketConfig.HK_RESOURCE_URL = null;
        MarketConfig.HK_RESOURCE_TYPE = null;
        MarketConfig.US_FREE_OR_BUY_TITLE = null;
        MarketConfig.US_FREE_OR_BUY_TYPE = MarketConfig.BUY_TYPE_NONE;
        MarketConfig.US_FREE_OR_BUY_IMAGE = null;
        MarketConfig.US_RESOURCE_URL = null;
        MarketConfig.US_RESOURCE_TYPE = null;
    }

    /**
     * The free/buy offers of the HK and US quotes for this user; stored in MarketConfig, then
     * PricePayConfigEvent.
     */
    public void getPricesPayConfig(Context context) {
        String url = new UrlBuilder().setHost(mServerM.getPriceServer()).setPath("/jybapp/price/PayConfig")
                .append(AccountUtils.getRequestSmart(context)).build();
        OkHttpUtils.get().url(url).build().execute(new BaseCallBack<ResponsePricesPayConfig>() {
            @Override
            public void onSuccess(ResponsePricesPayConfig result) {
                // With null data nothing in MarketConfig changes, but the event below is still
                // posted.
                if (result.data != null) {
                    for (ResponsePricesPayConfig.Item item : result.data) {
                        // Market names match case-insensitively, and items for any other market
                        // are skipped. If two items name the same market, the later one overwrites
                        // the earlier.
                        if ("hk".equalsIgnoreCase(item.market)) {
                            MarketConfig.HK_FREE_OR_BUY_TITLE = item.title;
                            MarketConfig.HK_FREE_OR_BUY_TYPE = item.type;
                            MarketConfig.HK_FREE_OR_BUY_IMAGE = item.image;
                            MarketConfig.HK_RESOURCE_URL = item.url;
                            MarketConfig.HK_RESOURCE_TYPE = item.resourcetype;
                        } else if ("us".equalsIgnoreCase(item.market)) {
                            MarketConfig.US_FREE_OR_BUY_TITLE = item.title;
                            MarketConfig.US_FREE_OR_BUY_TYPE = item.type;
                            MarketConfig.US_FREE_OR_BUY_IMAGE = item.image;
                            MarketConfig.US_RESOURCE_URL = item.url;
                            MarketConfig.US_RESOURCE_TYPE = item.resourcetype;
                        }
                    }
                }
                // Posted after MarketConfig is written, so subscribers read the new values.
                EventBus.getDefault().post(new PricePayConfigEvent());
            }

            // A failure changes nothing: MarketConfig keeps its previous values and no event is
            // posted.
            @Override
            protected void onFailure(int result, String msg, String excpMsg) {
            }
        });
    }

    /**
     * Which quote prompts the broker has switched off.
     */
    public void getConfigPrompt(Context context) {
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/Config/Prompt")
                .append(AccountUtils.getRequestSmart(context)).build();
        OkHttpUtils.get().url(url).build().execute(new BaseCallBack<ResponseConfigPrompt>() {
            @Override
            public void onSuccess(ResponseConfigPrompt result) {
                // With null data the five flags keep their previous values; otherwise each is
                // overwritten, including with false.
                if (result.data != null) {
                    MarketConfig.BROKER_CLOSED_US_REFRESH_REAL_PROMPRT = result.data.closedUSRealPrompt;
                    MarketConfig.BROKER_CLOSED_HK_REFRESH_REAL_PROMPRT = result.data.closedHKRealPrompt;
                    MarketConfig.BROKER_CLOSED_HK_REFRESH_DELAYED_PROMPRT = result.data.closedHKDelayedPrompt;
                    MarketConfig.CLOSED_HK_REFRESH_MANUAL_PROMPRT = result.data.closedHKManualPrompt;
                    MarketConfig.CLOSED_HK_BUY_OR_SELL_AD = result.data.closedHKBuyOrSellAd;
                }
            }

            @Override
            protected void onFailure(int result, String msg, String excpMsg) {
            }
        });
    }

    /**
     * The pages of the new-stock subscription (its ad and its list), kept in MarketConfig.
     */
    public void getSubscriptionStockList(Context context) {
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/Config/NewStockSubscribe")
                .append(AccountUtils.getRequestSmart(context)).build();
        OkHttpUtils.get().url(url).build().execute(new BaseCallBack<ResponseSubscriptionStock>() {
            @Override
            public void onSuccess(ResponseSubscriptionStock result) {
                // With null data both subscription URLs keep whatever they held before.
                if (result.data != null) {
                    MarketConfig.NewStock_Subscribe_AD_URL = result.data.ad_url;
                    MarketConfig.NewStock_Subscribe_URL = result.data.url;
                }
            }

            @Override
            protected void onFailure(int result, String msg, String excpMsg) {
            }
        });
    }

    /**
     * One page of the pushes sent to this user, of one type (tp) or all.
     */
    public void getPushSendLog(RequestSmart rs, int pageSize, int pageIndex, String tp, boolean isRead,
                               BaseCallBack<ResponsePushMessage> callBack) {
        // A null tp is sent as an empty tp parameter, and isRead becomes "1" or "0". For example,
        // pageSize 20, pageIndex 1, tp null and isRead false add size=20, page=1, tp= and read=0.
        String url = new UrlBuilder().setHost(mServerM.getPushServer()).setPath("/push/SendLog").append(rs)
                .append("size", String.valueOf(pageSize)).append("page", String.valueOf(pageIndex))
                .append("tp", tp == null ? "" : tp).append("read", isRead ? "1" : "0").build();
        OkHttpUtils.get().url(url).build().execute(callBack);
    }

    /**
     * Clears this user's pushes of one kind.
     */
    public void clearPushInfo(RequestSmart rs, String type, String userId, BaseCallBack<BaseResponseBean> callBack) {
        // type and userId go in as given, without the null handling that tp gets above.
        String url = new UrlBuilder().setHost(mServerM.getPushServer()).setPath("/push/Clear").append(rs)
                .append("type", type).append("uid", userId).build();
        OkHttpUtils.get().url(url).build().execute(callBack);
    }
}
