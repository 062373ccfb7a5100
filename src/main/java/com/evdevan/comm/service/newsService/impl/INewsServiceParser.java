/*
 * Turns each JSON reply string into its typed reply object through one shared generic step. Every
 * public method is a one-line delegate to the private parse, passing the reply class. Gson maps
 * JSON keys onto that class's field names, so renaming a field silently stops it being filled, and
 * unknown keys are ignored. Every failure surfaces as org.json's checked JSONException, so callers
 * handle errors the same way as with the org.json parsers. The class keeps no state between calls.
 */
package com.evdevan.comm.service.newsService.impl;

import com.evdevan.comm.service.newsService.ResponseChannelNews;
import com.evdevan.comm.service.newsService.ResponseHotChannels;
import com.evdevan.comm.service.newsService.ResponseHotNews;
import com.evdevan.comm.service.newsService.ResponseLabelNews;
import com.evdevan.comm.service.newsService.ResponseLastestNews;
import com.evdevan.comm.service.newsService.ResponseNewsComments;
import com.evdevan.comm.service.newsService.ResponseNewsContent;
import com.evdevan.comm.service.newsService.ResponseNewsPraise;
import com.evdevan.comm.service.newsService.ResponseNewsUnPraise;
import com.evdevan.comm.service.newsService.ResponsePostComment;
import com.evdevan.comm.service.newsService.ResponseReplyComment;
import com.evdevan.comm.service.newsService.ResponseSeekChannels;
import com.evdevan.comm.service.newsService.ResponseStockDiscussList;
import com.evdevan.comm.service.newsService.ResponseStockFinance;
import com.evdevan.comm.service.newsService.ResponseStockFundmental;
import com.evdevan.comm.service.newsService.ResponseStockGd;
import com.evdevan.comm.service.newsService.ResponseStockLabelList;
import com.evdevan.comm.service.newsService.ResponseStockNewsList;
import com.evdevan.comm.service.newsService.ResponseStockNotice;
import com.evdevan.comm.service.newsService.ResponseStockNoticeList;
import com.evdevan.comm.service.newsService.ResponseStockZj;
import com.evdevan.comm.service.newsService.ResponseSubscripeChannel;
import com.evdevan.comm.service.newsService.ResponseSubscripedChannels;
import com.evdevan.comm.service.newsService.ResponseUpComment;

import com.evdevan.comm.service.response.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;

/**
 * Reads the replies of the news and F10 client. A reply is a JSON object whose keys are the
 * field names of the reply class (m_result, m_msg, m_news, ...); text that is not such an object
 * throws JSONException.
 */
public class INewsServiceParser {

    /**
     * Deserializes json into type and never returns null: a null result and every Gson parse error
     * both become JSONException, so callers have a single failure path to handle.
     */
    private <T> T parse(String json, Class<T> type) throws JSONException {
        try {
            // A fresh default Gson has no custom adapters registered, so keys must match field
            // names exactly and values must already have the field's JSON type.
            T reply = new Gson().fromJson(json, type);
            // Gson returns null instead of throwing for null, empty or blank text and for the
            // literal null; turning that into an error keeps every public method's result
            // non-null.
            if (reply == null) {
                throw new JSONException("empty reply");
            }
            return reply;
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public ResponseChannelNews parseChannelNews(String json) throws JSONException {
        return parse(json, ResponseChannelNews.class);
    }

    public ResponsePostComment parseComment(String json) throws JSONException {
        return parse(json, ResponsePostComment.class);
    }

    public ResponseHotChannels parseHotChannels(String json) throws JSONException {
        return parse(json, ResponseHotChannels.class);
    }

    public ResponseHotNews parseHotNews(String json) throws JSONException {
        return parse(json, ResponseHotNews.class);
    }

    public ResponseLabelNews parseLabelNews(String json) throws JSONException {
        return parse(json, ResponseLabelNews.class);
    }

    public ResponseLastestNews parseLastestNews(String json) throws JSONException {
        return parse(json, ResponseLastestNews.class);
    }

    /**
     * Uses the same reply class as parsegetSubscripeChannel, so both give identical results for
     * the same text.
     */
    public ResponseSubscripedChannels parseMySubscripeChannel(String json) throws JSONException {
        return parse(json, ResponseSubscripedChannels.class);
    }

    public ResponseNewsComments parseNewsComments(String json) throws JSONException {
        return parse(json, ResponseNewsComments.class);
    }

    public ResponseNewsContent parseNewsContent(String json) throws JSONException {
        return parse(json, ResponseNewsContent.class);
    }

    /**
     * Fills only the fields Response itself declares, for replies with no payload; behaves exactly
     * like parseResponse.
     */
    public Response parseNormal(String json) throws JSONException {
        return parse(json, Response.class);
    }

    public ResponseNewsPraise parsePostPraise(String json) throws JSONException {
        return parse(json, ResponseNewsPraise.class);
    }

    public ResponseNewsUnPraise parsePostUnPraise(String json) throws JSONException {
        return parse(json, ResponseNewsUnPraise.class);
    }

    public ResponseReplyComment parseReplyComment(String json) throws JSONException {
        return parse(json, ResponseReplyComment.class);
    }

    public Response parseResponse(String json) throws JSONException {
        return parse(json, Response.class);
    }

    public ResponseSeekChannels parseSeekChannels(String json) throws JSONException {
        return parse(json, ResponseSeekChannels.class);
    }

    public ResponseStockDiscussList parseStockDiscussList(String json) throws JSONException {
        return parse(json, ResponseStockDiscussList.class);
    }

    public ResponseStockFinance parseStockFinance(String json) throws JSONException {
        return parse(json, ResponseStockFinance.class);
    }

    public ResponseStockFundmental parseStockFundmental(String json) throws JSONException {
        return parse(json, ResponseStockFundmental.class);
    }

    public ResponseStockGd parseStockGd(String json) throws JSONException {
        return parse(json, ResponseStockGd.class);
    }

    public ResponseStockLabelList parseStockLabelList(String json) throws JSONException {
        return parse(json, ResponseStockLabelList.class);
    }

    public ResponseStockNewsList parseStockNewsList(String json) throws JSONException {
        return parse(json, ResponseStockNewsList.class);
    }

    public ResponseStockNotice parseStockNotice(String json) throws JSONException {
        return parse(json, ResponseStockNotice.class);
    }

    public ResponseStockNoticeList parseStockNoticeList(String json) throws JSONException {
        return parse(json, ResponseStockNoticeList.class);
    }

    public ResponseStockZj parseStockZj(String json) throws JSONException {
        return parse(json, ResponseStockZj.class);
    }

    public ResponseSubscripeChannel parseSubscripeChannel(String json) throws JSONException {
        return parse(json, ResponseSubscripeChannel.class);
    }

    public ResponseUpComment parseUpComment(String json) throws JSONException {
        return parse(json, ResponseUpComment.class);
    }

    /**
     * Same reply class and result as parseMySubscripeChannel.
     */
    public ResponseSubscripedChannels parsegetSubscripeChannel(String json) throws JSONException {
        return parse(json, ResponseSubscripedChannels.class);
    }
}
