package com.velverio.market.module.markets.utils;

import android.content.Context;

/**
 * The period of the list refresh timers in milliseconds: the user's refresh setting for the
 * current network (StockViewUtil.getRefreshRate, seconds), or 5 s when it is off, as a timer
 * period must be positive.
 */
public class RefreshRateUtils {
    public static long getRefreshRate(Context context) {
        int seconds = StockViewUtil.getRefreshRate(context);
        return (seconds > 0 ? seconds : 5) * 1000L;
    }
}
