package com.fennoto.basebrokers.requestutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.fennoto.basebrokers.common.OnSessionResponse;
import com.fennoto.basebrokers.request.ParamRequest;
import com.fennoto.basebrokers.response.BaseResult;
import com.fennoto.basebrokers.response.ItemsResult;
import com.fennoto.basebrokers.stock.StockInfo2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/** Stock search of the order screen: keyword and market go to the price server after the debounce. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SearchServiceTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        ServerManager.default_jyb_server = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ItemsResult search(String keyword, String market, AtomicReference<BaseResult> failed) throws Exception {
        ParamRequest request = new ParamRequest();
        request.symbol = market;
        request.market = keyword;
        final AtomicReference<ItemsResult> ok = new AtomicReference<>();
        SearchService.getInstance(RuntimeEnvironment.getApplication()).searchStocksWithTimeout(request, 5000,
                new OnSessionResponse<ItemsResult>() {
                    @Override
                    public void onSuccess(ItemsResult response) {
                        ok.set(response);
                    }

                    @Override
                    public void onError(BaseResult response) {
                        failed.set(response);
                    }
                });
        return LoginServiceTest.await(ok, failed);
    }

    @Test
    public void aKeywordFindsTheStocksOfTheChosenMarket() throws Exception {
        ItemsResult result = search("TENCENT", "E", new AtomicReference<BaseResult>());

        List<String> codes = new ArrayList<>();
        for (StockInfo2 item : result.m_items) {
            codes.add(item.m_itemcode);
        }
        assertTrue(codes.contains("E00700"));
        assertEquals("腾讯控股", result.m_items.get(codes.indexOf("E00700")).m_name);
    }

    @Test
    public void anEmptyKeywordIsNotSent() throws Exception {
        AtomicReference<BaseResult> failed = new AtomicReference<>();
        search("", "E", failed);
        assertEquals(-666, failed.get().m_result);
        assertEquals(0, server.http.hits("/jybapp/price/search"));
    }
}
