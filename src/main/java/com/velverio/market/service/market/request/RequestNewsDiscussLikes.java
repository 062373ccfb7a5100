package com.velverio.market.service.market.request;

/**
 * The JSON body of a request: news_id, comment_id.
 */
public class RequestNewsDiscussLikes {
    public String news_id;
    public String comment_id;

    public RequestNewsDiscussLikes(String news_id, String comment_id) {
        this.news_id = news_id;
        this.comment_id = comment_id;
    }
}
