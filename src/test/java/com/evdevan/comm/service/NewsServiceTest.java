/*
 * Exercises INewsServiceImpl, whose query methods return the parsed response directly, so the
 * tests need no waiting. m_result is 1 on success and an error code otherwise. The tests first
 * read notices and news text from ShellTestApp's StubServer. They then stop the server or replace
 * its notice route to reach the connection, parse and status failures.
 */
package com.evdevan.comm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdevan.comm.http.JHttp;
import com.evdevan.comm.service.newsService.RequestNewsContent;
import com.evdevan.comm.service.newsService.RequestStockNoticeList;
import com.evdevan.comm.service.newsService.ResponseNewsContent;
import com.evdevan.comm.service.newsService.ResponseStockNoticeList;
import com.evdevan.comm.service.newsService.impl.INewsServiceImpl;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/**
 * The news and F10 client: blocking requests whose failures come back as m_result codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class NewsServiceTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = ShellTestApp.server;
    }

    @Test
    public void noticeListIsReadPageByPage() {
        // With m_pageNumber 2, page 1 returns two notices for E00700 and page 2 returns one, so
        // the pages split three notices as 2 + 1.
        RequestStockNoticeList request = new RequestStockNoticeList();
        request.m_itemcode = "E00700";
        request.m_page = 1;
        request.m_pageNumber = 2;
        ResponseStockNoticeList first = new INewsServiceImpl().queryStockNoticeList(request);
        assertEquals(1, first.m_result);
        assertEquals(2, first.m_notices.size());
        assertEquals("g2001", first.m_notices.get(0).m_nid);
        // The attachment URL keeps the relative path the server sent, with no host added.
        assertEquals("/notices/g2001.pdf", first.m_notices.get(0).m_atta_url);

        request.m_page = 2;
        ResponseStockNoticeList second = new INewsServiceImpl().queryStockNoticeList(request);
        assertEquals(1, second.m_notices.size());
        assertEquals("Date of board meeting", second.m_notices.get(0).m_title);
    }

    @Test
    public void newsTextIsReadById() {
        RequestNewsContent request = new RequestNewsContent();
        request.m_nid = "n1003";
        ResponseNewsContent reply = new INewsServiceImpl().queryNewsContent(request);
        assertEquals(1, reply.m_result);
        assertTrue(reply.m_content.contains("Wall Street ended mixed"));
        request.m_nid = "none";
        // An unknown news id gives m_result -1 in the response rather than an exception.
        assertEquals(-1, new INewsServiceImpl().queryNewsContent(request).m_result);
    }

    @Test
    public void unreachableServerGivesTheConnectionError() {
        // With the server stopped the request cannot connect, and the response carries
        // JHttp.ERR_BAD_CONN with a non-empty message.
        server.stop();
        RequestStockNoticeList request = new RequestStockNoticeList();
        request.m_itemcode = "E00700";
        ResponseStockNoticeList reply = new INewsServiceImpl().queryStockNoticeList(request);
        assertEquals(JHttp.ERR_BAD_CONN, reply.m_result);
        assertTrue(reply.m_msg != null && !reply.m_msg.isEmpty());
    }

    @Test
    public void replyThatIsNotJsonGivesMinus999() {
        // A reply that is not JSON, such as an image, cannot be parsed.
        server.http.route("/jybapp/f10/notice/list", req -> stubs.server.Reply.bytes("image/png", new byte[]{1, 2, 3}));
        // Three raw bytes served as a PNG cannot be parsed as JSON, so the result is -999, apart
        // from the connection and status codes.
        RequestStockNoticeList request = new RequestStockNoticeList();
        request.m_itemcode = "E00700";
        ResponseStockNoticeList reply = new INewsServiceImpl().queryStockNoticeList(request);
        assertEquals(-999, reply.m_result);
    }

    @Test
    public void serverErrorGivesTheResultCodeError() {
        // A 500 status gives JHttp.ERR_BAD_RESULTCODE rather than the -999 of an unparsable body.
        server.http.route("/jybapp/f10/notice/list", req -> stubs.server.Reply.status(500, "down"));
        RequestStockNoticeList request = new RequestStockNoticeList();
        request.m_itemcode = "E00700";
        assertEquals(JHttp.ERR_BAD_RESULTCODE, new INewsServiceImpl().queryStockNoticeList(request).m_result);
    }
}
