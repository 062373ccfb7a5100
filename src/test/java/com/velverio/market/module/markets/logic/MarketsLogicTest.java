package com.velverio.market.module.markets.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.newsService.RequestStockNoticeList;
import com.evdevan.comm.service.newsService.ResponseStockNoticeList;
import com.evdevan.comm.service.reportService.request.RequestBlockSortInfo;
import com.evdevan.comm.service.reportService.request.RequestMarketHeadPage;
import com.evdevan.comm.service.reportService.response.ResponseBlockSortInfo;
import com.evdevan.comm.service.reportService.response.ResponseMarketHeadPage;
import com.evdevan.comm.service.reportService.stockdata.CommonRankRowUnit;
import com.evdevan.comm.service.reportService.stockdata.StockInList;
import com.evdevan.comm.service.response.Response;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/**
 * The market pages' HTTP data against the stand-in server where the app's settings name it: a
 * market's head page (indices and rank blocks), kept for the next start, a block rank sorted as
 * asked, a stock's notices by page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class MarketsLogicTest {

    @After
    public void tearDown() {
        ShellTestApp.server.stop();
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ref.get();
    }

    @Test
    public void usHeadPageHasItsIndicesAndGainersFirstAndIsCached() throws Exception {
        final AtomicReference<ResponseMarketHeadPage> page = new AtomicReference<>();
        MarketsLogic logic = MarketsLogic.getInstance(RuntimeEnvironment.getApplication());
        logic.getMarketHeadPage(new RequestMarketHeadPage("mkt_us"), new ReqCallBack<ResponseMarketHeadPage>() {
            @Override
            public void success(ResponseMarketHeadPage response) {
                page.set(response);
            }

            @Override
            public void fail(Response response) {
                throw new AssertionError(response.m_msg);
            }
        });
        ResponseMarketHeadPage result = await(page);
        assertNotNull(result);
        StringBuilder codes = new StringBuilder();
        for (StockInList index : result.m_index) {
            codes.append(index.m_code).append(' ');
        }
        assertTrue(codes.toString(), codes.toString().contains("NDJI") && codes.toString().contains("NSP500"));
        // The third block ranks all US stocks by gain: change % never rises down the list.
        float previous = Float.MAX_VALUE;
        for (Object row : result.m_blocksSort.get(2).m_rows) {
            float zdf = ((CommonRankRowUnit) row).m_zdf;
            assertTrue(zdf <= previous);
            previous = zdf;
        }
        assertEquals(result.m_index.size(), logic.getMarketHeadPageFromCache("mkt_us").m_index.size());
    }

    @Test
    public void stockNoticesComeNewestFirstAndPageOnwards() throws Exception {
        final AtomicReference<ResponseStockNoticeList> first = new AtomicReference<>();
        final AtomicReference<ResponseStockNoticeList> second = new AtomicReference<>();
        for (final int page : new int[]{1, 2}) {
            RequestStockNoticeList request = new RequestStockNoticeList();
            request.m_itemcode = "E00700";
            request.m_page = page;
            request.m_pageNumber = 2;
            StockReportLogic.getInstance().queryStockNoticeList(request, new ReqCallBack<ResponseStockNoticeList>() {
                @Override
                public void success(ResponseStockNoticeList response) {
                    (page == 1 ? first : second).set(response);
                }

                @Override
                public void fail(Response response) {
                    throw new AssertionError(response.m_msg);
                }
            });
        }
        ResponseStockNoticeList one = await(first);
        ResponseStockNoticeList two = await(second);
        assertEquals(2, one.m_notices.size());
        assertTrue(one.m_notices.get(0).m_time.compareTo(one.m_notices.get(1).m_time) > 0);
        // E00700 has three notices in the data file: the oldest is alone on page 2.
        assertEquals(1, two.m_notices.size());
        assertTrue(two.m_notices.get(0).m_time.compareTo(one.m_notices.get(1).m_time) < 0);
    }

    @Test
    public void blockRankIsSortedAscendingWhenAsked() throws Exception {
        RequestBlockSortInfo request = new RequestBlockSortInfo();
        request.m_market = "mkt_hk";
        request.m_asc = 1;
        final AtomicReference<ResponseBlockSortInfo> sorted = new AtomicReference<>();
        MarketsLogic.getInstance(RuntimeEnvironment.getApplication()).getBlockSortInfo2(request, new ReqCallBack<ResponseBlockSortInfo>() {
            @Override
            public void success(ResponseBlockSortInfo response) {
                sorted.set(response);
            }

            @Override
            public void fail(Response response) {
                throw new AssertionError(response.m_msg);
            }
        });
        ResponseBlockSortInfo result = await(sorted);
        assertNotNull(result);
        assertTrue(result.m_rows.size() >= 2);
        float previous = -Float.MAX_VALUE;
        for (Object row : result.m_rows) {
            float zdf = ((CommonRankRowUnit) row).m_zdf;
            assertTrue(zdf >= previous);
            previous = zdf;
        }
    }
}
