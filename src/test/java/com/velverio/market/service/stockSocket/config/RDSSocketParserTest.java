/*
 * Feeds hand-built RDS answers straight into RDSSocketParser and records what reaches a
 * main-looper Handler. The helper answer wraps JSON in the frame layout the socket passes on, and
 * parse runs parseRDSData for page code E00700, then idles the looper so handleMessage has run.
 * The first test sends a tick list, a quote for another code and a quote for E00700, expecting two
 * messages. The second runs parseRDSIndexData against a one-entry snapshot list and checks that
 * the entry is updated in place.
 */
package com.velverio.market.service.stockSocket.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evdevan.comm.service.reportService.response.ResponseReportAndKLine;
import com.evdevan.comm.service.reportService.response.ResponseReportAndOL;
import com.evdevan.comm.service.reportService.response.SnapIndex;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.service.stockSocket.event.StockSocketByteEvent;
import com.velverio.market.service.stockSocket.response.ResponseTradeDetailInfo;

import com.evdevan.comm.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The RDS answers of the stock page reach its handler as the page expects: ticks as 1801 with
 * their rows, the quote (rp) of the page's own code as 100 and not of another code, index
 * snapshots as 300.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RDSSocketParserTest {
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles each message once handleMessage returns, so a copy is kept.
            // Storing msg itself would later show cleared fields.
            messages.add(Message.obtain(msg));
        }
    };

    /** A 19101 frame without its 4 length bytes, as the socket hands it on. */
    private static StockSocketByteEvent answer(String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        // Builds 8 header bytes, then the body. Bytes 0–1 hold 19101 big-endian (0x4A, 0x9D), byte
        // 3 is set to 1, and the rest stay zero.
        byte[] frame = new byte[body.length + 8];
        frame[0] = (byte) (19101 >> 8);
        frame[1] = (byte) 19101;
        frame[3] = 1;
        System.arraycopy(body, 0, frame, 8, body.length);
        return new StockSocketByteEvent(frame, StockSocketManager.PUST_TYPE_RDS_STOCK_RESPONSE);
    }

    private void parse(String json, ResponseReportAndOL ol) {
        // "E00700" is the page's code, which decides whether an rp quote reaches the handler.
        RDSSocketParser.getInstance().parseRDSData(answer(json), 0, ol, new ResponseReportAndKLine(), handler, "E00700");
        // Runs the messages the parser queued, so they are in messages before any assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ticksAndOwnQuoteReachTheHandler() {
        ResponseReportAndOL ol = new ResponseReportAndOL();
        parse("{\"pkgtype\":\"tk\",\"verify\":\"m1\",\"stext\":{\"result\":1,\"data\":{\"code\":\"E00700\","
                + "\"list\":[[\"93000\",\"312.55\",\"1500\",\"1\",\"\",\"8123\",\"1\"]],\"total\":1}}}", ol);
        // This quote is for E00005 and yields no message, so three parses give two messages: the
        // ticks at index 0 and the E00700 quote at index 1.
        parse("{\"pkgtype\":\"rp\",\"verify\":\"r1\",\"stext\":{\"result\":1,\"data\":{\"code\":\"E00005\",\"xj\":60.3}}}", ol);
        parse("{\"pkgtype\":\"rp\",\"verify\":\"r2\",\"stext\":{\"result\":1,\"data\":{\"code\":\"E00700\",\"xj\":315.1,"
                + "\"zs\":310.7,\"bid\":[315.0,1200],\"ask\":[315.2,800]}}}", ol);

        assertEquals(2, messages.size());
        assertEquals(1801, messages.get(0).what);
        ResponseTradeDetailInfo ticks = (ResponseTradeDetailInfo) messages.get(0).obj;
        assertEquals("m1", ticks.verify);
        assertEquals("312.55", ticks.getStext().getData().getList().get(0).get(1));
        assertEquals(100, messages.get(1).what);
        assertNotNull(ol.m_report);
        // The quote is written into the ol passed in, with xj 315.1 giving m_nominal and bid[0]
        // 315.0 giving m_buyPrice[0].
        assertEquals(315.1f, ol.m_report.m_nominal, 0.001f);
        assertEquals(315.0f, ol.m_report.m_buyPrice[0], 0.001f);
    }

    @Test
    public void indexSnapshotUpdatesTheWatchlistBar() {
        ArrayList<SnapIndex> snaps = new ArrayList<>();
        snaps.add(new SnapIndex("EHSI"));
        RDSSocketParser.getInstance().parseRDSIndexData(answer("{\"pkgtype\":\"MarketStaticData\",\"verify\":\"s1\","
                + "\"stext\":{\"result\":1,\"data\":{\"code\":\"EHSI\",\"xj\":\"19876.5\",\"zdf\":\"-0.42\"}}}"), snaps, handler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
        assertEquals(300, messages.get(0).what);
        // The size stays 1 because the EHSI snapshot updates the matching entry instead of adding
        // one.
        assertEquals(1, snaps.size());
        assertEquals("19876.5", snaps.get(0).now);
        // Only the prefix is checked, so any text the parser adds after the value still passes.
        assertTrue(snaps.get(0).zdf.startsWith("-0.42"));
    }
}
