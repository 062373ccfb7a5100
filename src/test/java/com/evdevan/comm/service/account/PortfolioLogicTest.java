/*
 * Exercises PortfolioLogic, obtained through getInstance, which keeps the watch list in myStock
 * and quotes in beans after its calls. Each test logs in through ShellTestApp and calls a
 * PortfolioLogic method with one Result as both success and failure callback. It waits for that
 * callback, so the fields it checks have been set from the reply. The expectations depend on the
 * server's accounts: "demo" starts with three stocks and "guest2" with one.
 */
package com.evdevan.comm.service.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evdevan.comm.service.account.impl.PortfolioLogic;
import com.evdevan.comm.service.base.FailedCallBack;
import com.evdevan.comm.service.base.SuccessCallBack;
import com.evdevan.comm.service.reportService.request.RequestStocksInfo;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The watch list of a logged-in user: read, changed and quoted through the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class PortfolioLogicTest {
    private Context context;
    private PortfolioLogic logic;

    /**
     * One object serves both callbacks, so done becomes true on either outcome, and the response
     * lands in success or failure.
     */
    static class Result implements SuccessCallBack, FailedCallBack {
        Response success;
        Response failure;
        boolean done;

        @Override
        public void success(Response response) {
            success = response;
            done = true;
        }

        @Override
        public void failed(Response response) {
            failure = response;
            done = true;
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        logic = PortfolioLogic.getInstance(context);
    }

    private static void await(Result r) throws Exception {
        ShellTestApp.waitFor(() -> r.done, 10000);
        assertTrue("no callback", r.done);
    }

    /**
     * putSession adds the stored session to the request; its result is cast back to
     * RequestMyStocks before the read.
     */
    private Result readList() throws Exception {
        Result r = new Result();
        logic.queryMyStocksGet((RequestMyStocks) AccountUtils.putSession(context, new RequestMyStocks()), r, r);
        await(r);
        return r;
    }

    @Test
    public void watchListIsReadChangedAndQuoted() throws Exception {
        ShellTestApp.login("demo", "demo1234");
        assertNotNull(readList().success);
        // After the read, myStock holds the three codes in the server's order.
        assertEquals(Arrays.asList("E00700", "NAAPL", "A600519"), logic.myStock);

        Result add = new Result();
        // Action "a" adds E00005 and "d" removes NAAPL. The new code ends up first, giving E00005,
        // E00700, A600519, which also matches the server's watch list for "demo".
        logic.modifyMyStocksPost("a", new ArrayList<>(Arrays.asList("E00005")), "", new ArrayList<String>(), add, add);
        await(add);
        Result del = new Result();
        logic.modifyMyStocksPost("d", new ArrayList<String>(), "NAAPL", new ArrayList<String>(), del, del);
        await(del);
        assertEquals(Arrays.asList("E00005", "E00700", "A600519"), logic.myStock);
        assertEquals(logic.myStock, ShellTestApp.server.users.find("demo").watch);

        // Quotes for the three codes come back in watch-list order. E00700's m_price and m_zs
        // match the market's last price and previous close to within 0.001.
        RequestStocksInfo request = (RequestStocksInfo) AccountUtils.putSession(context, new RequestStocksInfo());
        request.m_items.addAll(logic.myStock);
        Result quotes = new Result();
        logic.queryStocksInfoPost(request, quotes, quotes);
        await(quotes);
        assertEquals(3, logic.beans.size());
        assertEquals("E00005", logic.beans.get(0).m_code);
        assertEquals(ShellTestApp.server.market.get("E00700").last(), logic.beans.get(1).m_price, 0.001);
        assertEquals(ShellTestApp.server.market.get("E00700").prevClose(), logic.beans.get(1).m_zs, 0.001);
        // After the quote call, operate(3, null, null) returns three rows, one per quoted code.
        assertEquals(3, logic.dbOpertate.operate(3, null, null).size());
    }

    @Test
    public void aSessionTheServerEndedFailsWithMinus1000() throws Exception {
        ShellTestApp.login("demo", "demo1234");
        // Closing the stored session on the server makes the next read fail with -1000.
        ShellTestApp.server.users.close(JYB_User.getInstance(context).getString("session", ""));
        Result r = readList();
        assertNull(r.success);
        assertEquals(-1000, r.failure.m_result);
    }

    @Test
    public void unknownCodeIsRefused() throws Exception {
        ShellTestApp.login("guest2", "guest5678");
        Result r = new Result();
        // E99999 is refused with -1, and guest2's watch list on the server stays at E00005 alone.
        logic.modifyMyStocksPost("a", new ArrayList<>(Arrays.asList("E99999")), "", new ArrayList<String>(), r, r);
        await(r);
        assertEquals(-1, r.failure.m_result);
        assertEquals(Arrays.asList("E00005"), ShellTestApp.server.users.find("guest2").watch);
    }
}
