/*
 * Carries a reply to a news comment: the news item, the comment replied to and its parent, plus
 * the text in pub_content and pub_como. The constructor sets all five public String fields in
 * parameter order, and any of them may be null.
 */
package com.velverio.market.service.market.request;

/**
 * The JSON body of a request: news_id, comment_id, parent_id, pub_content, pub_como.
 */
public class RequestNewsReplyComment {
    public String news_id;
    public String comment_id;
    public String parent_id;
    public String pub_content;
    public String pub_como;

    public RequestNewsReplyComment(String news_id, String comment_id, String parent_id, String pub_content, String pub_como) {
        this.news_id = news_id;
        this.comment_id = comment_id;
        this.parent_id = parent_id;
        this.pub_content = pub_content;
        this.pub_como = pub_como;
    }
}
