package com.velverio.market.module.news.logic;

/**
 * Helpers of the news lists.
 */
public class NewsUtils {

    /**
     * A read count as shown: up to 9999 as is, then in tens of thousands with one decimal ("1.2w").
     */
    public static String readTimes(int views) {
        if (views < 10000) {
            return String.valueOf(Math.max(0, views));
        }
        return String.format(java.util.Locale.US, "%.1fw", views / 10000f);
    }
}
