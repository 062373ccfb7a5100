/*
 * Sends a stock search whose market is empty and checks that the service reports failure through
 * onError without any request reaching the server's search path. The callback is delivered on the
 * main looper, so the test idles that looper in a polling loop until an error arrives or about ten
 * seconds pass.
 */
package com.fennoto.basebrokers.requestutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennoto.basebrokers.common.OnSessionResponse;
import com.fennoto.basebrokers.request.ParamRequest;
import com.fennoto.basebrokers.response.BaseResult;
import com.fennoto.basebrokers.response.ItemsResult;
import com.velverio.market.module.base.ui.ShellTestApp;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Stock search of the order screens (the search itself: GmmScreensTest): an empty keyword is not sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class SearchServiceTest {

    @Test
    public void anEmptyKeywordIsNotSent() throws Exception {
        ParamRequest request = new ParamRequest();
        request.symbol = "E";
        request.market = "";
        // Carries the error from the callback to the test thread, and it stays null until onError
        // runs.
        final AtomicReference<BaseResult> failed = new AtomicReference<>();
        SearchService.getInstance(RuntimeEnvironment.getApplication()).searchStocksWithTimeout(request, 5000,
                new OnSessionResponse<ItemsResult>() {
                    @Override
                    public void onSuccess(ItemsResult response) {
                    }

                    @Override
                    public void onError(BaseResult response) {
                        failed.set(response);
                    }
                });
        // 500 rounds of 20 ms bound the wait at about ten seconds. If no error comes, failed stays
        // null and the assertion below throws.
        for (int i = 0; i < 500 && failed.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(-666, failed.get().m_result);
        // Zero hits on the search path show the request was refused before any HTTP call was made.
        assertEquals(0, ShellTestApp.server.http.hits("/jybapp/price/search"));
    }
}
