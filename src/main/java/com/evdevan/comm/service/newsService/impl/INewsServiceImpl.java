/*
 * Implements INewsService with synchronous HTTP calls. Each method builds a URL with UrlBuilder on
 * a host taken from ServerManager, then fetches it with JHttp. Reads use GET; comment, praise,
 * subscription and stock-label calls use POST, with the request's toParams() as the body. The
 * returned text goes to the shared INewsServiceParser. BaseException and JSONException never leave
 * these methods: a BaseException becomes a response carrying its code and message, and a
 * JSONException becomes one with m_result -999 and a fixed message. Callers must therefore check
 * m_result instead of catching. The code uses three hosts: the F10 server, the news server and,
 * for stock labels only, the JYB server.
 */
package com.evdevan.comm.service.newsService.impl;

import android.content.Context;
import android.net.Uri;

import com.evdevan.comm.R;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.base.BaseException;
import com.evdevan.comm.http.JHttp;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.service.newsService.INewsService;
import com.evdevan.comm.service.newsService.RequestCancelChannel;
import com.evdevan.comm.service.newsService.RequestChannelNews;
import com.evdevan.comm.service.newsService.RequestHotChannels;
import com.evdevan.comm.service.newsService.RequestHotNews;
import com.evdevan.comm.service.newsService.RequestLastestNews;
import com.evdevan.comm.service.newsService.RequestNewsComments;
import com.evdevan.comm.service.newsService.RequestNewsContent;
import com.evdevan.comm.service.newsService.RequestNewsPraise;
import com.evdevan.comm.service.newsService.RequestNewsUnPraise;
import com.evdevan.comm.service.newsService.RequestPostComment;
import com.evdevan.comm.service.newsService.RequestReplyComment;
import com.evdevan.comm.service.newsService.RequestSaveSubscription;
import com.evdevan.comm.service.newsService.RequestSeekChannels;
import com.evdevan.comm.service.newsService.RequestStockDiscussList;
import com.evdevan.comm.service.newsService.RequestStockFinance;
import com.evdevan.comm.service.newsService.RequestStockFundmental;
import com.evdevan.comm.service.newsService.RequestStockGd;
import com.evdevan.comm.service.newsService.RequestStockLabelList;
import com.evdevan.comm.service.newsService.RequestStockNewsList;
import com.evdevan.comm.service.newsService.RequestStockNotice;
import com.evdevan.comm.service.newsService.RequestStockNoticeList;
import com.evdevan.comm.service.newsService.RequestStockZj;
import com.evdevan.comm.service.newsService.RequestSubscripeChannel;
import com.evdevan.comm.service.newsService.RequestSubscripedChannels;
import com.evdevan.comm.service.newsService.RequestUpComment;
import com.evdevan.comm.service.newsService.RequestUploadSubscripedChannels;
import com.evdevan.comm.service.newsService.RequstLabelNews;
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
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.shareprefe.ServerManager;

import org.json.JSONException;

public class INewsServiceImpl implements INewsService {

    /**
     * Log tag for every method except querySeekChannels, whose two log calls pass literal tag
     * strings instead.
     */
    public static final String TAG = "INewsServiceImpl";

    /**
     * Fetched once when the service is created, and asked for a host on each call.
     * querySeekChannels, querySubscripeChannel and queryRecommendChannel call
     * ServerManager.getInstance() again instead of reading this field, so replacing this public
     * field alone does not redirect those three methods.
     */
    public ServerManager mServerM = ServerManager.getInstance();

    /**
     * One parser for the service's lifetime, shared by all methods. Each method hands it the raw
     * response text and returns whatever typed response its parse method builds, so a change in a
     * reply format is handled in the parser, not here.
     */
    public INewsServiceParser parser = new INewsServiceParser();


    /**
     * Fetches the notice list from the F10 host by GET. The stock code comes from m_itemcode and
     * the paging from m_page and m_pageNumber. For example, page 3 with 20 items per page sends
     * page=3 and num=20 once String.valueOf has turned the values into text. The whole request
     * object is then passed to append.
     */
    @Override
    public ResponseStockNoticeList queryStockNoticeList(
            RequestStockNoticeList request) {


        String url = new UrlBuilder().setHost(mServerM.getF10Server())
                .setPath("/jybapp/f10/notice/list").append("code", request.m_itemcode)
                .append("page", String.valueOf(request.m_page))
                .append("num", String.valueOf(request.m_pageNumber))
                .append(request).build();

        LogUtil.e(TAG, "获取个股公告列表@url:" + url);
        // The URL is built before this try, so a failure while building it is not turned into a
        // response. Inside, only BaseException and JSONException are caught; any other exception
        // still reaches the caller.
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取个股公告列表@结果:" + result);
            // The parser's result is returned unchanged, so on success its m_result and m_msg are
            // whatever the parser set, not values from this method.
            return parser.parseStockNoticeList(result);
        } catch (BaseException e1) {
            // The stack trace is printed and the exception is swallowed. Its code and message move
            // into a new response, so the caller learns of the failure only by checking m_result.
            e1.printStackTrace();
            // A fresh response is built here, so every field other than m_result and m_msg keeps
            // whatever value the response's own constructor gives it.
            ResponseStockNoticeList response = new ResponseStockNoticeList();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseStockNoticeList response = new ResponseStockNoticeList();
            // Every JSON failure branch in this class sets -999, so a caller can tell a parse
            // failure from a BaseException failure only as long as that exception never carries
            // -999 itself.
            response.m_result = -999;
            response.m_msg = "市场首页json数据解析错误";
            return response;

        }
    }

    /**
     * Fetches a single notice by stock code and notice id with GET from the F10 host. Failures are
     * handled in the same two branches as the notice list: BaseException codes pass through and
     * JSON failures become -999.
     */
    @Override
    public ResponseStockNotice queryStockNotice(RequestStockNotice request) {


        // Here the code is read from m_code, whereas the list call reads m_itemcode.
        String url = new UrlBuilder().setHost(mServerM.getF10Server())
                .setPath("/jybapp/f10/notice/content").append("code", request.m_code)
                .append("nid", request.m_nid).append(request).build();

        LogUtil.e(TAG, "获取个股指定公告@url:" + url);
        try {
            String result = JHttp.getString(url);
            // The full reply text is logged before parsing, so a reply that fails to parse can
            // still be read in the log.
            LogUtil.e(TAG, "获取个股指定公告@结果:" + result);
            return parser.parseStockNotice(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponseStockNotice response = new ResponseStockNotice();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseStockNotice response = new ResponseStockNotice();
            response.m_result = -999;
            response.m_msg = "市场首页json数据解析错误";
            return response;

        }
    }

    /**
     * Fetches the company profile by stock code. queryStockFinance, queryStockGd and queryStockZj
     * have the same shape: code from m_code, then the request object. Only the path, log text,
     * parser and response type change between them.
     */
    @Override
    public ResponseStockFundmental queryStockFundmental(
            RequestStockFundmental request) {


        String url = new UrlBuilder().setHost(mServerM.getF10Server())
                .setPath("/jybapp/f10/jj/content").append("code", request.m_code).append(
                        request).build();

        LogUtil.e(TAG, "获取个股资料简况@url:" + url);
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取个股资料简况@结果:" + result);
            return parser.parseStockFundmental(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponseStockFundmental response = new ResponseStockFundmental();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseStockFundmental response = new ResponseStockFundmental();
            response.m_result = -999;
            response.m_msg = "市场首页json数据解析错误";
            return response;

        }
    }

    /**
     * Reads the f10/cw/brief path. A failed call still returns a ResponseStockFinance, so the
     * caller needs m_result to tell a failure from a reply with no data.
     */
    @Override
    public ResponseStockFinance queryStockFinance(RequestStockFinance request) {


        String url = new UrlBuilder().setHost(mServerM.getF10Server())
                .setPath("/jybapp/f10/cw/brief").append("code", request.m_code).append(
                        request).build();

        LogUtil.e(TAG, "获取个股财务简况@url:" + url);
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取个股财务简况@结果:" + result);
            return parser.parseStockFinance(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponseStockFinance response = new ResponseStockFinance();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseStockFinance response = new ResponseStockFinance();
            response.m_result = -999;
            response.m_msg = "市场首页json数据解析错误";
            return response;

        }
    }

    /**
     * Queries f10/gd/brief by GET with the same code-plus-request query as the other brief calls,
     * and parses the reply with parseStockGd.
     */
    @Override
    public ResponseStockGd queryStockGd(RequestStockGd request) {

        String url = new UrlBuilder().setHost(mServerM.getF10Server())
                .setPath("/jybapp/f10/gd/brief")
                .append("code", request.m_code).append(request).build();

        LogUtil.e(TAG, "获取个股股东简况@url:" + url);
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取个股股东简况@结果:" + result);
            return parser.parseStockGd(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponseStockGd response = new ResponseStockGd();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseStockGd response = new ResponseStockGd();
            response.m_result = -999;
            response.m_msg = "市场首页json数据解析错误";
            return response;

        }
    }

    /**
     * Queries f10/zj/brief. It differs from queryStockGd only in path, log text, parser and
     * response type.
     */
    @Override
    public ResponseStockZj queryStockZj(RequestStockZj request) {
        String url = new UrlBuilder().setHost(mServerM.getF10Server())
                .setPath("/jybapp/f10/zj/brief").append("code", request.m_code)
                .append(request).build();

        LogUtil.e(TAG, "获取个股资金流向@url:" + url);
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取个股资金流向@结果:" + result);
            return parser.parseStockZj(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponseStockZj response = new ResponseStockZj();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseStockZj response = new ResponseStockZj();
            response.m_result = -999;
            response.m_msg = "市场首页json数据解析错误";
            return response;

        }
    }

    /**
     * Fetches stock news by GET. m_type is appended unchanged, while page, num and sumlen go
     * through String.valueOf; for example, m_sumlen 100 sends sumlen=100. The JSON failure message
     * here is specific to this call.
     */
    @Override
    public ResponseStockNewsList queryStockNewsList(RequestStockNewsList request) {
        // The host is the F10 server even though the path is under news/. The same holds for hot
        // news, latest news, article content and comments.
        String url = new UrlBuilder()
                .setHost(mServerM.getF10Server())
                .setPath("/jybapp/news/stock/news")
                .append("code", request.m_itemcode)
                .append("type", request.m_type)
                .append("page", String.valueOf(request.m_page))
                .append("num", String.valueOf(request.m_pageNumber))
                .append("sumlen", String.valueOf(request.m_sumlen))
                .append(request).build();

        LogUtil.e(TAG, "获取股票新闻@url:" + url);
        try {
            // A BaseException thrown by getString skips parsing entirely and goes straight to the
            // first catch.
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取股票新闻@结果:" + result);
            return parser.parseStockNewsList(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponseStockNewsList response = new ResponseStockNewsList();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseStockNewsList response = new ResponseStockNewsList();
            response.m_result = -999;
            response.m_msg = "股票新闻json数据解析错误";
            return response;

        }
    }

    /**
     * Fetches the stock discussion list from news/stock/discuss on the F10 host, paged like the
     * notice list.
     */
    @Override
    public ResponseStockDiscussList queryStockDiscuss(RequestStockDiscussList request) {
        String url = new UrlBuilder()
                .setHost(mServerM.getF10Server())
                .setPath("/jybapp/news/stock/discuss")
                .append("code", request.m_itemcode)
                .append("page", String.valueOf(request.m_page))
                .append("num", String.valueOf(request.m_pageNumber))
                .append(request).build();

        LogUtil.e(TAG, "获取股票讨论@url:" + url);
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取股票讨论@结果:" + result);
            return parser.parseStockDiscussList(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponseStockDiscussList response = new ResponseStockDiscussList();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseStockDiscussList response = new ResponseStockDiscussList();
            response.m_result = -999;
            response.m_msg = "股票讨论json数据解析错误";
            return response;

        }
    }

    /**
     * Hot news comes from the F10 host, while channel and tag news use the news server, so moving
     * news endpoints means checking each method's setHost, not just its path. m_chns goes through
     * String.valueOf, which turns a null object into the text null.
     */
    @Override
    public ResponseHotNews queryHotNews(RequestHotNews request) {


        String url = new UrlBuilder()
                .setHost(mServerM.getF10Server())
                .setPath("/jybapp/news/hot_news")
                .append("page", String.valueOf(request.m_page))
                .append("num", String.valueOf(request.m_pageNumber))
                .append("sumlen", String.valueOf(request.m_sumlen))
                .append("chns", String.valueOf(request.m_chns))
                .append(request).build();

        LogUtil.e(TAG, "获取热点新闻@url:" + url);
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取热点新闻@结果:" + result);
            return parser.parseHotNews(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponseHotNews response = new ResponseHotNews();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseHotNews response = new ResponseHotNews();
            response.m_result = -999;
            response.m_msg = "热点新闻json数据解析错误";
            return response;

        }
    }

    /**
     * Fetches the latest news. Here the page size is read from m_num, not m_pageNumber as in the
     * other paged queries, and m_retchn is sent as retchn.
     */
    @Override
    public ResponseLastestNews queryLastestNews(RequestLastestNews request) {
        String url = new UrlBuilder()
                .setHost(mServerM.getF10Server())
                .setPath("/jybapp/news/latest_news")
                .append("page", String.valueOf(request.m_page))
                .append("num", String.valueOf(request.m_num))
                .append("sumlen", String.valueOf(request.m_sumlen))
                .append("retchn", String.valueOf(request.m_retchn))
                .append(request).build();

        LogUtil.e(TAG, "获取最新资讯@url:" + url);
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取最新资讯@结果:" + result);
            return parser.parseLastestNews(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponseLastestNews response = new ResponseLastestNews();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseLastestNews response = new ResponseLastestNews();
            response.m_result = -999;
            response.m_msg = "最新资讯json数据解析错误";
            return response;

        }
    }

    /**
     * Channel news from NewsServer. This method never calls append(request). Only cid, page, num,
     * sumlen and org reach the server, and no field the request object would add by itself is
     * sent.
     */
    @Override
    public ResponseChannelNews queryChannelNews(RequestChannelNews request) {

        String url = new UrlBuilder()
                .setHost(mServerM.getNewsServer())
                .setPath("/jybapp/news/channel_news")
                .append("cid", request.m_cid)
                .append("page", String.valueOf(request.m_page))
                .append("num", String.valueOf(request.m_pageNumber))
                .append("sumlen", String.valueOf(request.m_sumlen))
                .append("org", request.m_org).build();

        LogUtil.e(TAG, "获取频道新闻列表@url:" + url);
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取频道新闻列表@结果:" + result);
            // Parsed by parseChannelNews. Unlike queryLabelNews, this call sends no user id.
            return parser.parseChannelNews(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponseChannelNews response = new ResponseChannelNews();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseChannelNews response = new ResponseChannelNews();
            response.m_result = -999;
            response.m_msg = "频道新闻列表json数据解析错误";
            return response;

        }
    }

    /**
     * Tag news from NewsServer. It sends m_userId as uid and m_tid as tid, together with paging
     * and sumlen.
     */
    @Override
    public ResponseLabelNews queryLabelNews(RequstLabelNews request) {
        // The user id is sent as uid exactly as the caller set it. Unlike querySubscripeChannel
        // and saveSubscription, nothing here blanks it for an alone login.
        String url = new UrlBuilder()
                .setHost(mServerM.getNewsServer())
                .setPath("/jybapp/news/tag_news")
                .append("uid", request.m_userId)
                .append("tid", request.m_tid)
                .append("page", String.valueOf(request.m_page))
                .append("num", String.valueOf(request.m_pageNumber))
                .append("sumlen", String.valueOf(request.m_sumlen))
                .append(request).build();

        LogUtil.e(TAG, "获取标签新闻列表@url:" + url);
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取标签新闻列表@结果:" + result);
            return parser.parseLabelNews(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponseLabelNews response = new ResponseLabelNews();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseLabelNews response = new ResponseLabelNews();
            response.m_result = -999;
            response.m_msg = "标签新闻列表json数据解析错误";
            return response;

        }
    }

    @Override
    public ResponseNewsContent queryNewsContent(RequestNewsContent request) {
        // Fetches an article body by nid from the F10 host. Only nid and the request object make
        // up the query.
        String url = new UrlBuilder()
                .setHost(mServerM.getF10Server())
                .setPath("/jybapp/news/news/content")
                .append("nid", request.m_nid)
                .append(request)
                .build();

        LogUtil.e(TAG, "获取新闻正文@url:" + url);
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取新闻正文@结果:" + result);
            return parser.parseNewsContent(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponseNewsContent response = new ResponseNewsContent();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseNewsContent response = new ResponseNewsContent();
            response.m_result = -999;
            response.m_msg = "新闻正文json数据解析错误";
            return response;

        }
    }

    @Override
    public ResponseNewsComments queryNewsComments(RequestNewsComments request) {
        // Fetches the comments of one article, chosen by nid and paged by m_page and m_pageNumber.
        String url = new UrlBuilder()
                .setHost(mServerM.getF10Server())
                .setPath("/jybapp/news/news/comments")
                .append("nid", request.m_nid)
                .append("page", String.valueOf(request.m_page))
                .append("num", String.valueOf(request.m_pageNumber))
                .append(request)
                .build();

        LogUtil.e(TAG, "获取新闻评论@url:" + url);
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取新闻评论@结果:" + result);
            return parser.parseNewsComments(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponseNewsComments response = new ResponseNewsComments();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseNewsComments response = new ResponseNewsComments();
            response.m_result = -999;
            response.m_msg = "新闻评论json数据解析错误";
            return response;

        }
    }

    /**
     * Posts a comment. The URL gets append(comment) and the POST body is toParams(). toParams()
     * is evaluated twice, once for the log and once for the request.
     */
    @Override
    public ResponsePostComment postComment(RequestPostComment comment) {
        String url = new UrlBuilder().setHost(mServerM.getF10Server())
                .setPath("/jybapp/NewsService/PostComment")
                .append(comment).build();

        LogUtil.e(TAG, "获取评论新闻@url:" + url);
        LogUtil.e(TAG, "获取评论新闻@post参数:" + comment.toParams());
        try {
            // Because toParams() is called again here, the body logged above matches the one sent
            // only if toParams returns the same text on each call.
            String result = JHttp.postString(url, comment.toParams());
            LogUtil.e(TAG, "获取评论新闻@结果:" + result);
            // A new comment is parsed by parseComment here, while replyComment uses
            // parseReplyComment for a reply.
            return parser.parseComment(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponsePostComment response = new ResponsePostComment();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponsePostComment response = new ResponsePostComment();
            response.m_result = -999;
            response.m_msg = "评论新闻json数据解析错误";
            return response;

        }
    }

    /**
     * Up-votes a comment. The body is toParams(), as in postComment.
     */
    @Override
    public ResponseUpComment upComment(RequestUpComment comment) {
        // Posts to news/news/up_comment on the F10 host. This is a lower-case news path, unlike
        // the NewsService/ paths used by postComment, replyComment and the praise calls.
        String url = new UrlBuilder().setHost(mServerM.getF10Server())
                .setPath("/jybapp/news/news/up_comment")
                .append(comment).build();

        LogUtil.e(TAG, "获取顶新闻评论@url:" + url);
        LogUtil.e(TAG, "获取顶新闻评论@post参数:" + comment.toParams());
        try {
            String result = JHttp.postString(url, comment.toParams());
            LogUtil.e(TAG, "获取顶新闻评论@结果:" + result);
            return parser.parseUpComment(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponseUpComment response = new ResponseUpComment();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseUpComment response = new ResponseUpComment();
            response.m_result = -999;
            response.m_msg = "顶新闻评论json数据解析错误";
            return response;

        }
    }

    /**
     * Hot channels from NewsServer, paged by m_page and m_pageNumber.
     */
    @Override
    public ResponseHotChannels queryHotChannels(RequestHotChannels request) {
        // The request object is appended after page and num. queryRecommendChannel reuses the same
        // RequestHotChannels type, but sends it as a POST body.
        String url = new UrlBuilder()
                .setHost(mServerM.getNewsServer())
                .setPath("/jybapp/news/hot_channels")
                .append("page", String.valueOf(request.m_page))
                .append("num", String.valueOf(request.m_pageNumber))
                .append(request).build();

        LogUtil.e(TAG, "获取热门频道@url:" + url);
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取热门频道@结果:" + result);
            return parser.parseHotChannels(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponseHotChannels response = new ResponseHotChannels();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseHotChannels response = new ResponseHotChannels();
            response.m_result = -999;
            response.m_msg = "热门频道json数据解析错误";
            return response;

        }
    }

    /**
     * Channel search. The query string is joined onto the result of build() by plain string
     * concatenation. key is percent-encoded, while rettag, size and lang are sent exactly in their
     * string form, no append(request) fields are added, and a null String field would appear as the text
     * "null".
     */
    @Override
    public ResponseSeekChannels querySeekChannels(RequestSeekChannels request) {

        // For example, a key of a b&c is sent as key=a%20b%26c because Uri.encode escapes the
        // space and the ampersand; rettag, size and lang are inserted unencoded. This relies on
        // build() returning no query part of its own, since the concatenated text supplies its own
        // question mark.
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getNewsServer()).setPath(
                "/jybapp/news/search_channel").build()
                + "?key="
                + Uri.encode(String.valueOf(request.m_key))
                + "&rettag="
                + request.m_rettag
                + "&size="
                + request.m_size
                + "&lang=" + request.m_lang;

        LogUtil.e("查找频道get请求", url);
        try {
            // The reply is logged under a literal tag rather than TAG, so filtering the log by TAG
            // hides this call.
            String result = JHttp.getString(url);
            LogUtil.e("查找频道get返回", result);
            return parser.parseSeekChannels(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponseSeekChannels response = new ResponseSeekChannels();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseSeekChannels response = new ResponseSeekChannels();
            response.m_result = -999;
            response.m_msg = "查找频道json数据解析错误";
            return response;
        }
    }

    /**
     * Fetches the user's subscribed channels by POST from NewsServer. The body comes from
     * toParams().
     */
    @Override
    public ResponseSubscripedChannels querySubscripeChannel(Context context,
                                                            RequestSubscripedChannels request) {

        // For an alone login, the user id is blanked before anything is built, so both the URL and
        // the POST body carry an empty id. This writes into the caller's request, which keeps the
        // empty id after the call returns.
        if (AccountUtils.isAloneLogin(context)) {
            request.m_userId = "";
        }

        // The URL is built after the blanking above. If this line moved before it, the query could
        // still hold the original id while the body, built later, held the blank one.
        String url = new UrlBuilder()
                .setHost(ServerManager.getInstance().getNewsServer()).setPath(
                        "/jybapp/news/user/get_my_channels")
                .append(request).build();
        LogUtil.e(TAG, "获取用户订阅频道@url:" + url);
        // Both the query, through append, and the body, through toParams, are built from the same
        // request after the blanking.
        LogUtil.e(TAG, "获取用户订阅频道@post参数:" + request.toParams());
        try {
            String result = JHttp.postString(url, request.toParams());
            LogUtil.e(TAG, "获取用户订阅频道@结果:" + result);
            return parser.parseMySubscripeChannel(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponseSubscripedChannels response = new ResponseSubscripedChannels();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseSubscripedChannels response = new ResponseSubscripedChannels();
            response.m_result = -999;
            response.m_msg = "用户订阅频道json数据解析错误";
            return response;

        }
    }

    /**
     * Recommended channels. It takes a RequestHotChannels but posts it with toParams() as the
     * body. It parses with parsegetSubscripeChannel, not parseMySubscripeChannel, into the same
     * ResponseSubscripedChannels type.
     */
    @Override
    public ResponseSubscripedChannels queryRecommendChannel(RequestHotChannels request) {
        // Unlike querySubscripeChannel, no alone-login check runs before this request is built.
        String url = new UrlBuilder()
                .setHost(ServerManager.getInstance().getNewsServer()).setPath(
                        "/jybapp/news/my_hot_channels")
                .append(request).build();
        LogUtil.e(TAG, "获取推荐频道@url:" + url);
        LogUtil.e(TAG, "获取推荐频道@post参数:" + request.toParams());
        try {
            // Posts to my_hot_channels, not hot_channels, which queryHotChannels reads with GET.
            String result = JHttp.postString(url, request.toParams());
            LogUtil.e(TAG, "获取推荐频道@结果:" + result);
            // This method and querySubscripeChannel both return ResponseSubscripedChannels, so a
            // caller cannot tell from the type which parser filled the result.
            return parser.parsegetSubscripeChannel(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponseSubscripedChannels response = new ResponseSubscripedChannels();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseSubscripedChannels response = new ResponseSubscripedChannels();
            response.m_result = -999;
            response.m_msg = "推荐频道json数据解析错误";
            return response;

        }
    }

    /**
     * Adds a subscription on NewsServer. The body is toParams().
     */
    @Override
    public ResponseSubscripeChannel subscripeChannel(RequestSubscripeChannel request) {
        // Posts to user/add_subscription. No alone-login check runs here, unlike saveSubscription.
        String url = new UrlBuilder()
                .setHost(mServerM.getNewsServer()).setPath(
                        "/jybapp/news/user/add_subscription")
                .append(request).build();
        LogUtil.e(TAG, "订阅频道@url:" + url);
        LogUtil.e(TAG, "订阅频道@post参数:" + request.toParams());
        try {
            String result = JHttp.postString(url, request.toParams());
            LogUtil.e(TAG, "订阅频道@结果:" + result);
            // parseSubscripeChannel builds the result on success. Both failure branches still
            // return a ResponseSubscripeChannel with only m_result and m_msg set.
            return parser.parseSubscripeChannel(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponseSubscripeChannel response = new ResponseSubscripeChannel();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseSubscripeChannel response = new ResponseSubscripeChannel();
            response.m_result = -999;
            response.m_msg = "订阅频道json数据解析错误";
            return response;

        }
    }

    /**
     * Removes a subscription on NewsServer. The result is a plain Response built by
     * parseResponse.
     */
    @Override
    public Response cancelChannel(RequestCancelChannel request) {
        // Posts to user/rmv_subscription on the news server. Both failure branches return a plain
        // Response, the declared return type.
        String url = new UrlBuilder()
                .setHost(mServerM.getNewsServer()).setPath(
                        "/jybapp/news/user/rmv_subscription")
                .append(request).build();
        LogUtil.e(TAG, "取消订阅频道@url:" + url);
        LogUtil.e(TAG, "取消订阅频道@post参数:" + request.toParams());
        try {
            String result = JHttp.postString(url, request.toParams());
            LogUtil.e(TAG, "取消订阅频道@结果:" + result);
            return parser.parseResponse(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            Response response = new Response();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            Response response = new Response();
            response.m_result = -999;
            response.m_msg = "取消订阅频道json数据解析错误";
            return response;

        }
    }

    /**
     * Uploads the subscription list, which the log text describes as overwriting. This call goes
     * to the F10 host, while the other subscription calls use NewsServer. The body is toParams().
     */
    @Override
    public Response uploadSubscripedChannels(
            RequestUploadSubscripedChannels request) {
        // The host comes from getF10Server, so pointing the news server elsewhere does not move
        // this call.
        String url = new UrlBuilder()
                .setHost(mServerM.getF10Server()).setPath(
                        "/jybapp/news/user/upd_subscription")
                .append(request).build();
        LogUtil.e(TAG, "上传覆盖订阅频道@url:" + url);
        LogUtil.e(TAG, "上传覆盖订阅频道@post参数:" + request.toParams());
        try {
            String result = JHttp.postString(url, request.toParams());
            LogUtil.e(TAG, "上传覆盖订阅频道@结果:" + result);
            // cancelChannel also uses parseResponse; both methods return only a plain Response.
            return parser.parseResponse(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            Response response = new Response();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            Response response = new Response();
            response.m_result = -999;
            response.m_msg = "上传覆盖订阅频道json数据解析错误";
            return response;

        }
    }

    /**
     * Stock labels are the only call sent to the JYB server. The request is posted with toParams()
     * as the body and the reply is parsed by parseStockLabelList.
     */
    @Override
    public ResponseStockLabelList getStockLabelList(RequestStockLabelList request) {
        // m_lang is overwritten from the base_language_type string of
        // BaseApplication.context_language before the URL and body are built. Any language the
        // caller set is replaced, and the caller's request keeps the new value afterwards.
        request.m_lang = BaseApplication.context_language.getString(R.string.base_language_type);
        String url = new UrlBuilder()
                .setHost(mServerM.getJYBServer())
                .setPath("/jybapp/StockService/GetStockLabels")
                .append(request).build();
        LogUtil.e(TAG, "获取个股标签集合@url:" + url);
        LogUtil.e(TAG, "获取个股标签集合@post参数:" + request.toParams());
        try {
            // The body is built after m_lang has been set, so the query and the body both come
            // from the updated request.
            String result = JHttp.postString(url, request.toParams());
            LogUtil.e(TAG, "获取个股标签集合@结果:" + result);
            return parser.parseStockLabelList(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponseStockLabelList response = new ResponseStockLabelList();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseStockLabelList response = new ResponseStockLabelList();
            response.m_result = -999;
            response.m_msg = "上传覆盖订阅频道json数据解析错误";
            return response;

        }
    }

    /**
     * Saves subscription changes on NewsServer and parses the result with parseNormal. On failure
     * the result is a ResponseStockLabelList returned typed as Response, with m_result and m_msg
     * filled as in the other methods.
     */
    @Override
    public Response saveSubscription(Context context,
                                     RequestSaveSubscription request) {

        // The same alone-login blanking as querySubscripeChannel. It must come before the URL and
        // the toParams() body are built, and it changes the caller's request.
        if (AccountUtils.isAloneLogin(context)) {
            request.m_userId = "";
        }
        // Built only after the alone-login step, so the query and the body see the same user id.
        String url = new UrlBuilder().setHost(mServerM.getNewsServer()).setPath(
                "/jybapp/news/user/save_subscription").append(request).build();
        LogUtil.e(TAG, "用户订阅或删除频道@url:" + url);
        LogUtil.e(TAG, "用户订阅或删除频道@post参数:" + request.toParams());
        try {
            String result = JHttp.postString(url, request.toParams());
            LogUtil.e(TAG, "用户订阅或删除频道结果@:" + result);
            // parseNormal produces the success result. The method is declared to return Response,
            // so callers see only Response's fields unless they cast.
            return parser.parseNormal(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponseStockLabelList response = new ResponseStockLabelList();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseStockLabelList response = new ResponseStockLabelList();
            response.m_result = -999;
            response.m_msg = "用户订阅或删除频道json数据解析错误";
            return response;

        }
    }

    /**
     * Replies to a comment by posting toParams() as the body. The result log reuses the
     * post-comment text, so these result lines look like postComment's.
     */
    @Override
    public ResponseReplyComment replyComment(RequestReplyComment comment) {
        // Posts a reply to NewsService/ReplyComment on the F10 host, passing the request object to
        // append as postComment does.
        String url = new UrlBuilder().setHost(mServerM.getF10Server())
                .setPath("/jybapp/NewsService/ReplyComment")
                .append(comment).build();

        LogUtil.e(TAG, "新闻资讯评论回复@url:" + url);
        LogUtil.e(TAG, "新闻资讯评论回复@post参数:" + comment.toParams());

        try {
            // toParams() is evaluated a second time here after the log line, as in postComment.
            String result = JHttp.postString(url, comment.toParams());
            LogUtil.e(TAG, "获取评论新闻@结果:" + result);
            return parser.parseReplyComment(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponseReplyComment response = new ResponseReplyComment();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseReplyComment response = new ResponseReplyComment();
            response.m_result = -999;
            response.m_msg = "新闻资讯评论回复json数据解析错误";
            return response;

        }
    }

    /**
     * Likes an article comment. The body is toParams() and the result is parsed by
     * parsePostPraise.
     */
    @Override
    public ResponseNewsPraise postPraise(RequestNewsPraise praise) {

        // Posts a like to NewsService/Praise. The request object feeds the query through append
        // and the body through toParams.
        String url = new UrlBuilder().setHost(mServerM.getF10Server())
                .setPath("/jybapp/NewsService/Praise")
                .append(praise).build();

        LogUtil.e(TAG, "新闻资讯评论点赞@url:" + url);
        LogUtil.e(TAG, "新闻资讯评论点赞@post参数:" + praise.toParams());

        try {
            String result = JHttp.postString(url, praise.toParams());
            LogUtil.e(TAG, "新闻资讯评论点赞@结果:" + result);
            // postUnPraise parses with parsePostUnPraise into ResponseNewsUnPraise, a different
            // response type from this one.
            return parser.parsePostPraise(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponseNewsPraise response = new ResponseNewsPraise();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseNewsPraise response = new ResponseNewsPraise();
            response.m_result = -999;
            response.m_msg = "新闻资讯评论点赞json数据解析错误";
            return response;

        }
    }

    /**
     * Removes a like, mirroring postPraise on the UnPraise path. The body is toParams().
     */
    @Override
    public ResponseNewsUnPraise postUnPraise(RequestNewsUnPraise unpraise) {
        // Differs from postPraise only in path, log text, parser and response type.
        String url = new UrlBuilder().setHost(mServerM.getF10Server())
                .setPath("/jybapp/NewsService/UnPraise")
                .append(unpraise).build();

        LogUtil.e(TAG, "新闻资讯评论取消点赞@url:" + url);
        LogUtil.e(TAG, "新闻资讯评论取消点赞@post参数:" + unpraise.toParams());

        try {
            String result = JHttp.postString(url, unpraise.toParams());
            LogUtil.e(TAG, "新闻资讯评论取消点赞@结果:" + result);
            return parser.parsePostUnPraise(result);
        } catch (BaseException e1) {
            e1.printStackTrace();
            ResponseNewsUnPraise response = new ResponseNewsUnPraise();
            response.m_result = e1.mErrCode;
            response.m_msg = e1.mErrMsg;
            return response;

        } catch (JSONException e1) {
            e1.printStackTrace();
            ResponseNewsUnPraise response = new ResponseNewsUnPraise();
            response.m_result = -999;
            response.m_msg = "新闻资讯评论取消点赞json数据解析错误";
            return response;

        }
    }

}
