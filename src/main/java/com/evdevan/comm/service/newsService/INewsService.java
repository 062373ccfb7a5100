/*
 * Declares 28 calls for news, comments, channels and per-stock data. Each takes a request object
 * and returns its reply type directly instead of through a callback like ReqCallBack. The comment,
 * praise and subscription calls take requests that also offer toParams.
 */
package com.evdevan.comm.service.newsService;

import android.content.Context;

import com.evdevan.comm.service.response.Response;

/**
 * The news and F10 data client.
 */
public interface INewsService {

    ResponseStockNoticeList queryStockNoticeList(RequestStockNoticeList request);

    ResponseStockNotice queryStockNotice(RequestStockNotice request);

    ResponseStockFundmental queryStockFundmental(RequestStockFundmental request);

    ResponseStockFinance queryStockFinance(RequestStockFinance request);

    ResponseStockGd queryStockGd(RequestStockGd request);

    ResponseStockZj queryStockZj(RequestStockZj request);

    ResponseStockNewsList queryStockNewsList(RequestStockNewsList request);

    ResponseStockDiscussList queryStockDiscuss(RequestStockDiscussList request);

    ResponseHotNews queryHotNews(RequestHotNews request);

    /**
     * This request pages with m_num instead of m_pageNumber, though it too defaults to 20.
     */
    ResponseLastestNews queryLastestNews(RequestLastestNews request);

    ResponseChannelNews queryChannelNews(RequestChannelNews request);

    ResponseLabelNews queryLabelNews(RequstLabelNews request);

    ResponseNewsContent queryNewsContent(RequestNewsContent request);

    ResponseNewsComments queryNewsComments(RequestNewsComments request);

    ResponsePostComment postComment(RequestPostComment comment);

    ResponseUpComment upComment(RequestUpComment comment);

    ResponseHotChannels queryHotChannels(RequestHotChannels request);

    /**
     * Seek requests carry m_size in place of page fields.
     */
    ResponseSeekChannels querySeekChannels(RequestSeekChannels request);

    /**
     * One of two methods that also need an Android Context; saveSubscription is the other.
     */
    ResponseSubscripedChannels querySubscripeChannel(Context context, RequestSubscripedChannels request);

    /**
     * Reuses the hot-channel request but returns the same reply type as querySubscripeChannel.
     */
    ResponseSubscripedChannels queryRecommendChannel(RequestHotChannels request);

    ResponseSubscripeChannel subscripeChannel(RequestSubscripeChannel request);

    /**
     * Returns the base Response, as do uploadSubscripedChannels and saveSubscription.
     */
    Response cancelChannel(RequestCancelChannel request);

    Response uploadSubscripedChannels(RequestUploadSubscripedChannels request);

    ResponseStockLabelList getStockLabelList(RequestStockLabelList request);

    Response saveSubscription(Context context, RequestSaveSubscription request);

    ResponseReplyComment replyComment(RequestReplyComment comment);

    ResponseNewsPraise postPraise(RequestNewsPraise praise);

    ResponseNewsUnPraise postUnPraise(RequestNewsUnPraise unpraise);
}
