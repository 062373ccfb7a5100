package com.velverio.market.module.markets.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evdevan.comm.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * The chart choices the stock page restores are the ones its dialogs saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MarketsUtilsTest {

    @Test
    public void priceAdjustmentSavedByTheKlineDialogIsTheOneRead() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, MarketsUtils.getFuQuanSeleted(context, 0));
        // MarketDialogUtils.showKlineSetDialog stores the choice under "fuxuan_type".
        MarketPreferenceUtils.getInstance(context).setInt("fuxuan_type", 2);
        assertEquals(2, MarketsUtils.getFuQuanSeleted(context, 0));
    }
}
