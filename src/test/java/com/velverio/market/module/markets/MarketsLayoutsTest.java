package com.velverio.market.module.markets;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evdevan.comm.base.BaseApplication;
import com.velverio.market.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout of the market pages inflates: its custom views exist and take their attributes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MarketsLayoutsTest {
    private static final String[] PREFIXES = {"market_", "stock_", "item_market", "item_stock", "view_stock"};

    @Test
    public void theMarketLayoutsInflate() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.R.style.Theme_DeviceDefault_Light);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        int inflated = 0;
        for (Field field : R.layout.class.getFields()) {
            String name = field.getName();
            boolean ours = false;
            for (String prefix : PREFIXES) {
                ours |= name.startsWith(prefix);
            }
            if (!ours) {
                continue;
            }
            try {
                inflater.inflate(field.getInt(null), new FrameLayout(context), false);
                inflated++;
            } catch (Throwable e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failed.add(name + ": " + cause);
            }
        }
        assertTrue(failed.size() + " failed:\n" + String.join("\n", failed), failed.isEmpty());
        assertTrue(inflated > 20);
    }
}
