/*
 * Tests EipoCommDataService against the quote server started before each test: a synchronous name
 * lookup for a list of codes, and the asynchronous new-stock home page, whose three lists come
 * back as one map keyed by stock code.
 */
package com.ixnelia.eipo.versionB.common;

import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.bean.EipoSearchStockNameBean;
import com.ixnelia.eipo.versionB.common.service.EipoCommDataService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The e-IPO screens' name and price lookup against the stand-in quote server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class EipoCommDataServiceTest {

    @Before
    public void setUp() {
        EipoTestSupport.startServers();
    }

    @Test
    public void queryStockNameMapsEachKnownCodeWithoutItsPrefix() {
        // "99999" is unknown to the quote server, so the map holds only 00700 and its size is 1.
        HashMap<String, EipoSearchStockNameBean> names = EipoCommDataService.getInstance()
                .queryStockName(new ArrayList<>(Arrays.asList("00700", "99999")), RuntimeEnvironment.getApplication());
        assertEquals(1, names.size());
        assertEquals("00700", names.get("00700").getCode());
        assertFalse(names.get("00700").getName().isEmpty());
    }

    @Test
    public void newStockHomePageSendsTheWrappedRequestAndMergesTheThreeLists() throws Exception {
        // The callback writes into an array because a lambda may only capture effectively final
        // locals; got[0] is the result code and got[1] the data.
        final Object[] got = new Object[2];
        EipoCommDataService.getInstance().getNewStockHomePage(RuntimeEnvironment.getApplication(),
                (result, data) -> {
                    got[0] = result;
                    got[1] = data;
                });
        // The home page answers through the callback after the call returns, so the test polls
        // until a result arrives.
        waitFor(() -> got[0] != null);
        assertEquals(EipoCommDataService.NEW_STOCK_SUCCESS, got[0]);
        @SuppressWarnings("unchecked")
        HashMap<String, EipoJYBNewStockInfo> data = (HashMap<String, EipoJYBNewStockInfo>) got[1];
        // open, being listed and listed IPOs of the data file, keyed without the "E"
        assertEquals(5, data.size());
        // The price is kept as the offer range text rather than a number.
        assertEquals("8.20-9.80", data.get("02501").stockPrice);
        assertTrue(data.containsKey("02505"));
    }
}
